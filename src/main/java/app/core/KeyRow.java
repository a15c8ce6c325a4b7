/*
 * Immutable row of a long time, a fingerprint string and an int state, compared by value.
 */
package app.core;

public final class KeyRow {
    public final long at;
    public final String fingerprint;
    public final int state;

    /**
     * Takes state first, then at, then the fingerprint: new KeyRow(1, 100L, "f") stores at 100,
     * fingerprint f and state 1.
     */
    public KeyRow(int state, long at, String str) {
        this.at = at;
        this.fingerprint = str;
        this.state = state;
    }

    /**
     * fingerprint is compared with equals and hashed in hashCode, so it must not be null.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyRow)) {
            return false;
        }
        KeyRow other = (KeyRow) obj;
        return this.at == other.at &&
                this.fingerprint.equals(other.fingerprint) &&
                this.state == other.state;
    }
    public final int hashCode() {
        return Integer.hashCode(this.state) +
                HashAndLayoutHelpers.hashString(Long.hashCode(this.at) * 31, 31, this.fingerprint);
    }

    public final String toString() {
        return "KeyRow(at=" + this.at + ", fingerprint=" + this.fingerprint + ", state=" + this.state + ")";
    }
}
