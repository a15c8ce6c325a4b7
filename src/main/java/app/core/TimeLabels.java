/*
 * Day and clock labels for times in milliseconds: a day key to tell two times apart by calendar
 * day, the time of day, and the day of an earlier time. Digits and month names are fixed (US locale).
 */
package app.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeLabels {
    /** The calendar day of time in zone as yyyyMMdd; two times share a key only on the same day. */
    public static String dayKey(long time, TimeZone zone) {
        return pattern("yyyyMMdd", zone).format(new Date(time));
    }

    /** The clock time as 24-hour HH:mm. */
    public static String timeOfDay(long time, TimeZone zone) {
        return pattern("HH:mm", zone).format(new Date(time));
    }

    /** The day of time: day and short month within the year of now, with the year otherwise. */
    public static String relativeDay(long time, long now, TimeZone zone) {
        DateFormat year = pattern("yyyy", zone);
        boolean sameYear = year.format(new Date(time)).equals(year.format(new Date(now)));
        return pattern(sameYear ? "d MMM" : "d MMM yyyy", zone).format(new Date(time));
    }

    /** The clock time of time in the device's zone. */
    public final String format(Long time) {
        return timeOfDay(time, TimeZone.getDefault());
    }

    private static DateFormat pattern(String pattern, TimeZone zone) {
        DateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format;
    }
}
