/*
 * Three presets, each fixing a maximum item count, a size, a spacing, an angle and a marker shape.
 */
package app.core;

public enum ShapeKind {
    TUNNEL(30, 12.0f, 9.4f, 270.0f, MarkerShape.CIRCLE),
    /**
     * In every preset, size times maxItems is 360: 12 × 30, 51.42857 × 7 and 30 × 12.
     */
    DAILY(7, 51.42857f, 47.4f, 30.0f, MarkerShape.DIAMOND),
    CHAT(12, 30.0f, 26.0f, 150.0f, MarkerShape.TRIANGLE);

    public final int maxItems;
    public final float size;
    public final float spacing;
    public final float angle;
    public final MarkerShape shape;

    ShapeKind(int maxItems, float size, float spacing, float angle, MarkerShape shape) {
        this.maxItems = maxItems;
        this.size = size;
        this.spacing = spacing;
        this.angle = angle;
        this.shape = shape;
    }
}
