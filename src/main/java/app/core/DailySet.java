/*
 * When the daily message key set was made and when it rotates, as clock texts for the connection
 * screen's key rows (PageCache), and whether the rotation falls on another day than today.
 * Compared, hashed and printed field by field (MessageKeys folds it into its own).
 */
package app.core;

public final class DailySet {
    public final String made;
    public final String rotates;
    public final boolean rotatesOtherDay;

    public DailySet(String made, String rotates, boolean rotatesOtherDay) {
        this.made = made;
        this.rotates = rotates;
        this.rotatesOtherDay = rotatesOtherDay;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DailySet)) {
            return false;
        }
        DailySet other = (DailySet) o;
        return this.made.equals(other.made) && this.rotates.equals(other.rotates) && this.rotatesOtherDay == other.rotatesOtherDay;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.rotatesOtherDay) + HashAndLayoutHelpers.hashString(this.made.hashCode() * 31, 31, this.rotates);
    }

    @Override
    public final String toString() {
        return "DailySet(made=" + this.made + ", rotates=" + this.rotates + ", rotatesOtherDay=" + this.rotatesOtherDay + ")";
    }
}
