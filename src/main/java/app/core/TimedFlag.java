/*
 * Records a start time and a volatile cancelled flag, so other threads see cancellation.
 */
package app.core;

public final class TimedFlag {

    public final long startTime;
    public volatile boolean cancelled;

    public TimedFlag(long startTime) {
        this.startTime = startTime;
    }
}
