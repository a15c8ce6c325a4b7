/*
 * AppState2 state that carries one WaitCause. Two instances are equal only when they hold the
 * identical cause object.
 */
package app.core;

public final class WaitReason extends ChatHelpers2 {
    public final LockEvent reason;

    public WaitReason(LockEvent why) {
        this.reason = why;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WaitReason)) {
            return false;
        }
        return this.reason == ((WaitReason) o).reason;
    }

    public final int hashCode() {
        // reason must be non-null, because hashCode calls it directly.
        return this.reason.hashCode();
    }

    public final String toString() {
        return "Wait(why=" + this.reason + ")";
    }
}
