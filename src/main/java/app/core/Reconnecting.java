/*
 * Value object wrapping a single on flag. Two instances are equal exactly when their flags match,
 * and the hash is the flag's Boolean hash, so equal instances hash alike.
 */
package app.core;

public final class Reconnecting extends NoValueBase {
    public final boolean on;

    public Reconnecting(boolean on) {
        this.on = on;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return (other instanceof Reconnecting) && this.on == ((Reconnecting) other).on;
        }
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.on);
    }

    @Override
    public final String toString() {
        return "Reconnecting(on=" + this.on + ")";
    }
}
