/*
 * Value of a remaining amount as a TimeSpanUnit and a long count. Two values are equal when their
 * units are the same constant and their counts match.
 */
package app.core;

/** Остаток: единица и целое число. */
public final class BurnLeft {

    public final TimeSpanUnit unit;
    public final long count;

    public BurnLeft(TimeSpanUnit unit, long count) {
        this.unit = unit;
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof BurnLeft) {
                BurnLeft other = (BurnLeft) o;
                if (this.unit == other.unit && this.count == other.count) {
                    return true;
                } else return false;
            } else return false;
        } else return true;
    }

    @Override
    public int hashCode() {
        // The hash is the unit hash times 31 plus Long.hashCode(count), which XORs the count's
        // high and low 32 bits.
        int unitHash = this.unit.hashCode() * 31;
        int countHash = Long.hashCode(this.count);
        return unitHash + countHash;
    }

    @Override
    public String toString() {
        return "BurnLeft(unit=" + this.unit + ", n=" + this.count + ")";
    }
}
