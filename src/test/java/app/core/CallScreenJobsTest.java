/*
 * The call screens' jobs as the app runs them behind the licence: an incoming call rings with its
 * notice, the notice's Decline ends it and its Answer opens the app and answers; the call screen
 * of an incoming call answers, ends and closes; an ended call stands in its peer's call history; a
 * missed call leaves its notice, and a call that rang and ended unanswered shows as missed in its
 * chat row until its chat is seen. (The calling screen of a call from the chats: CallJobsTest.)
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
import app.ghostline.chat.Behind;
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
        MainActivity activity = Behind.start();
        CallController2 calls = activity.ghostApp.callController();
        calls.applyEvent(new EngineEvent(new IncomingCall("peer1", new ArrayList(), false)));
        assertEquals(CallPhase2.RINGING_IN, calls.session.state);
        assertEquals(CallState3.INCOMING, calls.session.endReason);
        assertTrue(calls.session.incomingPending);
        NotificationManager notices = activity.getSystemService(NotificationManager.class);
        Notification ring = shadowOf(notices).getNotification(2);
        assertNotNull(ring);
        assertEquals("call_ring", ring.getChannelId());
        assertEquals(AlertVolume.LOUD, ViewUtils.dataHelper);
        // The notice's Decline is a broadcast to the app's receiver.
        PendingIntent decline = (PendingIntent) ring.extras.getParcelable(Notification.EXTRA_DECLINE_INTENT);
        decline.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallPhase2.ENDING, calls.session.state);
        assertNull(shadowOf(notices).getNotification(2));
    }

    @Test
    public void theRingNoticesAnswerOpensTheAppAndAnswers() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Behind.start();
        CallController2 calls = activity.ghostApp.callController();
        calls.applyEvent(new EngineEvent(new IncomingCall("peer1", new ArrayList(), false)));
        NotificationManager notices = activity.getSystemService(NotificationManager.class);
        PendingIntent answer = (PendingIntent) shadowOf(notices).getNotification(2).extras.getParcelable(Notification.EXTRA_ANSWER_INTENT);
        Intent opened = shadowOf(answer).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        assertEquals(CallPhase2.CONNECTED, calls.session.state);
        assertNull(shadowOf(notices).getNotification(2));
    }

    @Test
    public void anIncomingCallShowsItsScreenThatAnswersEndsAndCloses() throws Exception {
        MainActivity activity = unlockedWithMicrophone();
        CallController2 calls = activity.ghostApp.callController();
        calls.applyEvent(new EngineEvent(new IncomingCall("peer1", new ArrayList(), false)));
        shadowOf(Looper.getMainLooper()).idle();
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
        MainActivity activity = unlockedWithMicrophone();
        activity.ghostApp.onLocked();
        shadowOf(Looper.getMainLooper()).idle();
        activity.ghostApp.callController().applyEvent(new EngineEvent(new IncomingCall("peer1", new ArrayList(), false)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.callHost.lastState);
        assertNull(activity.callHost.callView);
        assertNotNull(shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(2));
    }

    @Test
    public void aVideoRingSaysSoAndAnEndedCallsBackClosesItsScreen() throws Exception {
        MainActivity activity = unlockedWithMicrophone();
        CallController2 calls = activity.ghostApp.callController();
        CallScreenPresenter screen = activity.callHost;
        calls.applyEvent(new EngineEvent(new IncomingCall("peer1", new ArrayList(), true)));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(screen.callView);
        assertTrue(shown.contains("Incoming video call"));
        assertTrue(shown.contains("Accept video"));
        screen.callView.findViewWithTag("call-btn-decline").performClick();
        calls.applyEvent(new EngineEvent(new Ended(CallEndReason.HUNG_UP)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.lastState);
        // A voice call answered and ended: its ended screen's back closes it at once.
        calls.applyEvent(new EngineEvent(new IncomingCall("peer1", new ArrayList(), false)));
        shadowOf(Looper.getMainLooper()).idle();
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
        Notification ring = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(2);
        assertEquals("call_ring", ring.getChannelId());
    }

    @Test
    public void aRingDeclinedHereEndsSoTheNextCallGoesOut() throws Exception {
        MainActivity activity = lineOpen();
        CallController2 calls = activity.ghostApp.callController();
        NativeBridge.ring(PEER);
        settleUntil(() -> activity.callHost.callView != null);
        activity.callHost.callView.findViewWithTag("call-btn-decline").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the core ends the call that never connected: nothing stands in the way of the next one
        assertEquals(CallPhase2.IDLE, calls.session.state);
        activity.sendTextMessage(PEER);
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
        assertEquals(new ArrayList(), history(activity, "fedcba9876543210", 0));
    }

    @Test
    public void aMissedCallLeavesItsNotice() throws Exception {
        MainActivity activity = Behind.start();
        activity.ghostApp.callController().applyEvent(new EngineEvent(new MissedCall(0, "peer1")));
        Notification missed = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(5);
        assertNotNull(missed);
        assertEquals(activity.getString(app.ghostline.chat.R.string.call_notice_missed), missed.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aCallThatRingsAndEndsUnansweredShowsAsMissedInItsChatRowAndInTheChat() throws Exception {
        MainActivity activity = lineOpen();
        CallController2 calls = activity.ghostApp.callController();
        // The line delivers the peer's call, which rings, and the peer gives up before an answer.
        NativeBridge.ring(PEER);
        settleUntil(() -> calls.session.state == CallPhase2.RINGING_IN);
        NativeBridge.ringGivenUp();
        View root = activity.getWindow().getDecorView();
        settleUntil(() -> root.findViewWithTag("row-missed-line") != null);
        assertTrue(texts(root.findViewWithTag("row-missed-line")).get(0).startsWith("Missed call"));
        // The chat shows it as a missed call's row, and once seen there its count is cleared.
        List rows = history(activity, PEER, 1);
        assertEquals(java.util.Arrays.asList(CallType.MISSED), kinds(rows));
        StatusController history = activity.session.sound;
        settleUntil(() -> history.state.missed.containsKey(PEER) && ((MissedCallInfo) history.state.missed.get(PEER)).unseen == 0);
        assertEquals(0, ((MissedCallInfo) history.state.missed.get(PEER)).unseen);
        assertNotNull(root.findViewWithTag("call-row-missed"));
    }

    @Test
    public void aMissedCallsLineLeavesTheChatsOnceItsChatIsSeen() throws Exception {
        MainActivity activity = lineOpen();
        CallController2 calls = activity.ghostApp.callController();
        NativeBridge.ring(PEER);
        settleUntil(() -> calls.session.state == CallPhase2.RINGING_IN);
        NativeBridge.ringGivenUp();
        View root = activity.getWindow().getDecorView();
        settleUntil(() -> root.findViewWithTag("row-missed-line") != null);
        assertNotNull(root.findViewWithTag("row-missed-line"));
        // Seen in its chat (op 72), then back on the chats.
        activity.openConversation(PEER);
        StatusController history = activity.session.sound;
        settleUntil(() -> history.state.missed.containsKey(PEER) && ((MissedCallInfo) history.state.missed.get(PEER)).unseen == 0);
        activity.handleBackPress();
        settleUntil(() -> root.findViewWithTag("row-missed-line") == null);
        assertNull(root.findViewWithTag("row-missed-line"));
    }

    private static final String PEER = "0123456789abcdef";

    /**
     * Behind the licence with the microphone allowed, open on the chats, the line service's
     * safety net having started the line's watch loop (as on a phone once the app runs).
     */
    private static MainActivity lineOpen() throws Exception {
        MainActivity activity = unlockedWithMicrophone();
        LineService service = Robolectric.buildService(LineService.class).create().startCommand(0, 1).get();
        service.sendBroadcast(new Intent("app.ghostline.chat.SAFETY_NET").setPackage(service.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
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
        activity.openConversation(peer);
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

    private static MainActivity unlockedWithMicrophone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        return Behind.unlocked();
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
