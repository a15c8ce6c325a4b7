/*
 * ViewUtils variant carrying only an expiry time in seconds.
 */
package app.core;

public final class Stored extends ViewUtils {

    public final long expiresAtSec;

    public Stored(long expiresAtSec) {
        this.expiresAtSec = expiresAtSec;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Stored)) {
            return false;
        }
        Stored q = (Stored) o;
        // Instances with the same expiresAtSec are equal and hash alike, so the expiry alone
        // identifies a stored value.
        return this.expiresAtSec == q.expiresAtSec;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.expiresAtSec);
    }

    @Override
    public final String toString() {
        return "Stored(expiresAtSec=" + this.expiresAtSec + ")";
    }
}
