/*
 * A Result carrying the time of delivery in milliseconds. Equality and hash depend on atMs alone,
 * so two receipts with the same time are equal.
 */
package app.core;

public final class DeliveredReceipt extends ViewUtils {
    public final long atMs;

    public DeliveredReceipt(long atMs) {
        this.atMs = atMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DeliveredReceipt)) return false;

        var thisVal = this.atMs;
        var thatVal = ((DeliveredReceipt) other).atMs;
        if (thisVal != thatVal) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.atMs);
    }

    @Override
    public final String toString() {
        return "Delivered(atMs=" + this.atMs + ")";
    }
}
