/*
 * Value object pairing a peer with a ChatAction2 kind, with equality and hash over both.
 */
package app.core;

public final class ConfirmPrompt extends ChatHelpers2 {
    public final String peer;
    public final ChatAction2 kind;

    public ConfirmPrompt(String peer, ChatAction2 kind) {
        super();
        this.peer = peer;
        this.kind = kind;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConfirmPrompt)) {
            return false;
        }
        ConfirmPrompt prompt = (ConfirmPrompt) other;
        // kind is compared by identity; hashCode needs both peer and kind to be non-null.
        return this.peer.equals(prompt.peer) && this.kind == prompt.kind;
    }

    @Override
    public final int hashCode() {
        return this.kind.hashCode() + this.peer.hashCode() * 0x1F;
    }

    @Override
    public final String toString() {
        return "Confirm(peer=" + this.peer + ", kind=" + this.kind + ")";
    }
}
