/*
 * Immutable snapshot of one pulse animation frame, holding a radius in units, an alpha and a
 * farAlpha, with value equality over all three.
 */
package app.core;

public final class PulseFrame {

    public final float radiusUnits;

    public final float alpha;

    public final float farAlpha;

    public PulseFrame(float radiusUnits, float alpha, float farAlpha) {
        this.radiusUnits = radiusUnits;
        this.alpha = alpha;
        this.farAlpha = farAlpha;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PulseFrame)) {
            return false;
        }
        PulseFrame q = (PulseFrame) o;
        // Float.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0,
        // which keeps equals consistent with Float.hashCode.
        if (Float.compare(this.radiusUnits, q.radiusUnits) != 0) {
            return false;
        }
        if (Float.compare(this.alpha, q.alpha) != 0) {
            return false;
        }
        return Float.compare(this.farAlpha, q.farAlpha) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds radiusUnits, then alpha, with factor 31, and adds farAlpha last.
        return Float.hashCode(this.farAlpha) + HashAndLayoutHelpers.hashFloat(this.alpha, Float.hashCode(this.radiusUnits) * 31, 31);
    }

    @Override
    public final String toString() {
        return "PulseFrame(radiusUnits=" + this.radiusUnits + ", alpha=" + this.alpha + ", farAlpha=" + this.farAlpha + ")";
    }
}
