/*
 * Something that happened at a time in seconds; SortComparator kind 0 orders these oldest first.
 */
package app.core;

public final class TimedEvent {
    public final long whenSec;

    public TimedEvent(long whenSec) {
        this.whenSec = whenSec;
    }
}
