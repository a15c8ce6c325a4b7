/*
 * One timestamped sample with an index and left and top coordinates, all fixed at construction.
 */
package app.core;

public final class Sample {

    public final long timestamp;
    public final int index;
    public final float left;
    public final float top;

    public Sample(long timestamp, int index, float left, float top) {
        this.timestamp = timestamp;
        this.index = index;
        this.left = left;
        this.top = top;
    }
}
