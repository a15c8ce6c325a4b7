/*
 * Immutable shape settings whose scaleFor multiplies scale by a fixed base factor for each
 * RingKind. For example, scale 2 with ordinal 3 gives 2 × 68.7 = 137.4.
 */
package app.core;

public final class ShapeStyle {
    public final float scale;
    public final float offsetX;
    public final float offsetY;
    public final boolean mirrored;
    public final boolean rounded;
    public final float radius;

    /**
     * The first argument is accepted but never stored.
     */
    public ShapeStyle(float unused, float scale, float offsetX, float offsetY, boolean mirrored, boolean rounded, float radius) {
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.mirrored = mirrored;
        this.rounded = rounded;
        this.radius = radius;
    }

    public final float scaleFor(RingKind ringKind) {
        ringKind.getClass();
        float base;
        // Only ordinals 0 to 5 have factors; any other ordinal throws through
        // Checks.throwUnsupported, and the return after it is never reached.
        switch (ringKind.ordinal()) {
            case 0:
                base = 57.3f;
                break;
            case 1:
                base = 47.3f;
                break;
            case 2:
                base = 37.3f;
                break;
            case 3:
                base = 68.7f;
                break;
            case 4:
                base = 75.3f;
                break;
            case 5:
                base = 82.7f;
                break;
            default:
                Checks.throwUnsupported();
                return 0.0f;
        }
        return this.scale * base;
    }
}
