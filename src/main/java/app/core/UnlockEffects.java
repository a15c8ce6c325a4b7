/*
 * An immutable value carrying a single reveal flag; equality, hashing and the text form depend on
 * that flag alone, so any two instances with the same flag are equal.
 */
package app.core;

public final class UnlockEffects {
    public final boolean reveal;

    public UnlockEffects(boolean z) {
        this.reveal = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof UnlockEffects) && this.reveal == ((UnlockEffects) obj).reveal;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.reveal);
    }

    @Override
    public final String toString() {
        return "UnlockEffects(reveal=" + this.reveal + ")";
    }
}
