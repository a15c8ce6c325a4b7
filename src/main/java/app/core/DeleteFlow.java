/*
 * Holds an open delete flow as menu state: the target message, the time it opened, its check and
 * its options. Equality is by value over all four fields, and hashCode is built over the same
 * four.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Menu state of an open delete flow.
 */
public final class DeleteFlow extends ChatUtils {
    public final MsgCheck check;
    public final Sheet flow;
    public final long openedAtMs;
    public final MsgTarget target;

    public DeleteFlow(MsgTarget target, long openedAtMs, MsgCheck check, Sheet flow) {
        super();
        // getClass() throws NullPointerException on a null target or check, so construction fails
        // at once; flow is not checked this way.
        target.getClass();
        check.getClass();
        this.target = target;
        this.openedAtMs = openedAtMs;
        this.check = check;
        this.flow = flow;
    }

    @Override
    public final String toString() {
        return "Delete(target=" + this.target + ", openedAtMs=" + this.openedAtMs + ", check=" + this.check + ", flow=" + this.flow + ")";
    }

    @Override
    public final int hashCode() {
        int result = this.target.hashCode() * 31;
        // openedAtMs is folded in through hashLong, and the chain multiplies by 31 between fields
        // in the same order that equals compares them.
        result = HashAndLayoutHelpers.hashLong(this.openedAtMs, result, 31);
        result = (this.check.hashCode() + result) * 31;
        return (this.flow == null ? 0 : this.flow.hashCode()) + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DeleteFlow)) {
            return false;
        } else {
            DeleteFlow that = (DeleteFlow) other;
            if (!Intrinsics.areEqual(this.target, that.target)) {
                return false;
            } else if (this.openedAtMs != that.openedAtMs) {
                return false;
            } else if (!Intrinsics.areEqual(this.check, that.check)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.flow, that.flow);
            }
        }
    }
}
