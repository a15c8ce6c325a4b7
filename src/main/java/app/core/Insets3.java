/*
 * Immutable holder of four int edge values: left, top, right and bottom.
 */
package app.core;

public final class Insets3 {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Insets3(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
