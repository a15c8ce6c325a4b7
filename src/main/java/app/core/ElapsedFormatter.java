/*
 * Maps a double to a relative-time bucket and a whole count, and holds two shared Reading
 * constants.
 */
package app.core;

import app.ghostline.chat.R;

public abstract class ElapsedFormatter {
    public static final Reading noneStatus = new Reading(RetentionState.NONE, 0, 12);
    public static final Reading uncheckedStatus = new Reading(RetentionState.UNCHECKED, R.string.lock_cannot_check, 8);

    public static TokenGate formatElapsed(double d) {
        // A NaN input counts as 1.0. Otherwise the value is 2^(d-1) with a floor of 1.0, and
        // either result is then divided by the fixed constant.
        double age = (Double.isNaN(d) ? 1.0d : Math.max(1.0d, Math.pow(2.0d, d - 1.0d))) / 207851.94d;
        // Buckets the duration in seconds into the largest fitting unit.
        if (!(age >= 60.0d)) {
            return new TokenGate(RelativeTime.LESS_THAN_MINUTE, 0);
        }
        // Each bucket floors the count. For example, an age of 7200 gives HOUR with a count of 2,
        // and an infinite age gives OVER_CAP.
        if (age < 3600.0d) {
            return new TokenGate(RelativeTime.MINUTE, (int) Math.floor(age / 60.0d));
        }
        if (age < 86400.0d) {
            return new TokenGate(RelativeTime.HOUR, (int) Math.floor(age / 3600.0d));
        }
        if (age < 2629800.0d) {
            return new TokenGate(RelativeTime.DAY, (int) Math.floor(age / 86400.0d));
        }
        if (age < 3.15576E7d) {
            return new TokenGate(RelativeTime.MONTH, (int) Math.floor(age / 2629800.0d));
        }
        if (age < 1000.0d * 3.15576E7d) {
            return new TokenGate(RelativeTime.YEAR, (int) Math.floor(age / 3.15576E7d));
        }
        return new TokenGate(RelativeTime.OVER_CAP, 0);
    }


}
