/*
 * The open sheet that asks to confirm deleting a message: the message, when its menu was opened
 * (the delete for everyone is judged against that time) and the kind of delete (for everyone, for
 * me, or of a message never sent).
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmState extends ChatUtils {
    public final MsgTarget target;
    public final long openedAtMs;
    public final DeleteMode kind;

    public ConfirmState(MsgTarget target, long openedAtMs, DeleteMode kind) {
        target.getClass();
        kind.getClass();
        this.target = target;
        this.openedAtMs = openedAtMs;
        this.kind = kind;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConfirmState)) {
            return false;
        }
        ConfirmState o = (ConfirmState) other;
        return Intrinsics.areEqual(this.target, o.target) && this.openedAtMs == o.openedAtMs && this.kind == o.kind;
    }

    @Override
    public final int hashCode() {
        return (this.target.hashCode() * 31 + Long.hashCode(this.openedAtMs)) * 31 + this.kind.hashCode();
    }

    @Override
    public final String toString() {
        return "ConfirmState(target=" + this.target + ", openedAtMs=" + this.openedAtMs + ", kind=" + this.kind + ")";
    }
}
