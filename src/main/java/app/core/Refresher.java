/*
 * Tracks at most one cancellable pending job and the highest accepted sequence number seen so far.
 */
package app.core;

public final class Refresher
{
    public final DispatchFunction2 host;
    public final MainActionSupplier primary;
    public final MainActionSupplier secondary;
    public Cancellable pendingJob;
    public int maxSeen;

    public Refresher(DispatchFunction2 host, MainActionSupplier primary, MainActionSupplier secondary)
    {
        this.host = host;
        this.primary = primary;
        this.secondary = secondary;
    }

    public final void cancelPending()
    {
        Cancellable j = pendingJob;
        if (j != null) {
            j.cancel();
        }
        pendingJob = null;
    }

    public final void cancelAndRecord()
    {
        cancelPending();
        // Cancels first, then folds primary's current acceptedSeq into maxSeen with max, so
        // maxSeen never decreases.
        maxSeen = Math.max(maxSeen, ((AcceptJumpFacts) primary.get()).acceptedSeq);
    }
}
