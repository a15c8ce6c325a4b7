/*
 * Immutable row of a protocol family, fingerprint and time, compared and hashed on those three
 * fields.
 */
package app.core;

public final class ConnectionKeyRow {
    public final ProtocolMode family;
    public final String fingerprint;
    public final String time;

    public ConnectionKeyRow(final ProtocolMode family, final String fingerprint, final String time) {
        this.family = family;
        this.fingerprint = fingerprint;
        this.time = time;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || (o instanceof ConnectionKeyRow && this.family == ((ConnectionKeyRow)o).family && this.fingerprint.equals(((ConnectionKeyRow)o).fingerprint) && this.time.equals(((ConnectionKeyRow)o).time));
    }

    @Override
    public int hashCode() {
        // A constant Boolean.hashCode(true) is added after folding family, fingerprint and time,
        // so it shifts every hash by the same amount.
        return Boolean.hashCode(true) + HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashString(this.family.hashCode() * 31, 31, this.fingerprint), 31, this.time);
    }

    @Override
    public String toString() {
        // inUse is printed as true for every row, and no field backs it.
        return "ConnectionKeyRow(family=" + this.family + ", fingerprint=" + this.fingerprint + ", time=" + this.time + ", inUse=true)";
    }
}
