/*
 * The live line's reconnect backoff: retries come 4, 15, 60 and 110 s after a failure and only
 * ever pull the deadline earlier; a paused or disabled backoff schedules nothing; a reset (the app
 * back in front) starts the retries over.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public final class ReconnectBackoffTest {
    @Test
    public void retriesFollowTheDelaysAndOnlyPullTheDeadlineEarlier() {
        ReconnectBackoff backoff = new ReconnectBackoff();
        backoff.enabled = true;
        backoff.scheduleIdle(1000L);
        assertEquals(901000L, backoff.deadline.longValue());
        assertFalse(backoff.due);
        // The first retry (1000 + 4000) pulls the idle deadline in; the next three land later
        // than it and leave it where it is.
        backoff.scheduleRetry(1000L);
        assertEquals(5000L, backoff.deadline.longValue());
        assertTrue(backoff.due);
        backoff.scheduleRetry(2000L);
        backoff.scheduleRetry(3000L);
        backoff.scheduleRetry(4000L);
        assertEquals(5000L, backoff.deadline.longValue());
        backoff.scheduleIdle(10000L);
        backoff.scheduleRetry(10000L);
        // All four delays are used up: no retry is scheduled any more.
        assertEquals(910000L, backoff.deadline.longValue());
        assertFalse(backoff.due);

        backoff.reset(20000L);
        backoff.scheduleRetry(20000L);
        assertEquals(24000L, backoff.deadline.longValue());
    }

    @Test
    public void aPausedOrDisabledBackoffSchedulesNothing() {
        ReconnectBackoff backoff = new ReconnectBackoff();
        backoff.scheduleIdle(1000L);
        assertNull(backoff.deadline);
        backoff.scheduleRetry(1000L);
        assertNull(backoff.deadline);
        backoff.enabled = true;
        backoff.paused = true;
        backoff.scheduleRetry(1000L);
        backoff.scheduleIdle(1000L);
        assertNull(backoff.deadline);
    }
}
