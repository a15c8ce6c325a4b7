/*
 * Incoming messages, driven from an app behind the licence check with its lock open: a text that
 * arrives from a peer (the line's side) is told to the live line's watch loop, which posts the
 * new-message notice and syncs the chats: the chat list shows it with its unread badge. The
 * notice's look follows what notifications show on the You page (new message: public on
 * mail_dot; hidden: secret on mail_hidden); none is posted while notifications are off or within
 * 5 s of the last, and coming back to the open app clears it; with the chat open, the sync that
 * brings new texts marks it read, not once a tab has left it (nor do the 15 s loop, the screen off
 * and on and the password of sealed data), nor while the app is away, locked or covered by a lock
 * page (the wrong passwords), until the chat shows again. A contact request that arrives posts the
 * request notice, and no new-message notice beside it.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import app.ghostline.chat.R;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public final class MessageNoticeJobsTest {
    private static final String PEER = "0123456789abcdef";

    /**
     * Lets the workers finish and the main thread apply their results (the notice is posted
     * there), until done holds.
     */
    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The app open on its chats, the line service it asked for started (which starts the line's watch loop). */
    private static MainActivity open() throws Exception {
        MainActivity activity = Behind.unlocked();
        Behind.line(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Notification notice(MainActivity activity) {
        return shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(2);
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
        // Sent to the back and brought to the front again, open and unlocked: the notice goes.
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        assertNull(notice(activity));
    }

    @Test
    public void withNotificationsHiddenTheNoticeIsSecret() throws Exception {
        MainActivity activity = open();
        activity.shellLayout.findViewWithTag("tab-" + activity.getString(R.string.tab_you)).performClick();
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
        notices.cancel(2);
        NativeBridge.message(PEER, "Third");
        settleUntil(() -> SystemClock.elapsedRealtime() - scheduler.lastAttemptMs >= 3000);
        assertNull(notice(activity));
        settleUntil(() -> SystemClock.elapsedRealtime() - scheduler.lastAttemptMs >= 5000);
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
        assertNull(notice(activity));
    }

    /** PEER's row in the chat list, or null. */
    private static ChatRowView row(MainActivity activity) {
        for (Object row : activity.ghostApp.chatSession.conversationList.rows) {
            if (PEER.equals(((ChatRowView) row).peer)) {
                return (ChatRowView) row;
            }
        }
        return null;
    }

    /** PEER's unread count in the chat list, -1 while it has no row. */
    private static int unread(MainActivity activity) {
        return row(activity) == null ? -1 : row(activity).unread;
    }

    /** PEER writes "First"; its row, tapped, opens the chat, which reads it. */
    private static void openTheFirstText(MainActivity activity) throws InterruptedException {
        NativeBridge.message(PEER, "First");
        settleUntil(() -> unread(activity) == 1);
        activity.contentFrame.findViewWithTag("row-" + PEER).performClick();
        settleUntil(() -> unread(activity) == 0);
    }

    @Test
    public void aMessageArrivingInTheOpenChatIsMarkedRead() throws Exception {
        MainActivity activity = open();
        openTheFirstText(activity);
        // The sync that the line's watch loop runs for it brings it to the open chat, read: back
        // on the chats, its row has no unread.
        NativeBridge.message(PEER, "Second");
        ChatSessionController chats = activity.ghostApp.chatSession;
        settleUntil(() -> chats.selectedConversation.bubbles.size() == 2);
        activity.onBackPressed();
        settleUntil(() -> unread(activity) == 0);
        assertEquals("Second", row(activity).previewText);
        assertEquals(0, unread(activity));
    }

    @Test
    public void aMessageToAChatLeftByATabStaysUnreadOnItsRow() throws Exception {
        MainActivity activity = open();
        openTheFirstText(activity);
        // Left by the Contacts tab (it stays the chats' selection), the peer writes twice, each
        // taken by its own sync: back on the chats, its row counts both unread.
        PeopleJobsTest.tab(activity, R.string.tab_contacts);
        NativeBridge.message(PEER, "Did it work?");
        settleUntil(() -> "Did it work?".equals(row(activity).previewText));
        NativeBridge.message(PEER, "Anyone there?");
        PeopleJobsTest.tab(activity, R.string.tab_chats);
        settleUntil(() -> unread(activity) == 2 && activity.contentFrame.findViewWithTag("row-badge") != null);
        assertEquals("2", ((TextView) activity.contentFrame.findViewWithTag("row-" + PEER).findViewWithTag("row-badge")).getText().toString());
        // The 15 s loop's reconnect passes and leaves the chat that does not show unread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        settleUntil(() -> unread(activity) != 2);
        assertEquals(2, unread(activity));
    }

    @Test
    public void aMessageToTheOpenChatWhileTheAppIsAwayIsReadOnceItShowsAgain() throws Exception {
        MainActivity activity = open();
        openTheFirstText(activity);
        // Left by Home, the chat open, the peer writes twice, each taken by its own sync (whose
        // rows are read before its mark): its row counts both unread.
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        NativeBridge.message(PEER, "Written while you were away");
        settleUntil(() -> "Written while you were away".equals(row(activity).previewText));
        NativeBridge.message(PEER, "Still there?");
        settleUntil(() -> "Still there?".equals(row(activity).previewText) && unread(activity) != 0);
        assertEquals(2, unread(activity));
        // Back in front, the lock asks for the password (Lock after: Immediately), the texts still
        // unread; once it opens, the chat shows again: what came is read.
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        settleUntil(() -> unread(activity) != 2);
        assertEquals(2, unread(activity));
        LockJobsTest.unlockWith(activity, Behind.PASSWORD);
        settleUntil(() -> unread(activity) == 0);
        assertEquals(0, unread(activity));
    }

    @Test
    public void aChatLeftByATabKeepsItsCountThroughTheLockAndThePassword() throws Exception {
        MainActivity activity = LockJobsTest.sealed();
        Behind.line(activity);
        activity.onBackPressed();
        PeopleJobsTest.tab(activity, R.string.tab_chats);
        openTheFirstText(activity);
        // Left by the You tab, the peer writes; the screen goes off and on (the key not kept) and
        // the password opens the app: the unlock's syncs leave the chat that does not show unread.
        PeopleJobsTest.tab(activity, R.string.tab_you);
        NativeBridge.message(PEER, "Left by You?");
        settleUntil(() -> unread(activity) == 1);
        activity.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF));
        activity.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settleUntil(() -> activity.lockActive);
        LockJobsTest.unlockWith(activity, Behind.PASSWORD);
        settleUntil(() -> unread(activity) != 1);
        assertEquals(1, unread(activity));
        for (Object chat : (java.util.List) ((SuccessResult) activity.ghostApp.chatSession.refreshState()).value) {
            if (PEER.equals(((Conversation) chat).peer)) {
                assertEquals(1, ((Conversation) chat).unread);
            }
        }
    }

    @Test
    public void textsToTheOpenChatUnderTheWrongPasswordsPageAreReadOnceItsOkIsTapped() throws Exception {
        MainActivity activity = open();
        openTheFirstText(activity);
        // Home, back (Lock after: Immediately), a wrong password, then the right: the page that
        // tells of the wrong one covers the chat, and two texts that come stay unread under it (each
        // sync reads its rows before its mark).
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        LockJobsTest.unlockWith(activity, "not the password at all");
        LockJobsTest.unlockWith(activity, Behind.PASSWORD);
        assertTrue(LockJobsTest.texts(activity).contains("Wrong passwords"));
        NativeBridge.message(PEER, "Under the page");
        settleUntil(() -> "Under the page".equals(row(activity).previewText));
        NativeBridge.message(PEER, "Still under it");
        settleUntil(() -> "Still under it".equals(row(activity).previewText) && unread(activity) != 1);
        assertEquals(2, unread(activity));
        LockJobsTest.click(activity, "OK");
        settleUntil(() -> unread(activity) == 0);
        assertEquals(0, unread(activity));
    }
}
