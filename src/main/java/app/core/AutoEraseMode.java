/*
 * Three auto-erase settings: off, erase everything, or erase only messages.
 */
package app.core;

public enum AutoEraseMode {
    OFF, ERASE_ALL, ERASE_MESSAGES
}
