/*
 * An immutable value with four fields and value-based equality: equals compares every field, and
 * hashCode mixes the same fields, so equal instances hash alike.
 */
package app.core;

/**
 * One step's worth of read-receipt state.
 */
public final class ReceiptStep {
    public final long deliveredSent;
    public final long readSent;
    public final boolean cardDue;
    public final long waitMs;

    /**
     * The parameters put waitMs before cardDue, unlike the field order, so callers must pass the
     * long values first.
     */
    public ReceiptStep(long deliveredSent, long readSent, long waitMs, boolean cardDue) {
        this.deliveredSent = deliveredSent;
        this.readSent = readSent;
        this.cardDue = cardDue;
        this.waitMs = waitMs;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReceiptStep)) {
            return false;
        }
        ReceiptStep other = (ReceiptStep) o;
        if (deliveredSent != other.deliveredSent) {
            return false;
        }
        if (readSent != other.readSent) {
            return false;
        }
        if (cardDue != other.cardDue) {
            return false;
        }
        return waitMs == other.waitMs;
    }

    @Override
    public final int hashCode() {
        int i = Long.hashCode(deliveredSent) * 31;
        // Starts from deliveredSent times 31, then folds in readSent and cardDue through the
        // HashCodes helpers; waitMs is added last.
        int d = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashLong(readSent, i, 31), 31, cardDue);
        return Long.hashCode(waitMs) + d;
    }

    @Override
    public final String toString() {
        return "ReceiptStep(deliveredSent=" + deliveredSent + ", readSent=" + readSent + ", cardDue=" + cardDue + ", waitMs=" + waitMs + ")";
    }
}
