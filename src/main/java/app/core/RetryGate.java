/*
 * Lets exactly one caller claim a pending reseal retry until a busy signal clears the claim. The
 * method is synchronized, so the check of retryClaimed and its setting happen as one step even
 * when callers race on different threads.
 */
package app.core;

public final class RetryGate {

    public boolean retryClaimed;

    /** Claims the pending retry at most once; passing busy = true releases the claim. */
    public synchronized boolean claimRetry(boolean busy, boolean offline,
                                           AppHub hubContent, SealState state) {
        if (busy) {
            retryClaimed = false;
            return false;
        }
        // An earlier unreleased claim or being offline refuses the claim without changing it.
        if (retryClaimed || offline) return false;
        if (hubContent == null || !(hubContent.second instanceof DefaultInstance2)
                || state != SealState.PENDING) {
            return false;
        }
        // This cast assumes hubContent.first holds a ResealStatus whenever second is a
        // PendingReseal.
        ResealStatus r = (ResealStatus) hubContent.first;
        // Only these three statuses can be retried; any other status leaves the claim unset.
        if (r != ResealStatus.NO_PART && r != ResealStatus.RESEAL_FAILED && r != ResealStatus.PROOF_FAILED) {
            return false;
        }
        retryClaimed = true;
        return true;
    }
}
