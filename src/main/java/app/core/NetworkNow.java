/*
 * Immutable state value recording whether a network is present. Equality and hashing depend only
 * on that one flag.
 */
package app.core;

public final class NetworkNow extends ChatHelpers2 {
    public final boolean present;

    public NetworkNow(boolean present) {
        this.present = present;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NetworkNow)) {
            return false;
        }
        NetworkNow other = (NetworkNow) o;
        return this.present == other.present;
    }

    @Override
    public int hashCode() {
        // Gives 1231 when present and 1237 when absent, matching equals.
        return Boolean.hashCode(this.present);
    }

    @Override
    public String toString() {
        return "NetworkNow(present=" + this.present + ")";
    }
}
