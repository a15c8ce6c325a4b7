/*
 * Four shared marker instances of AppState2 with no fields of their own, so code tells them apart
 * only by which instance it holds.
 */
package app.core;

public final class SentinelState extends ChatHelpers2 {

    public static final SentinelState STATE_IDLE = new SentinelState();
    public static final SentinelState STATE_ACTIVE = new SentinelState();
    public static final SentinelState STATE_ERROR = new SentinelState();
    public static final SentinelState STATE_DONE = new SentinelState();

}
