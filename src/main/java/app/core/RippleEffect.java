/*
 * Immutable ripple parameters, a reach in dp and an alpha, with value equality.
 */
package app.core;

public final class RippleEffect {
    public final float alpha;
    public final float reachDp;

    public RippleEffect(float f, float f2) {
        this.reachDp = f;
        this.alpha = f2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RippleEffect)) {
            return false;
        }
        RippleEffect ripple = (RippleEffect) obj;
        // Float.compare treats NaN as equal to itself and 0.0 as unequal to -0.0, unlike ==, which
        // keeps equals consistent with Float.hashCode.
        if (Float.compare(this.reachDp, ripple.reachDp) != 0) {
            return false;
        }
        return Float.compare(this.alpha, ripple.alpha) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.alpha) + (Float.hashCode(this.reachDp) * 31);
    }

    @Override
    public final String toString() {
        return "RippleFx(reachDp=" + this.reachDp + ", alpha=" + this.alpha + ")";
    }
}
