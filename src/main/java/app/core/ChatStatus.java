/*
 * Immutable pairing of a Theme with an enabled flag; DEFAULT uses Theme.EMPTY and is disabled.
 */
package app.core;

public final class ChatStatus {

    public final boolean enabled;

    public final TransferProgress settings;

    public static final ChatStatus DEFAULT = new ChatStatus(TransferProgress.EMPTY, false);

    public ChatStatus(final TransferProgress settings, final boolean enabled) {
        this.settings = settings;
        this.enabled = enabled;
    }
}
