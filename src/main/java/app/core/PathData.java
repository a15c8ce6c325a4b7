/*
 * Plain holder for three float arrays, a scale and a closed flag; the constructor stores the
 * arrays as given, so callers share them with this object.
 */
package app.core;

public final class PathData {
    public final float[] offsets;
    public final float scale;
    public final boolean closed;
    public final float[] values;
    public final float[] weights;

    public PathData(float[] values, float[] weights, float[] offsets, float scale, boolean closed) {
        this.values = values;
        this.weights = weights;
        this.offsets = offsets;
        this.scale = scale;
        this.closed = closed;
    }
}
