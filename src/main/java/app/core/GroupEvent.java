/*
 * Holds one group event: a kind code, a keyed string, a long value and the string mid. It compares
 * and hashes on all four fields. hashKey and mid are called on directly in equals and hashCode, so
 * both must be non-null.
 */
package app.core;

public final class GroupEvent {
    public final int kind;
    /**
     * The trailing letter is the short label this field is printed under in toString.
     */
    public final String hashKey; // h
    public final long value; // a
    public final String mid;

    /**
     * The constructor takes value before hashKey, the reverse of the field order, so positional
     * callers must keep to this order.
     */
    public GroupEvent(int kind, long value, String hashKey, String mid) {
        this.kind = kind;
        this.hashKey = hashKey;
        this.value = value;
        this.mid = mid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GroupEvent)) return false;
        GroupEvent other = (GroupEvent) o;
        return this.kind == other.kind
                && this.hashKey.equals(other.hashKey)
                && this.value == other.value
                && this.mid.equals(other.mid);
    }

    @Override
    public int hashCode() {
        int r = HashAndLayoutHelpers.hashString(Integer.hashCode(this.kind) * 31, 31, this.hashKey);
        r = HashAndLayoutHelpers.hashLong(this.value, r, 31);
        // The mid hash is added last and is not multiplied by 31.
        return this.mid.hashCode() + r;
    }

    @Override
    public String toString() {
        return "GroupEvent(kind=" + this.kind + ", h=" + this.hashKey
                + ", a=" + this.value + ", mid=" + this.mid + ")";
    }
}
