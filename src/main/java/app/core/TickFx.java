/*
 * Value type for a tick's drawn look. equals compares the two dp sizes with Float.compare, so NaN
 * equals NaN and 0.0 differs from -0.0, in step with the Float.hashCode used on widthDp.
 */
package app.core;

/** A tick's look: its age, and its length and width in dp. */
public final class TickFx {
    public final int age;

    public final float lengthDp;
    public final float widthDp;

    public TickFx(int age, float lengthDp, float widthDp) {
        super();
        this.age = age;
        this.lengthDp = lengthDp;
        this.widthDp = widthDp;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TickFx)) {
            return false;
        }
        TickFx o = (TickFx) other;
        // Field order in the comparison is age, then lengthDp, then widthDp; any difference
        // returns false at once.
        if (this.age != o.age || Float.compare(this.lengthDp, o.lengthDp) != 0 || Float.compare(this.widthDp, o.widthDp) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.widthDp) + HashAndLayoutHelpers.hashFloat(this.lengthDp, Integer.hashCode(this.age) * 31, 31);
    }

    @Override
    public final String toString() {
        return "TickFx(age=" + this.age + ", lengthDp=" + this.lengthDp + ", widthDp=" + this.widthDp + ")";
    }
}
