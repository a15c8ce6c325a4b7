/*
 * The rows of the You page, in the order they are listed; YouPage dispatches on the ordinal.
 */
package app.core;

public enum SettingsSection {
    LICENCE,
    CHAT_NAME,
    SECURITY_CHECK,
    SECURITY,
    CALLS,
    PICTURES,
    NOTIFICATIONS,
    UPDATES,
    ABOUT,
    ERASE
}
