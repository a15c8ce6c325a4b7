/*
 * Projects 3D points to 2D screen coordinates: project turns a point about the vertical axis by a
 * given angle, tips it by a fixed tilt, applies perspective and scale, then shifts it by the
 * offsets.
 */
package app.core;

public final class Transform2D
{
    public static final Transform2D DEFAULT;
    public final float cosTilt;
    public final float depth;
    public final float offsetX;
    public final float offsetY;
    public final float scale;
    public final float sinTilt;

    public Transform2D(final float offsetX, final float offsetY, final float scale) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
        // Fixed tilt angle in radians; depth is seven times the scale, so scale 2 gives depth 14.
        this.cosTilt = (float)Math.cos(-0.3839724354387525);
        this.sinTilt = (float)Math.sin(-0.3839724354387525);
        this.depth = scale * 7.0f;
    }

    public Transform2D(final float offsetX, final float offsetY, final float scale, final float cosTilt, final float sinTilt, final float depth) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
        this.cosTilt = cosTilt;
        this.sinTilt = sinTilt;
        this.depth = depth;
    }

    public float[] project(final float n, final float n2, final float n3, final float n4) {
        final double n5 = n4;
        final float n6 = (float)Math.cos(n5);
        final float n7 = (float)Math.sin(n5);
        final float n8 = n3 * n6 + -n * n7;
        final float n9 = -n2;
        final float cosTilt = this.cosTilt;
        final float sinTilt = this.sinTilt;
        final float scale = this.scale;
        final float depth = this.depth;
        // Perspective factor: with angle 0 and point (1, 0, 0) the depth term is 0, the factor is
        // 1 and x becomes scale + offsetX. It stays positive and finite only while the tilted
        // depth times scale is below depth, that is below 7 for the three-argument constructor.
        final float n10 = depth / (depth - (cosTilt * n8 + n9 * sinTilt) * scale);
        // The third element is the depth after turning but before the tilt.
        return new float[] { (n3 * n7 + n * n6) * scale * n10 + this.offsetX, (n9 * cosTilt - n8 * sinTilt) * scale * n10 + this.offsetY, n8 };
    }

    static {
        DEFAULT = new Transform2D(1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
    }
}
