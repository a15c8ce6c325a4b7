/*
 * The rules the call screen and the call notices rest on: when the call screen shows, which notice
 * each call state posts, and when a ring counts as heard in the app (the quiet ring).
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ghostline.chat.R;
import org.junit.Test;

public final class CallRulesTest {
    @Test
    public void theCallScreenShowsOnlyForARingingOrConnectedCallInAResumedApp() {
        assertTrue(CallStateRules.shouldShowCall(CallPhase2.RINGING_IN, false, true, null));
        assertTrue(CallStateRules.shouldShowCall(CallPhase2.CONNECTED, false, true, LockSetupStep.NONE));
        assertTrue(CallStateRules.shouldShowCall(CallPhase2.CONNECTED, false, true, LockSetupStep.CHECK));
        assertFalse(CallStateRules.shouldShowCall(CallPhase2.DIALING, false, true, null));
        assertFalse(CallStateRules.shouldShowCall(CallPhase2.IDLE, false, true, null));
        assertFalse(CallStateRules.shouldShowCall(CallPhase2.CONNECTED, true, true, null));
        assertFalse(CallStateRules.shouldShowCall(CallPhase2.RINGING_IN, false, false, null));
    }

    @Test
    public void eachCallStatePostsItsOwnNotice() {
        NoticeSpec ring = NoticeSpec.callNotification(CallState5.INCOMING, true, true);
        // the plain ringing notice's id (CallNotifier.showIncomingCall), whose place it takes
        assertEquals(3, ring.id);
        assertEquals("call_ring", ring.channel);
        assertEquals(NoticeStyle.CALL_INCOMING, ring.style);
        assertEquals(AppOpenChoice.DECLINE_STAYS_CLOSED, ((NoticeAction) ring.actions.get(0)).kind);
        assertEquals(AppOpenChoice.ANSWER_OPENS_APP, ((NoticeAction) ring.actions.get(1)).kind);
        assertTrue(ring.rings);
        assertNull(ring.text);
        // Without previews the ring is a plain one; without a full-screen intent it says to open the app.
        NoticeSpec plain = NoticeSpec.callNotification(CallState5.INCOMING_VIDEO, false, false);
        assertEquals(NoticeStyle.PLAIN_RING, plain.style);
        assertEquals(Integer.valueOf(R.string.call_notice_open_to_answer), plain.text);
        assertEquals(R.string.call_notice_incoming_video, plain.title);
        NoticeSpec live = NoticeSpec.callNotification(CallState5.IN_PROGRESS, false, false);
        assertEquals(4, live.id);
        assertTrue(live.ongoing);
        assertFalse(live.rings);
        NoticeSpec missed = NoticeSpec.callNotification(CallState5.MISSED, false, false);
        assertEquals(5, missed.id);
        assertEquals(R.string.call_notice_missed, missed.title);
        assertTrue(missed.autoCancel);
        assertTrue(missed.badge);
        assertFalse(CallRingUtils.hasAnswerOpensApp(missed));
        assertTrue(CallRingUtils.hasAnswerOpensApp(ring));
    }

    @Test
    public void aRingIsHeardInTheAppOnlyWhenTheCallScreenIsInFront() {
        RingFacts inFront = new RingFacts(CallPhase2.RINGING_IN, false, true, true, true, LockSetupStep.NONE, true);
        assertTrue(CallRingUtils.isRingingActive(inFront));
        assertFalse(CallRingUtils.isRingingActive(new RingFacts(CallPhase2.RINGING_IN, false, true, true, true, LockSetupStep.NONE, false)));
        assertFalse(CallRingUtils.isRingingActive(new RingFacts(CallPhase2.RINGING_IN, false, false, true, true, LockSetupStep.NONE, true)));
        assertFalse(CallRingUtils.isRingingActive(new RingFacts(CallPhase2.RINGING_IN, false, true, true, true, null, true)));
        assertFalse(CallRingUtils.isRingingActive(new RingFacts(CallPhase2.CONNECTED, false, true, true, true, LockSetupStep.NONE, true)));
    }
}
