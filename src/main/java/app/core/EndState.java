/*
 * Holds one LockStatus reason; two instances are equal only when they hold the same reason object,
 * and the hash is the reason's own hash.
 */
package app.core;

public final class EndState extends ChatUtils {
    public final LockStatus reason;

    public EndState(LockStatus why) {
        this.reason = why;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof EndState && reason == ((EndState) other).reason;
    }

    @Override
    public final int hashCode() {
        return reason.hashCode();
    }

    @Override
    public final String toString() {
        return "End(why=" + reason + ")";
    }
}
