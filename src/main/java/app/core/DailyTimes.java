/*
 * Immutable pair of long times, madeAt and dueAt, passed to the constructor in that order. Two
 * instances are equal when both values match. The hash is 31 times madeAt's hash plus dueAt's
 * hash.
 */
package app.core;

public final class DailyTimes {
    public final long dueAt;
    public final long madeAt;

    public DailyTimes(long j, long j2) {
        this.madeAt = j;
        this.dueAt = j2;
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {
            if (!(obj instanceof DailyTimes)) {
                return false;
            }
            DailyTimes dailyTimes = (DailyTimes) obj;
            if (this.madeAt != dailyTimes.madeAt || this.dueAt != dailyTimes.dueAt) {
                z = false;
            }
            return z;
        }
        return true;
    }

    public final int hashCode() {
        return Long.hashCode(this.dueAt) + (Long.hashCode(this.madeAt) * 31);
    }

    public final String toString() {
        return "DailyTimes(madeAt=" + this.madeAt + ", dueAt=" + this.dueAt + ")";
    }
}
