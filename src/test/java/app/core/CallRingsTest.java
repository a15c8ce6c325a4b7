/*
 * The rules the call rings rest on: which notice rings loud or quiet, and when a ring channel the
 * user left alone still rings as the app set it up.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public final class CallRingsTest {
    @Test
    public void onlyTheRingingNoticeHasAQuietVariant() {
        NoticeSpec ring = NoticeSpec.callNotification(CallState5.INCOMING, true, true);
        NoticeSpec quiet = CallRingUtils.applyRingFlags(ring);
        assertEquals("call_ring_front", quiet.channel);
        assertEquals(Importance.DEFAULT, quiet.importance);
        assertEquals(ring.id, quiet.id);
        assertSame(ring.style, quiet.style);
        NoticeSpec live = NoticeSpec.callNotification(CallState5.IN_PROGRESS, false, false);
        NoticeSpec missed = NoticeSpec.callNotification(CallState5.MISSED, false, false);
        assertSame(live, CallRingUtils.applyRingFlags(live));
        assertSame(missed, CallRingUtils.applyRingFlags(missed));
    }

    @Test
    public void aRingChannelMatchesOnlyAsSetUp() {
        RingChannelFacts asSet = new RingChannelFacts(4, true, true, CallRingUtils.RING_DURATIONS, true, false);
        assertTrue(CallRingUtils.matchesCall(asSet, 4));
        assertFalse(CallRingUtils.matchesCall(asSet, 3));
        assertFalse(CallRingUtils.matchesCall(null, 4));
        assertFalse(CallRingUtils.matchesCall(new RingChannelFacts(4, false, true, CallRingUtils.RING_DURATIONS, true, false), 4));
        assertFalse(CallRingUtils.matchesCall(new RingChannelFacts(4, true, true, java.util.Arrays.asList(0L, 500L), true, false), 4));
        assertFalse(CallRingUtils.matchesCall(new RingChannelFacts(4, true, true, CallRingUtils.RING_DURATIONS, true, true), 4));
    }
}
