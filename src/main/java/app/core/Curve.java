/*
 * Cubic outline segment: two control points (start, end) and the point where it ends (current).
 */
package app.core;

public final class Curve extends PathSegment {
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;
    public final float currentX;
    public final float currentY;

    public Curve(float startX, float startY, float endX, float endY, float currentX, float currentY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.currentX = currentX;
        this.currentY = currentY;
    }
}
