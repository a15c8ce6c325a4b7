/*
 * One timestamped sample with an index and left and top coordinates, all fixed at construction.
 * Immutable set of four sync counters (new texts, stored, waiting, new requests) with value
 * equality over all four. toString labels the value SyncResult.
 * Each constructor sets the other piece's fields to 0; equals and hashCode take in all eight.
 */
package app.core;

public final class Sample {

    public final long timestamp;
    public final int index;
    public final float left;
    public final float top;
    public final int newTexts;
    public final int stored;
    public final int waiting;
    public final int newRequests;

    public Sample(long timestamp, int index, float left, float top) {
        this.timestamp = timestamp;
        this.index = index;
        this.left = left;
        this.top = top;
        this.newTexts = 0;
        this.stored = 0;
        this.waiting = 0;
        this.newRequests = 0;
    }

    public Sample(int newTexts, int stored, int waiting, int newRequests) {
        this.timestamp = 0L;
        this.index = 0;
        this.left = 0f;
        this.top = 0f;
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
                && this.timestamp == that.timestamp && this.index == that.index
                && this.left == that.left && this.top == that.top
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
        h = 31 * h + Long.hashCode(timestamp) + 31 * index + Float.hashCode(left) + Float.hashCode(top);
        return h;
    }

    @Override
    public String toString() {
        return "SyncResult(newTexts=" + newTexts + ", stored=" + stored + ", waiting=" + waiting + ", newRequests=" + newRequests + ")";
    }
}
