/*
 * Immutable value of age, dp width and strength, with value-based equality. It also has a hash
 * code and a readable string.
 */
package app.core;

public final class DashEffect {
    public final float age;
    public final float widthDp;
    public final float strength;

    public DashEffect(float age, float widthDp, float strength) {
        this.age = age;
        this.widthDp = widthDp;
        this.strength = strength;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DashEffect)) {
            return false;
        }
        DashEffect dashFx = (DashEffect) obj;
        // Float.compare makes NaN equal to NaN and 0.0 unequal to -0.0, which keeps equals
        // consistent with Float.hashCode.
        return Float.compare(this.age, dashFx.age) == 0 && Float.compare(this.widthDp, dashFx.widthDp) == 0 && Float.compare(this.strength, dashFx.strength) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines age, then widthDp, then strength with multiplier 31.
        return Float.hashCode(this.strength) + HashAndLayoutHelpers.hashFloat(this.widthDp, Float.hashCode(this.age) * 31, 31);
    }

    public final String toString() {
        return "DashFx(age=" + this.age + ", widthDp=" + this.widthDp + ", strength=" + this.strength + ")";
    }
}
