/*
 * Turns a timestamp into a short label relative to a reference time, with both read as epoch
 * milliseconds in the given zone. The same day gives a clock time, one day earlier gives the
 * caller's label str, and up to six days gives a weekday. Anything older gives day and month, with
 * the year added when it differs from the reference year. z selects 24-hour output over 12-hour
 * output.
 * formatTimestamp gives a group's end as its screens and invitations show it.
 */
package app.core;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.TimeZone;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class ChatTimeFormatter {

    public static final List DAYS = CollectionsKt.listOf(new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"});

    public static final List MONTHS = CollectionsKt.listOf(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"});

    public static String format(long j, long j2, TimeZone timeZone, boolean z, String str) {
        str.getClass();
        // Zero or negative timestamps give an empty label, before the zone is touched.
        if (j <= 0) {
            return "";
        }
        ZoneId zoneId = timeZone.toZoneId();
        ZonedDateTime zonedDateTimeAtZone = Instant.ofEpochMilli(j).atZone(zoneId);
        LocalDate localDate = Instant.ofEpochMilli(j2).atZone(zoneId).toLocalDate();
        LocalDate localDate2 = zonedDateTimeAtZone.toLocalDate();
        localDate2.getClass();
        long jBetween = ChronoUnit.DAYS.between(localDate2, localDate);
        // Timestamps on a later day than the reference also land here, so a future date shows as a
        // time.
        if (jBetween <= 0) {
            int hour = zonedDateTimeAtZone.getHour();
            String strJ = StringsKt.padStart(String.valueOf(zonedDateTimeAtZone.getMinute()), 2, '0');
            if (z) {
                return HashAndLayoutHelpers.concatThree(StringsKt.padStart(String.valueOf(hour), 2, '0'), ":", strJ);
            }
            // Example: hour 0 gives 12 AM, hour 12 gives 12 PM and hour 13 gives 1 PM.
            int i = hour % 12;
            return (i == 0 ? 12 : i) + ":" + strJ + " " + (hour >= 12 ? "PM" : "AM");
        }
        if (jBetween == 1) {
            return str;
        }
        // DAYS starts on Monday, matching getDayOfWeek values 1 to 7, hence the minus one.
        if (jBetween <= 6) {
            return (String) DAYS.get(zonedDateTimeAtZone.getDayOfWeek().getValue() - 1);
        }
        // Example: day 3 of month 3 gives "3 Mar", with the year appended when it differs from the
        // reference year.
        if (localDate2.getYear() == localDate.getYear()) {
            return localDate2.getDayOfMonth() + " " + ((String) MONTHS.get(localDate2.getMonthValue() - 1));
        }
        return localDate2.getDayOfMonth() + " " + ((String) MONTHS.get(localDate2.getMonthValue() - 1)) + " " + localDate2.getYear();
    }

    /**
     * A group's end (epoch seconds) in zone: null for no end (0 or less), the clock time when it
     * falls today, else day, month and clock time, e.g. "5 Mar 03:31" (ViewUtils' formats).
     */
    public static String formatTimestamp(long endSec, TimeZone zone) {
        if (endSec <= 0) {
            return null;
        }
        long endMs = endSec * 1000;
        long nowMs = System.currentTimeMillis();
        String clock = ViewUtils.formatClockTimeIn(endMs, zone);
        if (ViewUtils.formatDateKey(endMs, zone).equals(ViewUtils.formatDateKey(nowMs, zone))) {
            return clock;
        }
        return ViewUtils.formatRelativeDate(endMs, nowMs, zone) + " " + clock;
    }
}
