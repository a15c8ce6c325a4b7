/*
 * State that holds the LockEvent explaining why it is idle. Equality compares only that reason,
 * and toString renders it as Idle(why=...).
 */
package app.core;

public final class IdleState2 extends ChatHelpers2 {
    public final LockEvent reason;

    public IdleState2(LockEvent why) {
        this.reason = why;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Reasons are compared with ==, so only the same LockEvent instance counts as equal.
            return (obj instanceof IdleState2) && this.reason == ((IdleState2) obj).reason;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Throws if reason is null.
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Idle(why=" + this.reason + ")";
    }
}
