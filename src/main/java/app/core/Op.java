/*
 * Counts calls of some operation with mutable running totals (count, total and longest) and
 * compares instances by value. Because these mutable fields feed hashCode, changing one while an
 * Op sits in a hash-based collection changes its hash there.
 */
package app.core;

public final class Op {

    /**
     * All three fields start at 0, since the class declares no constructor.
     */
    public long count;
    public long total;
    public long longest;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Op)) {
            return false;
        } else {
            Op that = (Op)other;
            if (this.count != that.count) {
                return false;
            } else if (this.total != that.total) {
                return false;
            } else {
                return this.longest == that.longest;
            }
        }
    }

    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits together; longest is added last without the
        // multiply.
        int result = Long.hashCode(this.count) * 31;
        result = HashAndLayoutHelpers.hashLong(this.total, result, 31);
        return result + Long.hashCode(this.longest);
    }

    public String toString() {
        return "Op(count=" + this.count + ", total=" + this.total + ", longest=" + this.longest + ")";
    }
}
