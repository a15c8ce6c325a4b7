/*
 * Immutable snapshot of the phone, app and tunnel lock flags, the lock setup step, the call phase
 * and whether the app is in front. callPhase must not be null: the constructor throws
 * NullPointerException through getClass, while layer may be null. equals compares layer and
 * callPhase by reference, and hashCode treats a null layer as 0.
 */
package app.core;

/** The lock, call and foreground state a claim is judged against. */
public final class ClaimContext {
    public final boolean phoneLocked;
    public final boolean appLocked;
    public final boolean tunnelLocked;
    public final LockSetupStep layer;
    public final CallPhase2 callPhase;
    public final boolean inFront;

    public ClaimContext(boolean phoneLocked, boolean appLocked, boolean tunnelLocked, LockSetupStep layer,
        CallPhase2 callPhase, boolean inFront) {
        super();
        // Checked before any field is set, so a null call phase aborts construction with no partly
        // built object in use.
        callPhase.getClass();
        this.phoneLocked = phoneLocked;
        this.appLocked = appLocked;
        this.tunnelLocked = tunnelLocked;
        this.layer = layer;
        this.callPhase = callPhase;
        this.inFront = inFront;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ClaimContext)) {
                return false;
            }
            ClaimContext o = (ClaimContext) other;
            if (this.phoneLocked != o.phoneLocked || this.appLocked != o.appLocked || this.tunnelLocked != o.tunnelLocked
                || this.layer != o.layer || this.callPhase != o.callPhase || this.inFront != o.inFront) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = HashAndLayoutHelpers.hashBoolean(
            HashAndLayoutHelpers.hashBoolean(Boolean.hashCode(this.phoneLocked) * 31, 31, this.appLocked), 31, this.tunnelLocked);
        LockSetupStep step = this.layer;
        int i2 = (i + (step == null ? 0 : step.hashCode())) * 31;
        // Hash order is phoneLocked, appLocked, tunnelLocked, layer, callPhase, inFront,
        // multiplying by 31 at each step; callPhase needs no null guard because the constructor
        // rejects null.
        return Boolean.hashCode(this.inFront) + ((this.callPhase.hashCode() + i2) * 31);
    }

    @Override
    public final String toString() {
        return "ClaimContext(phoneLocked=" + this.phoneLocked + ", appLocked=" + this.appLocked + ", tunnelLocked=" + this.tunnelLocked + ", layer=" + this.layer + ", callPhase=" + this.callPhase + ", inFront=" + this.inFront + ")";
    }
}
