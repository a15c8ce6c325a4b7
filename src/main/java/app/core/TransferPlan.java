/*
 * An immutable plan of read and bulk counts plus two bulk flags, with value equality. Writer and
 * transfer are fixed at 1: they appear in toString and are mixed into hashCode, but they are never
 * compared, since they never differ.
 */
package app.core;

public final class TransferPlan {

    public final int read;
    public final int bulk;
    public final boolean newBulk;
    public final boolean bulkPaused;

    public TransferPlan(int read, int bulk, boolean newBulk, boolean bulkPaused) {
        this.read = read;
        this.bulk = bulk;
        this.newBulk = newBulk;
        this.bulkPaused = bulkPaused;
    }

    public final String toString() {
        return "Plan(writer=1, read=" + read + ", transfer="
                + 1 + ", bulk=" + bulk + ", newBulk=" + newBulk
                + ", bulkPaused=" + bulkPaused + ")";
    }

    public final int hashCode() {
        // Hashes the fixed 1s alongside the stored fields, so equal plans always hash alike.
        int result = Integer.hashCode(1);
        result = 31 * result + Integer.hashCode(read);
        result = 31 * result + Integer.hashCode(1);
        result = 31 * result + Integer.hashCode(bulk);
        result = 31 * result + Boolean.hashCode(newBulk);
        result = 31 * result + Boolean.hashCode(bulkPaused);
        return result;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransferPlan)) {
            return false;
        }
        TransferPlan that = (TransferPlan) other;
        // Compares exactly the four stored fields.
        if (read != that.read) {
            return false;
        }
        if (bulk != that.bulk) {
            return false;
        }
        if (newBulk != that.newBulk) {
            return false;
        }
        if (bulkPaused != that.bulkPaused) {
            return false;
        }
        return true;
    }
}
