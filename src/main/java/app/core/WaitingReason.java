/*
 * Result variant that carries a RelayError and a long untilSec, and is compared and hashed on both
 * fields.
 */
package app.core;

public final class WaitingReason extends ViewUtils {
    public final RelayError reason;
    public final long untilSec;

    /**
     * untilSec is stored as given; no sign or range check is made here.
     */
    public WaitingReason(RelayError relayError, long untilSec) {
        this.reason = relayError;
        this.untilSec = untilSec;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaitingReason)) {
            return false;
        }
        WaitingReason waitingReason = (WaitingReason) obj;
        return this.reason == waitingReason.reason && this.untilSec == waitingReason.untilSec;
    }

    public final int hashCode() {
        // reason is dereferenced without a null check, so a null RelayError makes hashCode throw.
        return Long.hashCode(this.untilSec) + (this.reason.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Waiting(why=");
        sb.append(this.reason);
        sb.append(", untilSec=");
        sb.append(this.untilSec);
        sb.append(")");
        return sb.toString();
    }
}
