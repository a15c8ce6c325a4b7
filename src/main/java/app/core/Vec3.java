/*
 * Immutable triple of float coordinates x, y and z, with only a constructor.
 */
package app.core;

public final class Vec3 {
    public final float x, y, z;

    public Vec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
