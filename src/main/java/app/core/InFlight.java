/*
 * Value pair of in-progress counts, pictures and others, with field equality, a matching hash and
 * a readable string form.
 */
package app.core;

public final class InFlight {

    /**
     * Shared zero instance; since equals compares fields, a new InFlight(0, 0) also equals NONE.
     */
    public static final InFlight NONE = new InFlight(0, 0);

    public final int pictures;
    public final int others;

    public InFlight(int pictures, int others) {
        this.pictures = pictures;
        this.others = others;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InFlight)) return false;
        InFlight o = (InFlight) other;
        if (this.pictures != o.pictures) return false;
        if (this.others != o.others) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.pictures);
        result = 31 * result + Integer.hashCode(this.others);
        return result;
    }

    @Override
    public final String toString() {
        return "InFlight(pictures=" + this.pictures + ", others=" + this.others + ")";
    }
}
