/*
 * The zero app state, carrying the LockEvent that led to it and compared and hashed on that event
 * alone.
 */
package app.core;

/**
 * The zero state, carrying why it was reached.
 */
public final class ZeroReason extends ChatHelpers2 {
    public final LockEvent why;

    public ZeroReason(LockEvent why) {
        this.why = why;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // why is compared by reference, not with equals.
        return (other instanceof ZeroReason) && this.why == ((ZeroReason) other).why;
    }

    public int hashCode() {
        return this.why.hashCode();
    }

    public String toString() {
        return "Zero(why=" + this.why + ")";
    }
}
