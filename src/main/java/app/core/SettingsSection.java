/*
 * The rows of the You page, in the order they are listed; YouPage dispatches on the ordinal. route
 * is the tag a row's view carries (ChatViewFactory2.makeDetailRow), so a row can be found on screen.
 */
package app.core;

public enum SettingsSection {
    LICENCE("you-licence"),
    CHAT_NAME("you-chat-name"),
    SECURITY_CHECK("you-security-check"),
    SECURITY("you-security"),
    CALLS("you-calls"),
    PICTURES("you-pictures"),
    NOTIFICATIONS("you-notifications"),
    UPDATES("you-updates"),
    ABOUT("you-about"),
    ERASE("you-erase");

    public final String route;

    SettingsSection(String route) {
        this.route = route;
    }
}
