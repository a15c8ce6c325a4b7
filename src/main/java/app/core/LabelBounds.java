/*
 * Where a slider stop's label lands on the track (ViewUtils.layoutLabel): width is its left edge,
 * height its right edge (left edge plus label width, kept inside the view), and shape how it is
 * aligned to its stop (START for the first stop, END for the last, CENTER between).
 */
package app.core;

public final class LabelBounds {
    public final float width;
    public final float height;
    public final Alignment shape;

    public LabelBounds(float width, float height, Alignment shape) {
        this.width = width;
        this.height = height;
        this.shape = shape;
    }
}
