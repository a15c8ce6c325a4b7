/*
 * Labeled key whose label is "today-" plus the name of the day's type.
 */
package app.core;

public final class TodayKey extends Labeled {

    public final TodayLine day;

    public TodayKey(TodayLine day) {
        super("today-" + day.type.name());
        this.day = day;
    }
}
