/*
 * Immutable summary of an ended call, with value equality over every field; peer may be null.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/** Summary shown after a call has ended. */
public final class EndedUi {
    public final boolean glare;
    public final CallFailure reason;
    public final int minutes;
    public final String peer;
    public final long seconds;
    public final int gapSecs;

    public EndedUi(CallFailure reason, int minutes, String peer, long seconds, int gapSecs, boolean glare, int __mask) {
        // Mask bits 0x10, 0x20 and 0x40 replace seconds, gapSecs and glare with their defaults.
        glare = (__mask & 0x40) == 0 && glare;
        this.reason = reason;
        this.minutes = minutes;
        this.peer = peer;
        this.seconds = (__mask & 0x10) != 0 ? -1L : seconds;
        this.gapSecs = (__mask & 0x20) != 0 ? -1 : gapSecs;
        this.glare = glare;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EndedUi)) {
            return false;
        }
        EndedUi ended = (EndedUi) other;
        return reason == ended.reason && minutes == ended.minutes && Intrinsics.areEqual(peer, ended.peer)
                && seconds == ended.seconds && gapSecs == ended.gapSecs && glare == ended.glare;
    }

    @Override
    public final int hashCode() {
        // The hash chains reason, minutes, peer, a constant false slot, seconds and gapSecs with
        // multiplier 31, then adds glare; reason must be non-null.
        int result = reason.hashCode() * 31;
        result = HashAndLayoutHelpers.hashInt(minutes, result, 31);
        result = HashAndLayoutHelpers.hashBoolean((result + (peer == null ? 0 : peer.hashCode())) * 31, 31, false);
        result = HashAndLayoutHelpers.hashLong(seconds, result, 31);
        result = HashAndLayoutHelpers.hashInt(gapSecs, result, 31);
        return Boolean.hashCode(glare) + result;
    }

    @Override
    public final String toString() {
        // video is always printed as false, and no field backs it.
        return "EndedUi(why=" + reason + ", minutes=" + minutes + ", peer=" + peer + ", video=false, seconds=" + seconds
                + ", gapSecs=" + gapSecs + ", glare=" + glare + ")";
    }
}
