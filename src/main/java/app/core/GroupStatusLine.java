/*
 * Immutable triple of got, total and best counts with field-by-field equality. hashCode folds got
 * and then total with factor 31 and adds best's hash, matching equals.
 */
package app.core;

public final class GroupStatusLine
{
    public final int got;
    public final int total;
    public final int best;
    public GroupStatusLine(final int got, final int total, final int best) {
        this.got = got;
        this.total = total;
        this.best = best;
    }
    
    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof GroupStatusLine) {
            final GroupStatusLine object = (GroupStatusLine)other;
            return this.got == object.got && this.total == object.total && this.best == object.best;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return HashAndLayoutHelpers.hashInt(this.total, Integer.hashCode(this.got) * 31, 31) + Integer.hashCode(this.best);
    }
    
    @Override
    public String toString() {
        return "GroupStatusLine(got=" + this.got + ", total=" + this.total + ", best=" + this.best + ")";
    }
}
