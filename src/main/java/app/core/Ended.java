/*
 * Marks a finished call with its end reason; instances with the same reason are equal, and the
 * text form is Ended(reason=...).
 */
package app.core;

/** A call that has ended, with the reason it ended. */
public final class Ended extends NoValueBase {
    public final CallEndReason reason;

    public Ended(CallEndReason reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Ended)) return false;
        Ended that = (Ended) o;
        // Reasons are compared by reference, so equal reasons must be the same instance.
        return this.reason == that.reason;
    }

    @Override
    public int hashCode() {
        // The reason must be non-null here, though the constructor does not check it.
        return reason.hashCode();
    }

    @Override
    public String toString() {
        Object[] fields = new Object[] { "Ended(reason=", reason, ")" };
        StringBuilder sb = new StringBuilder();
        for (Object field : fields) {
            sb.append(field);
        }
        return sb.toString();
    }
}
