/*
 * Immutable value that pairs a StillSize with a max-resolution flag. Equality, hashing and text
 * output are derived from both fields.
 */
package app.core;

public final class StillPick {
    public final boolean maxResolution;
    public final StillSize size;

    public StillPick(StillSize stillSize, boolean z) {
        this.size = stillSize;
        this.maxResolution = z;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StillPick)) {
            return false;
        }
        StillPick other = (StillPick) o;
        if (!this.size.equals(other.size)) {
            return false;
        }
        return this.maxResolution == other.maxResolution;
    }

    public final int hashCode() {
        // The hash is the size's hash times 31 plus the flag's hash. It covers the same two fields
        // that equals compares, so equal picks always hash alike.
        return Boolean.hashCode(this.maxResolution) + (this.size.hashCode() * 31);
    }

    public final String toString() {
        return "StillPick(size=" + this.size + ", maxResolution=" + this.maxResolution + ")";
    }
}
