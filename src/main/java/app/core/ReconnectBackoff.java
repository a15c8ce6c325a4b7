/*
 * Tracks one reconnect deadline: idle checks land 900000 after j, and retries follow the delay
 * list by attempt number, only ever pulling the deadline earlier.
 */
package app.core;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ReconnectBackoff {
    public static final List delays;
    public Long deadline;
    public boolean enabled;
    public boolean paused;
    public boolean due;
    public int attempt;
    public final void scheduleIdle(long j) {
        this.deadline = (this.enabled && !this.paused) ? j + 900000L : null;
        this.due = false;
    }
    public final synchronized void scheduleRetry(long j) {
        // The counter advances even when disabled or paused; after four attempts getOrNull returns
        // null and nothing changes.
        int index = this.attempt++;
        if (this.enabled && !this.paused) {
            Long delay = (Long)CollectionsKt.getOrNull(delays, index);
            if (delay != null) {
                long j2 = j + ((Number)delay).longValue();
                Long deadline = this.deadline;
                // Attempt 1 at j=1000 gives 16000, kept only when no deadline is set or it is
                // earlier.
                if (deadline == null || j2 < deadline) {
                    this.deadline = j2;
                    this.due = true;
                }
                return;
            }
        }
    }
    static {
        delays = CollectionsKt.listOf(new Long[]{4000L, 15000L, 60000L, 110000L});
    }

    /** Back in front (AppResumeHandler): the retries start over and the next check is an idle one. */
    public final synchronized void reset(long j) {
        this.attempt = 0;
        scheduleIdle(j);
    }
}
