/*
 * One cubic piece of a drawn curve: where it starts, its two control points and where it ends.
 */
package app.core;

public final class CubicSegment {
    public final float startX;
    public final float startY;
    public final float control1X;
    public final float control1Y;
    public final float control2X;
    public final float control2Y;
    public final float endX;
    public final float endY;

    public CubicSegment(float startX, float startY, float control1X, float control1Y, float control2X, float control2Y,
            float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.control1X = control1X;
        this.control1Y = control1Y;
        this.control2X = control2X;
        this.control2Y = control2Y;
        this.endX = endX;
        this.endY = endY;
    }
}
