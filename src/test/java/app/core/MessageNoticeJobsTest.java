/*
 * Incoming messages, driven from an app behind the licence check with its lock open: a text that
 * arrives from a peer (the line's side) is told to the live line's watch loop, which posts the
 * new-message notice and syncs the chats: the chat list shows it with its unread badge. The
 * notice's look follows what notifications show on the You page (new message: public on
 * mail_dot; hidden: secret on mail_hidden); none is posted while notifications are off or within
 * 5 s of the last; with the chat open, the sync that brings new texts marks it read. A contact
 * request that arrives posts the request notice.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.LineService;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import app.ghostline.chat.R;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public final class MessageNoticeJobsTest {
    private static final String PEER = "0123456789abcdef";

    /**
     * Lets the workers finish and the main thread apply their results (the notice waits 400 ms
     * there), until done holds.
     */
    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The app open on its chats, the line service's safety net having started the line's watch loop. */
    private static MainActivity open() throws Exception {
        MainActivity activity = Behind.unlocked();
        LineService service = Robolectric.buildService(LineService.class).create().startCommand(0, 1).get();
        service.sendBroadcast(new Intent("app.ghostline.chat.SAFETY_NET").setPackage(service.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Notification notice(MainActivity activity) {
        return shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(6);
    }

    /** The new-message notice for a text from PEER, once posted. */
    private static Notification noticeOfAMessage(MainActivity activity) throws InterruptedException {
        NativeBridge.message(PEER, "Hello there");
        settleUntil(() -> notice(activity) != null);
        assertNotNull(notice(activity));
        return notice(activity);
    }

    @Test
    public void anArrivingMessageShowsUnreadInTheChatsAndPostsTheNotice() throws Exception {
        MainActivity activity = open();
        Notification notice = noticeOfAMessage(activity);
        assertEquals("mail_dot", notice.getChannelId());
        assertEquals(Notification.VISIBILITY_PUBLIC, notice.visibility);
        assertEquals(activity.getString(R.string.mail_new_message), notice.extras.getString(Notification.EXTRA_TITLE));

        settleUntil(() -> activity.contentFrame.findViewWithTag("row-badge") != null);
        View row = activity.contentFrame.findViewWithTag("row-" + PEER);
        assertNotNull(row);
        assertEquals("1", ((TextView) row.findViewWithTag("row-badge")).getText().toString());
    }

    @Test
    public void withNotificationsHiddenTheNoticeIsSecret() throws Exception {
        MainActivity activity = open();
        activity.runTertiaryAction();
        activity.contentFrame.findViewWithTag("you-notifications").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) activity.contentFrame.findViewWithTag("notif-lock-shows")).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.contentFrame.findViewWithTag("notif-choice-hidden").performClick();
        settleUntil(() -> activity.ghostApp.vault().loadData().notifyMode == NotifyMode.HIDDEN);
        Notification notice = noticeOfAMessage(activity);
        assertEquals("mail_hidden", notice.getChannelId());
        assertEquals(Notification.VISIBILITY_SECRET, notice.visibility);
    }

    @Test
    public void noNoticeIsPostedWhileNotificationsAreOffOrWithinFiveSecondsOfTheLast() throws Exception {
        MainActivity activity = open();
        NotificationManager notices = activity.getSystemService(NotificationManager.class);
        UnlockScheduler scheduler = activity.ghostApp.timerController().session;
        shadowOf(notices).setNotificationsEnabled(false);
        NativeBridge.message(PEER, "First");
        settleUntil(() -> false);
        assertNull(notice(activity));
        shadowOf(notices).setNotificationsEnabled(true);
        NativeBridge.message(PEER, "Second");
        settleUntil(() -> notice(activity) != null);
        notices.cancel(6);
        NativeBridge.message(PEER, "Third");
        settleUntil(() -> SystemClock.elapsedRealtime() - scheduler.lastSuccessMs >= 3000);
        assertNull(notice(activity));
        settleUntil(() -> SystemClock.elapsedRealtime() - scheduler.lastSuccessMs >= 5000);
        NativeBridge.message(PEER, "Fourth");
        settleUntil(() -> notice(activity) != null);
        assertNotNull(notice(activity));
    }

    @Test
    public void anArrivingContactRequestPostsTheRequestNotice() throws Exception {
        MainActivity activity = open();
        NotificationManager notices = activity.getSystemService(NotificationManager.class);
        NativeBridge.request(PEER, "hi, it's me");
        settleUntil(() -> shadowOf(notices).getNotification(7) != null);
        Notification notice = shadowOf(notices).getNotification(7);
        assertNotNull(notice);
        assertEquals(activity.getString(R.string.mail_new_request), notice.extras.getString(Notification.EXTRA_TITLE));
    }

    /** PEER's unread count in the chat list, -1 while it has no row. */
    private static int unread(MainActivity activity) {
        for (Object row : activity.ghostApp.chatSession.conversationList.rows) {
            if (PEER.equals(((ChatRowView) row).peer)) {
                return ((ChatRowView) row).unread;
            }
        }
        return -1;
    }

    @Test
    public void aMessageArrivingInTheOpenChatIsMarkedRead() throws Exception {
        MainActivity activity = open();
        NativeBridge.message(PEER, "First");
        settleUntil(() -> unread(activity) == 1);
        activity.openConversation(PEER);
        settleUntil(() -> unread(activity) == 0);
        NativeBridge.message(PEER, "Second");
        settleUntil(() -> false);
        activity.ghostApp.syncChats();
        settleUntil(() -> unread(activity) == 0);
        assertEquals(0, unread(activity));
    }
}
