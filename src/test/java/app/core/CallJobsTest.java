/*
 * The call screens' jobs as the app runs them behind the licence: an incoming call rings with its
 * notice, the notice's Decline ends it and its Answer opens the app and answers, a missed call
 * leaves its notice.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.MainActivity;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public final class CallJobsTest {
    @Test
    public void anIncomingCallRingsAndItsNoticeDeclines() throws Exception {
        MainActivity activity = Behind.start();
        CallController2 calls = activity.ghostApp.callController();
        calls.applyEvent(new EngineEvent(new IncomingCall("peer1", new ArrayList(), false)));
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
    public void aMissedCallLeavesItsNotice() throws Exception {
        MainActivity activity = Behind.start();
        activity.ghostApp.callController().applyEvent(new EngineEvent(new MissedCall(0, "peer1")));
        Notification missed = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(5);
        assertNotNull(missed);
        assertEquals(activity.getString(app.ghostline.chat.R.string.call_notice_missed), missed.extras.getString(Notification.EXTRA_TITLE));
    }
}
