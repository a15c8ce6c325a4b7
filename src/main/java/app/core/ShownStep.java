/*
 * Result of a shown step: changed is a count and waitMs a delay. DispatchTask2 notifies when
 * changed > 0 and reschedules after waitMs + 25 when waitMs > 0. Equality and the hash cover both
 * fields.
 */
package app.core;

public final class ShownStep {

    public final long changed;

    public final long waitMs;

    public ShownStep(long changed, long waitMs) {
        this.changed = changed;
        this.waitMs = waitMs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShownStep)) return false;
        ShownStep that = (ShownStep) o;
        if (changed != that.changed) return false;
        return waitMs == that.waitMs;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(changed);
        result = 31 * result + Long.hashCode(waitMs);
        return result;
    }

    @Override
    public String toString() {
        return "ShownStep(changed=" + changed + ", waitMs=" + waitMs + ")";
    }
}
