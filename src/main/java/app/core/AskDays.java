/*
 * Keeps ask counts for a local day and the day before, rolling them forward or back with
 * advanceTo. Instances are immutable values compared field by field.
 */
package app.core;

import kotlin.ranges.RangesKt;

import java.util.TimeZone;

/** Ask counts for a local calendar day and the day before it. */
public final class AskDays {

    /** Local epoch day whose values are stored below. 0 = nothing recorded yet. */
    public final long day;
    public final int today;
    public final int yesterday;

    /** Nothing recorded yet. Same as day 0 with zero counts. */
    public static final AskDays EMPTY = new AskDays(0L, 0, 0);

    public AskDays(long day, int today, int yesterday) {
        this.day = day;
        this.today = today;
        this.yesterday = yesterday;
    }

    /**
     * Values as of the local day of {@code day} (epoch seconds). One day later today's count becomes
     * yesterday's; later still everything is dropped. A day in the past merges both counts into today.
     */
    public AskDays advanceTo(long day) {
        /* Local epoch day, clamped to a fixed range. */
        long nowDay = RangesKt.coerceIn((TimeZone.getDefault().getRawOffset() / 1000L + day) / 86400L, 1L, 46296L);
        // Returned unchanged when nothing is recorded, on the same day, or one day earlier.
        if (this.day == 0L || nowDay == this.day || nowDay == this.day - 1L) return this;
        if (nowDay == this.day + 1L) {
            // Example: day 10 with today 3 moved to day 11 becomes (11, 0, 3). If today is 0, the
            // result is EMPTY.
            return this.today == 0 ? EMPTY : new AskDays(nowDay, 0, this.today);
        }
        if (nowDay > this.day) return EMPTY;
        // Two or more days back, both counts merge into today, capped at 9999.
        int total = Math.min(9999, this.today + this.yesterday);
        return total == 0 ? EMPTY : new AskDays(nowDay, total, 0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AskDays other
                && day == other.day
                && today == other.today
                && yesterday == other.yesterday;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(day);
        result = result * 31 + today;
        result = result * 31 + yesterday;
        return result;
    }

    @Override
    public String toString() {
        return "AskDays(day=" + day + ", today=" + today + ", yesterday=" + yesterday + ")";
    }
}
