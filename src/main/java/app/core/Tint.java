/*
 * Immutable value of two floats and a flag, compared by value.
 */
package app.core;

public final class Tint {

    public final float settle;
    public final float flash;
    public final boolean lit;

    public Tint(float f, float f2, boolean z) {
        this.settle = f;
        this.flash = f2;
        this.lit = z;
    }

    /**
     * Floats are compared with Float.compare, so two NaN values count as equal while 0.0f and
     * -0.0f do not; Float.hashCode makes the same distinctions, so hashCode stays consistent.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Tint) ||
                    Float.compare(this.settle, ((Tint) obj).settle) != 0 ||
                    Float.compare(this.flash, ((Tint) obj).flash) != 0 ||
                    this.lit != ((Tint) obj).lit) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Starts from the hash of settle times 31, mixes in flash through hashFloat, then adds the
     * hash of lit.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.lit) +
                HashAndLayoutHelpers.hashFloat(this.flash, Float.hashCode(this.settle) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StepFrame(settle=");
        sb.append(this.settle);
        sb.append(", flash=");
        sb.append(this.flash);
        sb.append(", lit=");
        return HashAndLayoutHelpers.appendBoolAndString(sb, this.lit, ")");
    }
}
