/*
 * Circular arc given by a center point, radius, angle and sweep in degrees, exposed through
 * Vector3's three accessors.
 */
package app.core;

public final class ArcSegment extends Vector3
{
    public final double startX;
    public final double startY;
    public final double radius;
    public final double angleDeg;
    public final double sweepDeg;
    public final Corner style;
    
    public ArcSegment(final double startX, final double startY, final double radius, final double angleDeg, final double sweepDeg, final Corner style) {
        this.startX = startX;
        this.startY = startY;
        this.radius = radius;
        this.angleDeg = angleDeg;
        this.sweepDeg = sweepDeg;
        this.style = style;
    }
    
    @Override
    public final double getX() {
        // Arc length |sweep| × radius × π/180, so sweep −90 with radius 10 gives about 15.71; the
        // sign of the sweep is dropped.
        return Math.abs(this.sweepDeg) * this.radius * 3.141592653589793 / 180.0;
    }
    
    @Override
    public final double getY() {
        // Point on the circle at angleDeg about (startX, startY): angle 0 gives startX + radius
        // here and startY from getZ.
        return Math.cos(this.angleDeg * 3.141592653589793 / 180.0) * this.radius + this.startX;
    }
    
    @Override
    public final double getZ() {
        return Math.sin(this.angleDeg * 3.141592653589793 / 180.0) * this.radius + this.startY;
    }
}
