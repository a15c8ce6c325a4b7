/*
 * The call screens' jobs as the app runs them behind the licence: an incoming call rings with its
 * notice, the notice's Decline ends it and its Answer opens the app and answers; the call screen
 * of an incoming call answers, ends and closes; an ended call stands in its peer's call history; a
 * missed call leaves its notice, and a call that rang and ended unanswered shows as missed in its
 * chat row until its chat is seen. A contact's call rings through the line's side (the stand-in's
 * ring), which wakes the line service's watch loop. (The calling screen of a call from the chats:
 * CallJobsTest.)
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.LineService;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public final class CallScreenJobsTest {
    @Test
    public void anIncomingCallRingsAndItsNoticeDeclines() throws Exception {
        MainActivity activity = lineOpen();
        CallController2 calls = activity.ghostApp.callController();
        ring(activity);
        assertEquals(CallPhase2.RINGING_IN, calls.session.state);
        assertEquals(CallState3.INCOMING, calls.session.endReason);
        assertTrue(calls.session.incomingPending);
        NotificationManager notices = activity.getSystemService(NotificationManager.class);
        Notification ring = shadowOf(notices).getNotification(3);
        assertNotNull(ring);
        assertEquals("call_ring", ring.getChannelId());
        assertEquals(AlertVolume.LOUD, ViewUtils.dataHelper);
        // The notice's Decline is a broadcast to the app's receiver.
        PendingIntent decline = (PendingIntent) ring.extras.getParcelable(Notification.EXTRA_DECLINE_INTENT);
        decline.send();
        // the core ends the ring declined here
        settleUntil(() -> calls.session.state == CallPhase2.IDLE);
        assertEquals(CallPhase2.IDLE, calls.session.state);
        assertNull(shadowOf(notices).getNotification(3));
    }

    @Test
    public void theRingNoticesAnswerOpensTheAppAndAnswers() throws Exception {
        MainActivity activity = lineOpen();
        CallController2 calls = activity.ghostApp.callController();
        ring(activity);
        NotificationManager notices = activity.getSystemService(NotificationManager.class);
        PendingIntent answer = (PendingIntent) shadowOf(notices).getNotification(3).extras.getParcelable(Notification.EXTRA_ANSWER_INTENT);
        Intent opened = shadowOf(answer).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        assertEquals(CallPhase2.CONNECTED, calls.session.state);
        assertNull(shadowOf(notices).getNotification(3));
    }

    @Test
    public void anIncomingCallShowsItsScreenThatAnswersEndsAndCloses() throws Exception {
        MainActivity activity = lineOpen();
        CallController2 calls = activity.ghostApp.callController();
        ring(activity);
        CallScreenPresenter screen = activity.callHost;
        assertEquals(CallState2.INCOMING, screen.lastState.kind);
        assertTrue(texts(screen.callView).contains("Voice call"));
        screen.callView.findViewWithTag("call-btn-answer").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallPhase2.CONNECTED, calls.session.state);
        assertEquals(CallState2.IN_CALL, screen.lastState.kind);
        // A voice call's clock stands alone under the name.
        assertTrue(texts(screen.callView).contains("00:00"));
        // Minimize sends the app to the back; the call goes on.
        screen.callView.findViewWithTag("call-minimize").performClick();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals(CallPhase2.CONNECTED, calls.session.state);
        screen.callView.findViewWithTag("call-btn-end").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallState2.ENDED, screen.lastState.kind);
        // The ended screen closes on its own after a few seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(screen.callView);
        assertNull(screen.lastState);
    }

    @Test
    public void aLockedAppRingsOnlyByItsNotice() throws Exception {
        MainActivity activity = lineOpen();
        // The line's notice's Lock now: Android hands its intent to the running line service.
        LineService line = activity.ghostApp.lineService;
        Notification.Action lockNow = shadowOf(line).getLastForegroundNotification().actions[0];
        assertEquals(activity.getString(app.ghostline.chat.R.string.line_lock_now), lockNow.title.toString());
        line.onStartCommand(shadowOf(lockNow.actionIntent).getSavedIntent(), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.ghostApp.isLocked());
        ring(activity);
        assertNull(activity.callHost.lastState);
        assertNull(activity.callHost.callView);
        assertNotNull(shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(3));
    }

    @Test
    public void aVideoRingSaysSoAndAnEndedCallsBackClosesItsScreen() throws Exception {
        MainActivity activity = lineOpen();
        CallController2 calls = activity.ghostApp.callController();
        CallScreenPresenter screen = activity.callHost;
        // The stand-in's ring (the line's side) rings voice only: a video ring is the core's event.
        calls.applyEvent(new EngineEvent(new IncomingCall(PEER, new ArrayList(), true)));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(screen.callView);
        assertTrue(shown.contains("Incoming video call"));
        assertTrue(shown.contains("Accept video"));
        screen.callView.findViewWithTag("call-btn-decline").performClick();
        // the stand-in never rang this one, so the core's end of it is its event too
        calls.applyEvent(new EngineEvent(new Ended(CallEndReason.HUNG_UP)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.lastState);
        // A voice call answered and ended: its ended screen's back closes it at once.
        ring(activity);
        screen.callView.findViewWithTag("call-btn-answer").performClick();
        screen.callView.findViewWithTag("call-btn-end").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallState2.ENDED, screen.lastState.kind);
        screen.callView.findViewWithTag("call-minimize").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.lastState);
        assertNull(screen.callView);
    }

    @Test
    public void aRingWakesTheLineWhoseCallBitBringsTheRingNoticeAndTheCallScreen() throws Exception {
        MainActivity activity = lineOpen();
        NativeBridge.ring(PEER);
        settleUntil(() -> activity.callHost.lastState != null);
        assertEquals(CallState2.INCOMING, activity.callHost.lastState.kind);
        assertEquals(PEER, activity.ghostApp.callController().session.peer);
        // the wake's plain ringing notice came first: the call's own, with its Decline, took its place
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Notification ring = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals("call_ring", ring.getChannelId());
        assertNotNull(ring.extras.getParcelable(Notification.EXTRA_DECLINE_INTENT));
    }

    @Test
    public void aRingDeclinedHereEndsSoTheNextCallGoesOut() throws Exception {
        MainActivity activity = lineOpen();
        CallController2 calls = activity.ghostApp.callController();
        NativeBridge.ring(PEER);
        settleUntil(() -> activity.callHost.callView != null);
        activity.callHost.callView.findViewWithTag("call-btn-decline").performClick();
        settleUntil(() -> calls.session.state == CallPhase2.IDLE);
        // the core ends the call that never connected: nothing stands in the way of the next one
        assertEquals(CallPhase2.IDLE, calls.session.state);
        // no ringing notice stays, neither the call's nor the plain one of the line's wake
        assertNull(shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(3));
        openChat(activity, PEER);
        activity.contentFrame.findViewWithTag("call-header-call").performClick();
        settleUntil(() -> calls.session.state == CallPhase2.RINGING_OUT);
        assertEquals(CallPhase2.RINGING_OUT, calls.session.state);
        assertEquals(java.util.Arrays.asList(CallType.DECLINED), kinds(history(activity, PEER, 1)));
    }

    @Test
    public void aCallEndedStandsInTheCallHistoryOfItsPeerOnly() throws Exception {
        MainActivity activity = lineOpen();
        NativeBridge.ring(PEER);
        settleUntil(() -> activity.callHost.callView != null);
        activity.callHost.callView.findViewWithTag("call-btn-answer").performClick();
        activity.callHost.callView.findViewWithTag("call-btn-end").performClick();
        assertEquals(java.util.Arrays.asList(CallType.CALL), kinds(history(activity, PEER, 1)));
        // another contact's chat (its message made it one) has no call rows
        NativeBridge.message(OTHER, "hi");
        assertEquals(new ArrayList(), history(activity, OTHER, 0));
    }

    @Test
    public void aCallThatRingsAndEndsUnansweredLeavesItsNoticeAndShowsAsMissedUntilItsChatIsSeen() throws Exception {
        MainActivity activity = lineOpen();
        // Another's text comes first; the line then delivers the peer's call, which rings, and the
        // peer gives up before an answer.
        NativeBridge.message(OTHER, "hi");
        settleUntil(() -> activity.contentFrame.findViewWithTag("row-" + OTHER) != null);
        Thread.sleep(1000);
        ring(activity);
        NativeBridge.ringGivenUp();
        NotificationManager notices = activity.getSystemService(NotificationManager.class);
        settleUntil(() -> shadowOf(notices).getNotification(5) != null);
        assertEquals(activity.getString(app.ghostline.chat.R.string.call_notice_missed), shadowOf(notices).getNotification(5).extras.getString(Notification.EXTRA_TITLE));
        View root = activity.getWindow().getDecorView();
        settleUntil(() -> root.findViewWithTag("row-missed-line") != null);
        assertTrue(texts(root.findViewWithTag("row-missed-line")).get(0).startsWith("Missed call"));
        // The missed call is the newest thing in the chats, so its row stands above the text's.
        List<String> shown = texts(root);
        assertTrue(shown.indexOf(texts(root.findViewWithTag("row-" + PEER)).get(0)) < shown.indexOf(texts(root.findViewWithTag("row-" + OTHER)).get(0)));
        // The chat shows it as a missed call's row, and once seen there (op 72) its count is cleared.
        List rows = history(activity, PEER, 1);
        assertEquals(java.util.Arrays.asList(CallType.MISSED), kinds(rows));
        StatusController history = activity.session.sound;
        settleUntil(() -> history.state.missed.containsKey(PEER) && ((MissedCallInfo) history.state.missed.get(PEER)).unseen == 0);
        assertEquals(0, ((MissedCallInfo) history.state.missed.get(PEER)).unseen);
        assertNotNull(root.findViewWithTag("call-row-missed"));
        // Back on the chats, the missed line is gone.
        activity.onBackPressed();
        settleUntil(() -> root.findViewWithTag("row-missed-line") == null);
        assertNull(root.findViewWithTag("row-missed-line"));
        // Its chat opened again and left by a tab, the next ring given up is not seen: the row says so.
        openChat(activity, PEER);
        PeopleJobsTest.tab(activity, app.ghostline.chat.R.string.tab_chats);
        ring(activity);
        NativeBridge.ringGivenUp();
        settleUntil(() -> root.findViewWithTag("row-missed-line") != null);
        // It stays once the loads that follow the call's end are done.
        settleUntil(() -> root.findViewWithTag("row-missed-line") == null);
        assertNotNull(root.findViewWithTag("row-missed-line"));
        assertTrue(texts(root.findViewWithTag("row-missed-line")).get(0).startsWith("Missed call"));
        assertEquals(1, ((MissedCallInfo) history.state.missed.get(PEER)).unseen);
    }

    private static final String PEER = "0123456789abcdef";
    private static final String OTHER = "fedcba9876543210";

    /**
     * Behind the licence with the microphone allowed, open on the chats with the line service
     * started as Android starts it (its watch loop running), PEER added as a contact.
     */
    private static MainActivity lineOpen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity activity = PeopleJobsTest.open();
        PeopleJobsTest.addContact(activity);
        PeopleJobsTest.tab(activity, app.ghostline.chat.R.string.tab_chats);
        return activity;
    }

    /** PEER's call rings through the line's side; the line's wake brings it in. */
    private static void ring(MainActivity activity) throws InterruptedException {
        NativeBridge.ring(PEER);
        CallController2 calls = activity.ghostApp.callController();
        settleUntil(() -> calls.session.state == CallPhase2.RINGING_IN);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** peer's chat, from its row on the chats. */
    private static void openChat(MainActivity activity, String peer) throws InterruptedException {
        PeopleJobsTest.tab(activity, app.ghostline.chat.R.string.tab_chats);
        settleUntil(() -> activity.contentFrame.findViewWithTag("row-" + peer) != null);
        activity.contentFrame.findViewWithTag("row-" + peer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the workers and the line's loop run and the main thread's clock go on, until done holds. */
    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The call rows of peer's chat, as opening it loads them, once it has count rows. */
    private static List history(MainActivity activity, String peer, int count) throws InterruptedException {
        openChat(activity, peer);
        StatusController history = activity.session.sound;
        settleUntil(() -> history.state.rows.containsKey(peer) && ((List) history.state.rows.get(peer)).size() == count);
        return (List) history.state.rows.get(peer);
    }

    private static List<CallType> kinds(List rows) {
        List<CallType> kinds = new ArrayList<>();
        for (Object row : rows) {
            kinds.add(((CallRow) row).kind);
        }
        return kinds;
    }

    /** The texts shown below view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
