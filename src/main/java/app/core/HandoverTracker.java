/*
 * Tracks sequence numbers across calls to observe and reports a handover when the sequence changes
 * while something was outstanding. The same sequence again returns null and leaves the state
 * untouched.
 */
package app.core;

public final class HandoverTracker {
    public Long lastSeq;
    public boolean pending;
    public ValidationState state;
    public long since;
    public Long lostSeq;

    public final ValidationState observe(long j) {
        ValidationState validationState = this.state;
        Long l2 = this.lastSeq;
        if (l2 == null || l2.longValue() != j) {
            boolean z = false;
            // In the LOST state, a return to the recorded lostSeq clears everything without
            // reporting a handover.
            if (validationState == ValidationState.LOST) {
                Long l3 = this.lostSeq;
                if (l3 != null && j == l3.longValue()) {
                    this.state = null;
                    this.lostSeq = null;
                    this.lastSeq = Long.valueOf(j);
                    this.pending = false;
                    return null;
                }
            }
            // A change reports HANDOVER when a previous sequence existed with pending set, or when
            // any state was held. Either way, the state is reset and the new sequence recorded.
            if ((l2 != null && this.pending) || validationState != null) {
                z = true;
            }
            this.state = null;
            this.lostSeq = null;
            this.lastSeq = Long.valueOf(j);
            this.pending = false;
            if (z) {
                return ValidationState.HANDOVER;
            }
            return null;
        }
        return null;
    }
}
