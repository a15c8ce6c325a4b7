/*
 * Value-style event carrying a single poor-connection flag. Equality, hashing and the text form
 * depend only on that flag, so two events with the same flag are interchangeable.
 */
package app.core;

public final class PoorConnectionEvent extends NoValueBase {
    public final boolean on;

    public PoorConnectionEvent(boolean on) {
        this.on = on;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof PoorConnectionEvent) && on == ((PoorConnectionEvent) other).on;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(on);
    }

    @Override
    public final String toString() {
        return "PoorConnection(on=" + on + ")";
    }
}
