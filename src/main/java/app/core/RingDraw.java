/*
 * Immutable drawing parameters for one ring: radius, stroke width, alpha, dash on and off lengths,
 * dash phase and rotation in degrees, with value equality over all seven floats.
 */
package app.core;

public final class RingDraw {
    public final float radius;
    public final float strokeWidth;
    public final float alpha;
    public final float dashOn;
    public final float dashOff;
    public final float phase;
    public final float rotationDeg;

    public RingDraw(float radius, float strokeWidth, float alpha, float dashOn, float dashOff, float phase, float rotationDeg) {
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.alpha = alpha;
        this.dashOn = dashOn;
        this.dashOff = dashOff;
        this.phase = phase;
        this.rotationDeg = rotationDeg;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RingDraw)) {
            return false;
        }
        RingDraw ringDraw = (RingDraw) obj;
        // Float.compare makes NaN equal to itself and keeps 0.0 and -0.0 apart, matching how
        // Float.hashCode treats them, so equal rings always hash the same.
        return Float.compare(this.radius, ringDraw.radius) == 0 && Float.compare(this.strokeWidth, ringDraw.strokeWidth) == 0 && Float.compare(this.alpha, ringDraw.alpha) == 0 && Float.compare(this.dashOn, ringDraw.dashOn) == 0 && Float.compare(this.dashOff, ringDraw.dashOff) == 0 && Float.compare(this.phase, ringDraw.phase) == 0 && Float.compare(this.rotationDeg, ringDraw.rotationDeg) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with factor 31 in declaration order, radius first and dashOn through
        // phase in the nested calls, then adds rotationDeg's hash without multiplying it.
        int hashCode = Float.hashCode(this.radius) * 31;
        int hashStroke = HashAndLayoutHelpers.hashFloat(this.strokeWidth, hashCode, 31);
        int hashAlpha = HashAndLayoutHelpers.hashFloat(this.alpha, hashStroke, 31);
        return Float.hashCode(this.rotationDeg)
                + HashAndLayoutHelpers.hashFloat(this.phase, HashAndLayoutHelpers.hashFloat(this.dashOff, HashAndLayoutHelpers.hashFloat(this.dashOn, hashAlpha, 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "RingDraw(radius=" + this.radius + ", strokeWidth=" + this.strokeWidth + ", alpha=" + this.alpha + ", dashOn=" + this.dashOn + ", dashOff=" + this.dashOff + ", phase=" + this.phase + ", rotationDeg=" + this.rotationDeg + ")";
    }
}
