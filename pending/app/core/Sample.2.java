/*
 * Immutable set of four sync counters (new texts, stored, waiting, new requests) with value
 * equality over all four. toString labels the value SyncResult.
 */
package app.core;

public final class Sample {
    public final int newTexts;
    public final int stored;
    public final int waiting;
    public final int newRequests;

    public Sample(int newTexts, int stored, int waiting, int newRequests) {
        this.newTexts = newTexts;
        this.stored = stored;
        this.waiting = waiting;
        this.newRequests = newRequests;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Sample)) return false;
        Sample that = (Sample) other;
        return this.newTexts == that.newTexts
                && this.stored == that.stored
                && this.waiting == that.waiting
                && this.newRequests == that.newRequests;
    }

    @Override
    public int hashCode() {
        // Folds the four counters with multiplier 31 in field order, matching the fields that
        // equals compares.
        int h = Integer.hashCode(newTexts);
        h = 31 * h + Integer.hashCode(stored);
        h = 31 * h + Integer.hashCode(waiting);
        h = 31 * h + Integer.hashCode(newRequests);
        return h;
    }

    @Override
    public String toString() {
        return "SyncResult(newTexts=" + newTexts + ", stored=" + stored + ", waiting=" + waiting + ", newRequests=" + newRequests + ")";
    }
}
