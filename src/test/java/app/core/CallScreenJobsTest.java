/*
 * The call screens' jobs as the app runs them behind the licence: an incoming call rings with its
 * notice, the notice's Decline ends it and its Answer opens the app and answers; the call screen
 * of an incoming call answers, ends and closes; an ended call stands in its peer's call history; a
 * missed call leaves its notice, and a call that rang and ended unanswered shows as missed in its
 * chat row. (The calling screen of a call from the chats: CallJobsTest.)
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
import app.ghostline.chat.MainActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
    public void aCallEndedStandsInTheCallHistoryOfItsPeer() throws Exception {
        MainActivity activity = unlockedWithMicrophone();
        CallController2 calls = activity.ghostApp.callController();
        calls.applyEvent(new EngineEvent(new IncomingCall("peer1", new ArrayList(), false)));
        shadowOf(Looper.getMainLooper()).idle();
        activity.callHost.callView.findViewWithTag("call-btn-answer").performClick();
        activity.callHost.callView.findViewWithTag("call-btn-end").performClick();
        // What opening the chat with peer1 asks for: its call rows, loaded in the background.
        StatusController history = activity.session.sound;
        history.enqueue("peer1");
        for (int i = 0; i < 100 && !history.state.rows.containsKey("peer1"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List rows = (List) history.state.rows.get("peer1");
        assertEquals(1, rows.size());
        assertEquals(CallType.CALL, ((CallRow) rows.get(0)).kind);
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
    public void aCallThatRingsAndEndsUnansweredShowsAsMissedInItsChatRow() throws Exception {
        MainActivity activity = unlockedWithMicrophone();
        CallController2 calls = activity.ghostApp.callController();
        String peer = "0123456789abcdef";
        // The line delivers peer's call, which rings, and the peer gives up before an answer.
        app.ghostline.chat.NativeBridge.ring(peer);
        calls.fetchNativeEvents();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallPhase2.RINGING_IN, calls.session.state);
        app.ghostline.chat.NativeBridge.ringGivenUp();
        calls.fetchNativeEvents();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && root.findViewWithTag("row-missed-line") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(texts(root.findViewWithTag("row-missed-line")).get(0).startsWith("Missed call"));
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
