/*
 * Two ask-once prompts, each carrying a fixed string in prefKey.
 */
package app.core;

public enum AskedFlag {
    NOTIFICATIONS("asked-notifications"),
    BACKGROUND("asked-background");

    public final String prefKey;

    AskedFlag(String prefKey) {
        this.prefKey = prefKey;
    }
}
