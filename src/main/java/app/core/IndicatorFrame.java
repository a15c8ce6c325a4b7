/*
 * Value object for one frame of an indicator animation: outer scale, outer alpha and glow factor.
 */
package app.core;

public final class IndicatorFrame {
    public final float outerScale;
    public final float outerAlpha;
    public final float glowFactor;

    public IndicatorFrame(float outerScale, float outerAlpha, float glowFactor) {
        this.outerScale = outerScale;
        this.outerAlpha = outerAlpha;
        this.glowFactor = glowFactor;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof IndicatorFrame))
            return false;
        IndicatorFrame o = (IndicatorFrame) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This matches
        // Float.hashCode, so equal frames hash alike.
        if (Float.compare(this.outerScale, o.outerScale) != 0)
            return false;
        if (Float.compare(this.outerAlpha, o.outerAlpha) != 0)
            return false;
        if (Float.compare(this.glowFactor, o.glowFactor) != 0)
            return false;
        return true;
    }

    @Override
    public final String toString() {
        return "IndicatorFrame(outerScale=" + this.outerScale + ", outerAlpha=" + this.outerAlpha + ", glowFactor=" + this.glowFactor + ")";
    }

    @Override
    public final int hashCode() {
        int hash = Float.hashCode(this.outerScale);
        hash = hash * 31 + Float.hashCode(this.outerAlpha);
        // The hash is (scale*31+alpha)*31+glow over the three float hashes.
        return hash * 31 + Float.hashCode(this.glowFactor);
    }
}
