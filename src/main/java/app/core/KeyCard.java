/*
 * Describes one key card at a position, with a label, a value, an accent and a lit flag, and with
 * value equality. A fixed size of 116 by 44 is written into toString and mixed into hashCode but
 * not stored. Because the size is the same for every card, only the six stored fields tell two
 * cards apart.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class KeyCard {

    public final float posX;
    public final float posY;
    public final String label;
    public final String value;
    public final int accent;
    public final boolean lit;

    public KeyCard(float posX, float posY, String label, String value, int accent, boolean lit) {
        // Only label is null-checked here; a null value makes hashCode and equals throw later.
        label.getClass();
        this.posX = posX;
        this.posY = posY;
        this.label = label;
        this.value = value;
        this.accent = accent;
        this.lit = lit;
    }

    public final String toString() {
        return "KeyCard(x=" + posX + ", y=" + posY + ", w=116.0, h=44.0, label=" + label
                + ", value=" + value + ", accent=" + accent + ", lit=" + lit + ")";
    }

    public final int hashCode() {
        // Float.hashCode agrees with the Float.compare checks in equals, so NaN equals NaN and 0.0
        // differs from -0.0 in both.
        int result = Float.hashCode(posX);
        result = 31 * result + Float.hashCode(posY);
        result = 31 * result + Float.hashCode(116.0f);
        result = 31 * result + Float.hashCode(44.0f);
        result = 31 * result + label.hashCode();
        result = 31 * result + value.hashCode();
        result = 31 * result + accent;
        result = 31 * result + Boolean.hashCode(lit);
        return result;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyCard)) {
            return false;
        }
        KeyCard that = (KeyCard) other;
        if (Float.compare(posX, that.posX) != 0) {
            return false;
        }
        if (Float.compare(posY, that.posY) != 0) {
            return false;
        }
        if (Float.compare(116.0f, 116.0f) != 0) {
            return false;
        }
        if (Float.compare(44.0f, 44.0f) != 0) {
            return false;
        }
        // label goes through Comparison.Equality.equal, while value uses value.equals and needs a
        // non-null receiver.
        if (!Intrinsics.areEqual(label, that.label)) {
            return false;
        }
        if (!value.equals(that.value)) {
            return false;
        }
        if (accent != that.accent) {
            return false;
        }
        if (lit != that.lit) {
            return false;
        }
        return true;
    }
}
