/*
 * The app's alerts: the board of alerts on show, their sound channels, and the kinds still to be
 * raised. dismiss drops a kind that has not been raised yet.
 */
package app.core;

import java.util.EnumSet;

public final class Alerts {
    public final AlertBoard board = new AlertBoard();
    public final AlertChannels channels = new AlertChannels();
    public final EnumSet queued = EnumSet.noneOf(AlertKind.class);

    public final synchronized void dismiss(AlertKind kind) {
        queued.remove(kind);
    }
}
