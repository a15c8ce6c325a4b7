/*
 * Immutable holder of four float edge values, left, top, right and bottom, set once in the
 * constructor.
 */
package app.core;

public final class Insets2 {

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public Insets2(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
