/*
 * Gives each relative-time unit a singular and a plural string resource; LESS_THAN_MINUTE and
 * OVER_CAP pass the same resource twice, so they read the same for any count.
 */
package app.core;

import app.ghostline.chat.R;

public enum RelativeTime {
    LESS_THAN_MINUTE(0.0, R.string.pwm2_time_lt_minute, R.string.pwm2_time_lt_minute),
    MINUTE(60.0, R.string.pwm2_time_minute_one, R.string.pwm2_time_minute_other),
    HOUR(3600.0, R.string.pwm2_time_hour_one, R.string.pwm2_time_hour_other),
    DAY(86400.0, R.string.pwm2_time_day_one, R.string.pwm2_time_day_other),
    MONTH(2629800.0, R.string.pwm2_time_month_one, R.string.pwm2_time_month_other),
    YEAR(31557600.0, R.string.pwm2_time_year_one, R.string.pwm2_time_year_other),
    OVER_CAP(0.0, R.string.pwm2_time_over_cap, R.string.pwm2_time_over_cap);

    public final int pluralRes;
    public final int singularRes;

    /**
     * The second argument is stored as singularRes and the third as pluralRes.
     */
    RelativeTime(double d, int i, int i2) {
        this.singularRes = i;
        this.pluralRes = i2;
    }
}
