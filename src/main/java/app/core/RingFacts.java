/*
 * Immutable snapshot of seven facts with value equality: the call phase, lock and foreground
 * state, window visibility and focus, a lock setup step and the screen state. Two snapshots taken
 * at different moments compare equal only when every field matches, which lets a caller tell
 * whether anything changed. phase must be non-null, while layer may be null.
 */
package app.core;

public final class RingFacts {
    public final boolean appInFront;
    public final boolean appLocked;
    public final LockSetupStep layer;
    public final CallPhase2 phase;
    public final boolean screenOn;
    public final boolean windowFocus;
    public final boolean windowVisible;

    public RingFacts(CallPhase2 phase, boolean appLocked, boolean appInFront, boolean windowVisible, boolean windowFocus, LockSetupStep lockSetupStep, boolean screenOn) {
        // Fails at once on a null phase, because hashCode calls phase.hashCode() without a check.
        phase.getClass();
        this.phase = phase;
        this.appLocked = appLocked;
        this.appInFront = appInFront;
        this.windowVisible = windowVisible;
        this.windowFocus = windowFocus;
        this.layer = lockSetupStep;
        this.screenOn = screenOn;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RingFacts)) {
            return false;
        }
        RingFacts ringFacts = (RingFacts) obj;
        return this.phase == ringFacts.phase && this.appLocked == ringFacts.appLocked && this.appInFront == ringFacts.appInFront && this.windowVisible == ringFacts.windowVisible && this.windowFocus == ringFacts.windowFocus && this.layer == ringFacts.layer && this.screenOn == ringFacts.screenOn;
    }

    public final int hashCode() {
        // The hash is seeded with phase.hashCode() * 31, then the booleans are chained through the
        // helper in constructor order with multiplier 31.
        int hashBoolean = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(this.phase.hashCode() * 31, 31, this.appLocked), 31, this.appInFront), 31, this.windowVisible), 31, this.windowFocus);
        LockSetupStep lockSetupStep = this.layer;
        // A null layer adds 0, and screenOn is added last with no further multiply.
        return Boolean.hashCode(this.screenOn) + ((hashBoolean + (lockSetupStep == null ? 0 : lockSetupStep.hashCode())) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("RingFacts(phase=");
        sb.append(this.phase);
        sb.append(", appLocked=");
        sb.append(this.appLocked);
        sb.append(", appInFront=");
        HashAndLayoutHelpers.appendBooleans(sb, this.appInFront, ", windowVisible=", this.windowVisible, ", windowFocus=");
        sb.append(this.windowFocus);
        sb.append(", layer=");
        sb.append(this.layer);
        sb.append(", screenOn=");
        return HashAndLayoutHelpers.appendBoolAndString(sb, this.screenOn, ")");
    }
}
