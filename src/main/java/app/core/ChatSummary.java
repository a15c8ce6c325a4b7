/*
 * The times of one chat that its clock label is made from (Dispatcher 11): the last time of each
 * kind of activity (keyed by MediaKind, in seconds) and the chat's last update (seconds).
 */
package app.core;

import java.util.Map;

public final class ChatSummary {
    public final Map lastTimes;
    public final long updatedAt;

    public ChatSummary(Map lastTimes, long updatedAt) {
        this.lastTimes = lastTimes;
        this.updatedAt = updatedAt;
    }
}
