/*
 * Words for a vanish timer: format(seconds) gives the label of the timer option that
 * ChatUtils2.findTimerOption picks for those seconds ("5 minutes"), formatted through the screen's
 * binder with the option's number, or null when no option fits. The send preview puts it in its
 * timer line.
 */
package app.core;

public final class DurationFormatter {
    public final ScreenBinder host;

    public DurationFormatter(ScreenBinder host) {
        this.host = host;
    }

    public final Object format(Object seconds) {
        VanishLabel option = ChatUtils2.findTimerOption(((Number) seconds).longValue());
        if (option == null) {
            return null;
        }
        Long number = option.number;
        return this.host.formatString(option.id, number != null ? number.longValue() : 0L);
    }
}
