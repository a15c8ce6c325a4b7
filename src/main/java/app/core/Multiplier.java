/*
 * Timer units, each with singular and plural string resources and its length in seconds. A count
 * times durationSeconds gives seconds, for example 3 HOURS = 3 × 3600 = 10800.
 */
package app.core;

import app.ghostline.chat.R;

public enum Multiplier {

    SECONDS(R.string.burn_unit_second, R.string.burn_unit_seconds, 1L),
    MINUTES(R.string.burn_unit_minute, R.string.burn_unit_minutes, 60L),
    HOURS(R.string.burn_unit_hour, R.string.burn_unit_hours, 3600L),
    DAYS(R.string.burn_unit_day, R.string.burn_unit_days, 86400L),
    WEEKS(R.string.burn_unit_week, R.string.burn_unit_weeks, 604800L);

    public final int singularLabel;

    public final int pluralLabel;

    // Длина одной единицы измерения в секундах.
    public final long durationSeconds;

    Multiplier(int singularLabel, int pluralLabel, long durationSeconds) {
        this.singularLabel = singularLabel;
        this.pluralLabel = pluralLabel;
        this.durationSeconds = durationSeconds;
    }
}
