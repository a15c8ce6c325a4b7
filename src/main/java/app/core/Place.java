/*
 * Immutable pair of a position and an offset with value equality.
 */
package app.core;

public final class Place {
    public final int position;
    public final int offset;

    public Place(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Place)) {
            return false;
        }
        Place place = (Place) obj;
        if (this.position != place.position) {
            return false;
        }
        return this.offset == place.offset;
    }

    public final int hashCode() {
        // Equals 31 * position + offset; position 2 and offset 5 give 67.
        return Integer.hashCode(this.offset) + ((Integer.hashCode(this.position) + 0) * 31);
    }

    public final String toString() {
        return "Place(position=" + this.position + ", offset=" + this.offset + ")";
    }
}
