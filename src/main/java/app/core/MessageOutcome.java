/*
 * Holds a send result and an edit count as immutable values, equal when both fields match.
 */
package app.core;

public final class MessageOutcome {
    public final SendResult reason;
    public final int editCount;

    public MessageOutcome(SendResult reason, int editCount) {
        this.reason = reason;
        this.editCount = editCount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MessageOutcome)) return false;
        MessageOutcome that = (MessageOutcome) other;
        return reason == that.reason && editCount == that.editCount;
    }

    @Override
    public int hashCode() {
        // Combines the enum hash with the count by the usual multiply-by-31 scheme, keeping it
        // consistent with equals.
        return 31 * reason.hashCode() + Integer.hashCode(editCount);
    }

    @Override
    public String toString() {
        return "MsgOutcome(why=" + reason + ", editCount=" + editCount + ")";
    }
}
