/*
 * The chat jobs: a text sent from the conversation screen and its states, replies, the message
 * actions, disappearing and view-once messages and voice messages, the timer for new chats, a
 * picture's preview timer, which the picture sent keeps, and the peer's rename shown in the open
 * chat. (The chat name is set on the You page: PeopleJobsTest.)
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public final class ChatJobsTest {
    static final String PEER = "0123456789abcdef";

    /** Waits for the app's background work, idling the main looper, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Behind the licence, PEER added as a contact, its chat opened from its row on the chats. */
    static ConversationScreen openChat() throws Exception {
        MainActivity activity = PeopleJobsTest.open();
        PeopleJobsTest.addContact(activity);
        PeopleJobsTest.chat(activity);
        await(() -> activity.conversationScreen.screenHost.resources.selectedConversation.loaded);
        return activity.conversationScreen;
    }

    /** The bubbles of the open chat. */
    static List<MessageItem> bubbles(ConversationScreen screen) {
        return screen.screenHost.resources.selectedConversation.bubbles;
    }

    /** Types text in the composer and taps send. */
    static void send(ConversationScreen screen, String text) throws InterruptedException {
        screen.composer.setText(text);
        screen.sendButton.performClick();
        await(() -> !bubbles(screen).isEmpty() && !bubbles(screen).get(bubbles(screen).size() - 1).id.startsWith("pending-"));
    }

    /** Waits, the app's clock running, until the newest bubble's state line says key. */
    static void awaitState(ConversationScreen screen, ConnKeyState key) throws InterruptedException {
        for (int i = 0; i < 100 && bubbles(screen).get(bubbles(screen).size() - 1).label.key != key; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        assertEquals(key, bubbles(screen).get(bubbles(screen).size() - 1).label.key);
    }

    @Test
    public void aTextSentGoesOutIsDeliveredAndReadAndLeadsItsChatsRow() throws Exception {
        ConversationScreen screen = openChat();
        ChatSessionController chat = screen.screenHost.resources;
        screen.composer.setText("  hello there ");
        screen.sendButton.performClick();
        // At once: the composer is empty and the text shows as a pending bubble.
        assertEquals("", screen.composer.getText().toString());
        MessageItem pending = bubbles(screen).get(0);
        assertTrue(pending.id.startsWith("pending-"));
        assertEquals("hello there", pending.text);
        assertEquals(ConnKeyState.MSG_PENDING, pending.label.key);
        // The sent messages' follow-up finds it gone out; the peer's phone then gets it and reads it.
        awaitState(screen, ConnKeyState.MSG_SENT);
        assertEquals(1, bubbles(screen).size());
        assertNull(chat.selectedConversation.error);
        NativeBridge.delivered(PEER);
        awaitState(screen, ConnKeyState.MSG_DELIVERED);
        NativeBridge.read(PEER);
        awaitState(screen, ConnKeyState.MSG_READ);
        // Back on the chats, its row shows the text as the own last word, with its tick: read.
        MainActivity activity = screen.screenHost.activity;
        activity.onBackPressed();
        String read = activity.getString(app.ghostline.chat.R.string.msg_read);
        BooleanSupplier ticked = () -> {
            View tick = activity.chatListScreen.root.findViewWithTag("row-sent-tick");
            return tick != null && read.contentEquals(tick.getContentDescription());
        };
        await(() -> texts(activity.chatListScreen.root).contains("hello there") && ticked.getAsBoolean());
        assertTrue(texts(activity.chatListScreen.root).contains("hello there"));
        assertTrue(chat.chatListLook().rows.get(0).previewIsOwn);
        assertTrue(ticked.getAsBoolean());
    }

    @Test
    public void aTurnOfThePhoneKeepsTheOpenChatAndItsTypedText() throws Exception {
        ConversationScreen screen = openChat();
        screen.composer.setText("Rope at the bow");
        // The phone turned, as the system turns it (the manifest's configChanges honoured).
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity turned = Behind.controller.configurationChange().get();
        await(() -> turned.screen == Screen.CONVERSATION);
        assertEquals(Screen.CONVERSATION, turned.screen);
        assertTrue(turned.conversationScreen.composer.isShown());
        assertEquals("Rope at the bow", turned.conversationScreen.composer.getText().toString());
    }

    @Test
    public void aRenameByThePeerShowsItsLineInTheOpenChat() throws Exception {
        ConversationScreen screen = openChat();
        // With the chat open the peer renames itself, then writes (the line's side).
        NativeBridge.name(PEER, "Captain Teo");
        NativeBridge.message(PEER, "Aye");
        String line = screen.screenHost.activity.getString(app.ghostline.chat.R.string.chat_name_changed, "Captain Teo");
        BooleanSupplier shown = () -> {
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < screen.transcriptAdapter.getCount(); i++) {
                rows.append(texts(newestRowOf(screen, i)));
            }
            return rows.toString().contains("Aye") && rows.toString().contains(line);
        };
        await(shown);
        assertTrue(shown.getAsBoolean());
    }

    @Test
    public void aTextSentWhileTheTunnelIsDownIsNotSentUntilTriedAgain() throws Exception {
        ConversationScreen screen = openChat();
        NativeBridge.tunnelDown(1);
        send(screen, "later");
        awaitState(screen, ConnKeyState.MSG_NOT_SENT);
        assertTrue(bubbles(screen).get(0).canRetry);
        // Try again while still down: refused, the text stays not sent.
        newestRow(screen).findViewWithTag("try-again").performClick();
        await(() -> screen.screenHost.resources.selectedConversation.error != null);
        assertEquals(ConnKeyState.MSG_TRY_AGAIN, screen.screenHost.resources.selectedConversation.error.key);
        assertEquals(ConnKeyState.MSG_NOT_SENT, bubbles(screen).get(0).label.key);
        // Up again, a try sends it.
        NativeBridge.tunnelUp();
        newestRow(screen).findViewWithTag("try-again").performClick();
        awaitState(screen, ConnKeyState.MSG_SENT);
        assertFalse(bubbles(screen).get(0).canRetry);
    }

    /** The first view under v (v itself included) that is an instance of type, or null. */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown under v, one after another. */
    static String texts(View v) {
        StringBuilder all = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(' ').append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    /** The transcript row of the newest bubble, as the list shows it. */
    static View newestRow(ConversationScreen screen) {
        return screen.transcriptAdapter.getView(screen.transcriptAdapter.getCount() - 1, null, screen.transcriptList);
    }

    /** The transcript row of bubble n. */
    static View newestRowOf(ConversationScreen screen, int n) {
        return screen.transcriptAdapter.getView(n, null, screen.transcriptList);
    }

    /** Long-presses the newest bubble and waits for the message menu; taps its row tagged tag. */
    static MessageActionController menu(ConversationScreen screen, String tag) throws InterruptedException {
        MessageActionController actions = showMenu(screen, tag);
        screen.root.findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return actions;
    }

    /** Long-presses the newest bubble and waits for the message menu's row tagged tag. */
    static MessageActionController showMenu(ConversationScreen screen, String tag) throws InterruptedException {
        MessageActionController actions = screen.screenHost.session.state;
        View row = newestRow(screen);
        View bubble = row.findViewWithTag("msg-bubble");
        for (View v = find(row, ViewGroup.class); bubble == null && v != null; ) {
            bubble = v.isLongClickable() ? v : null;
            v = v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0 ? ((ViewGroup) v).getChildAt(0) : null;
        }
        assertTrue(bubble.performLongClick());
        await(() -> screen.root.findViewWithTag(tag) != null);
        return actions;
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        ConversationScreen screen = openChat();
        send(screen, "copy me");
        MessageActionController actions = menu(screen, "msg-menu-copy");
        ClipboardManager clipboard = screen.root.getContext().getSystemService(ClipboardManager.class);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(actions.state.sheet);
        assertNull(screen.root.findViewWithTag("msg-sheet"));
    }

    @Test
    public void anEditReplacesTheTextOfAnOwnMessage() throws Exception {
        ConversationScreen screen = openChat();
        send(screen, "helo");
        awaitState(screen, ConnKeyState.MSG_SENT);
        NativeBridge.tunnelDown(1);
        screen.composer.setText("draft");
        MessageActionController actions = menu(screen, "msg-menu-edit");
        assertEquals("helo", screen.composer.getText().toString());
        screen.composer.setText("hello");
        screen.sendButton.performClick();
        await(() -> bubbles(screen).get(0).text.equals("hello"));
        assertEquals("hello", bubbles(screen).get(0).text);
        assertEquals(1, bubbles(screen).size());
        assertNull(actions.state.edit);
        // The bubble says it was edited, not yet confirmed by the peer; with the tunnel up again the
        // edit goes, and the peer has it.
        await(() -> bubbles(screen).get(0).edited == 1);
        TextView edited = newestRow(screen).findViewWithTag("edited-label");
        assertTrue(edited.getText().toString().contains(screen.root.getContext().getString(app.ghostline.chat.R.string.msg_edit_unconfirmed)));
        NativeBridge.tunnelUp();
        String confirmed = screen.root.getContext().getString(app.ghostline.chat.R.string.msg_edited);
        for (int i = 0; i < 500 && !texts(newestRow(screen).findViewWithTag("edited-label")).contains(confirmed); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        assertTrue(texts(newestRow(screen).findViewWithTag("edited-label")).contains(confirmed));
        // Read by the peer and the follow-up poll long over, an edit with the tunnel up goes at once:
        // the chat's next load shows it stored by the peer, the peer writing nothing.
        NativeBridge.read(PEER);
        awaitState(screen, ConnKeyState.MSG_READ);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        menu(screen, "msg-menu-edit");
        screen.composer.setText("hello!");
        screen.sendButton.performClick();
        for (int i = 0; i < 15 && !(bubbles(screen).get(0).edited == 2 && texts(newestRow(screen).findViewWithTag("edited-label")).contains(confirmed)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        assertEquals("hello!", bubbles(screen).get(0).text);
        assertEquals(2, bubbles(screen).get(0).edited);
        assertTrue(texts(newestRow(screen).findViewWithTag("edited-label")).contains(confirmed));
    }

    @Test
    public void deleteForMeRemovesTheMessageHere() throws Exception {
        ConversationScreen screen = openChat();
        send(screen, "first");
        send(screen, "second");
        awaitState(screen, ConnKeyState.MSG_SENT);
        menu(screen, "msg-menu-delete");
        screen.root.findViewWithTag("msg-del-me").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.root.findViewWithTag("msg-confirm-go").performClick();
        await(() -> bubbles(screen).size() == 1);
        assertEquals("first", bubbles(screen).get(0).text);
    }

    @Test
    public void deleteForEveryoneNeedsTheTunnelThenRemovesTheMessage() throws Exception {
        ConversationScreen screen = openChat();
        send(screen, "oops");
        awaitState(screen, ConnKeyState.MSG_SENT);
        // With the tunnel down the peer cannot be reached: the message stays and an error shows.
        NativeBridge.tunnelDown(1);
        MessageActionController actions = menu(screen, "msg-menu-delete");
        screen.root.findViewWithTag("msg-del-all").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.root.findViewWithTag("msg-confirm-go").performClick();
        await(() -> actions.state.toast != null);
        assertEquals(Integer.valueOf(app.ghostline.chat.R.string.add_err_other), actions.state.toast);
        assertEquals(1, bubbles(screen).size());
        // Up again, it goes from both phones.
        NativeBridge.tunnelUp();
        menu(screen, "msg-menu-delete");
        screen.root.findViewWithTag("msg-del-all").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.root.findViewWithTag("msg-confirm-go").performClick();
        await(() -> bubbles(screen).isEmpty());
        assertTrue(bubbles(screen).isEmpty());
    }

    /** Moves the stored send time of the chat's newest message secs back, as if it were sent that long ago. */
    static void sentAgo(long secs) throws Exception {
        java.lang.reflect.Field store = NativeBridge.class.getDeclaredField("store");
        store.setAccessible(true);
        Object peer = ((Map) field(store.get(null), "peers")).get(PEER);
        List msgs = (List) field(peer, "msgs");
        Object newest = msgs.get(msgs.size() - 1);
        java.lang.reflect.Field ts = newest.getClass().getDeclaredField("ts");
        ts.setAccessible(true);
        ts.setLong(newest, ts.getLong(newest) - secs * 1000);
    }

    static Object field(Object of, String name) throws Exception {
        java.lang.reflect.Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    @Test
    public void theMenuFollowsTheMessagesEditsAgeAndSend() throws Exception {
        ConversationScreen screen = openChat();
        send(screen, "v0");
        awaitState(screen, ConnKeyState.MSG_SENT);
        // Three edits; then the menu offers no fourth.
        for (int n = 1; n <= 3; n++) {
            String text = "v" + n;
            menu(screen, "msg-menu-edit");
            screen.composer.setText(text);
            screen.sendButton.performClick();
            await(() -> bubbles(screen).get(0).text.equals(text));
        }
        MessageActionController actions = showMenu(screen, "msg-menu-edit");
        assertFalse(screen.root.findViewWithTag("msg-menu-edit").isClickable());
        assertTrue(texts(screen.root.findViewWithTag("msg-menu-edit")).contains(screen.root.getContext().getString(app.ghostline.chat.R.string.msg_edit_max)));
        screen.screenHost.activity.onBackPressed();
        // A day old: it can be deleted only here, and the sheet says why.
        sentAgo(24 * 3600);
        menu(screen, "msg-menu-delete");
        assertNull(screen.root.findViewWithTag("msg-del-all"));
        assertNotNull(screen.root.findViewWithTag("msg-del-me"));
        assertTrue(texts(screen.root.findViewWithTag("msg-del-note")).contains("too old to delete"));
        screen.screenHost.activity.onBackPressed();
        // One never sent is removed from this phone after its own question.
        NativeBridge.tunnelDown(1);
        send(screen, "unsent");
        awaitState(screen, ConnKeyState.MSG_NOT_SENT);
        menu(screen, "msg-menu-delete");
        assertTrue(texts(screen.root.findViewWithTag("msg-confirm-body")).contains(
                screen.root.getContext().getString(app.ghostline.chat.R.string.msg_del_unsent_body)));
        screen.root.findViewWithTag("msg-confirm-go").performClick();
        await(() -> bubbles(screen).size() == 1);
        assertEquals("v3", bubbles(screen).get(0).text);
    }

    @Test
    public void aReplyQuotesTheSwipedMessage() throws Exception {
        ConversationScreen screen = openChat();
        send(screen, "question?");
        SwipeReplyLayout swipe = find(screen.transcriptList, SwipeReplyLayout.class);
        // A finger drags the shown bubble 80 dp to the right and lifts.
        float dp = swipe.getResources().getDisplayMetrics().density;
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10 + 40 * dp, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10 + 80 * dp, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10 + 80 * dp, 10, 0));
        SessionHolder reply = screen.screenHost.session.state.replyController;
        await(() -> reply.current != null);
        assertEquals(bubbles(screen).get(0).id, reply.current.id);
        send(screen, "answer");
        assertNull(reply.current);
        assertEquals(2, bubbles(screen).size());
        assertEquals("answer", bubbles(screen).get(1).text);
        // The chat shows the quoted text above the answer at once.
        await(() -> reply.lastValue instanceof Map && !((Map) reply.lastValue).isEmpty());
        View quote = newestRowOf(screen, 1).findViewWithTag("reply-quote");
        assertTrue(texts(quote).contains("question?"));
        assertNull(newestRowOf(screen, 0).findViewWithTag("reply-quote"));
    }

    @Test
    public void aDisappearingTimerSetOnTheChatGoesWithTheNextMessages() throws Exception {
        ConversationScreen screen = openChat();
        send(screen, "before");
        ChatStore timers = screen.screenHost.scope.burnController;
        screen.root.findViewWithTag("burn-clock-name").performClick();
        await(() -> screen.root.findViewWithTag("burn-done") != null);
        assertTrue(timers.state.sheet instanceof DisappearingMessage);
        // The slider's third step, then done: the chat's timer is set and read back.
        ((TickSeekBar) screen.root.findViewWithTag("burn-slider")).listener.invoke(2);
        screen.root.findViewWithTag("burn-done").performClick();
        await(() -> timers.state.setting != 0L);
        assertEquals(((Number) Ids.steps.get(2)).longValue(), timers.state.setting);
        assertNull(timers.state.sheet);
        assertNotNull(screen.root.findViewWithTag("burn-chip-text"));
        // A message sent now carries the timer; the one before does not; a line marks the change.
        send(screen, "after");
        await(() -> timers.state.meta.size() == 1);
        String after = bubbles(screen).get(1).id;
        assertEquals(timers.state.setting, ((VanishMeta) timers.state.meta.get(after)).timerSecs);
        assertEquals(Collections.singleton(after), ((Map) screen.reactions).keySet());
        assertEquals(timers.state.setting, ((BurnLine) ((Map) screen.reactions).get(after)).secs);
    }

    /** The chat's timer set on its sheet: the slider's third step, then done. */
    static ChatStore setTimer(ConversationScreen screen) throws InterruptedException {
        ChatStore timers = screen.screenHost.scope.burnController;
        screen.root.findViewWithTag("burn-clock-name").performClick();
        await(() -> screen.root.findViewWithTag("burn-done") != null);
        ((TickSeekBar) screen.root.findViewWithTag("burn-slider")).listener.invoke(2);
        screen.root.findViewWithTag("burn-done").performClick();
        await(() -> timers.state.setting != 0L);
        return timers;
    }

    @Test
    public void aCustomTimerTypedInTheSheetIsSet() throws Exception {
        ConversationScreen screen = openChat();
        send(screen, "before");
        ChatStore timers = screen.screenHost.scope.burnController;
        screen.root.findViewWithTag("burn-clock-name").performClick();
        await(() -> screen.root.findViewWithTag("burn-custom-link") != null);
        screen.root.findViewWithTag("burn-custom-link").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Typed a digit at a time into the same field, in seconds; the ring follows.
        android.widget.EditText number = screen.root.findViewWithTag("burn-number");
        number.append("1");
        number.append("0");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(number, screen.root.findViewWithTag("burn-number"));
        screen.root.findViewWithTag("burn-done").performClick();
        await(() -> timers.state.setting != 0L);
        assertEquals(10L, timers.state.setting);
        assertNull(timers.state.sheet);
        assertNull(screen.root.findViewWithTag("burn-error"));
    }

    @Test
    public void theTimerForNewChatsIsSetOnAChatStartedAfterwards() throws Exception {
        MainActivity activity = PeopleJobsTest.open();
        GhostApp ghost = activity.ghostApp;
        // The chats' first sync: the chats there now are not new.
        await(() -> ghost.newChatTimers().read().available);
        PeopleJobsTest.tab(activity, app.ghostline.chat.R.string.tab_you);
        activity.contentFrame.findViewWithTag("you-security").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        Behind.view(window, "Privacy").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Behind.view(window, activity.getString(app.ghostline.chat.R.string.newchat_row)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TickSeekBar) window.findViewWithTag("burn-slider")).listener.invoke(2);
        window.findViewWithTag("burn-done").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        activity.onBackPressed();
        // A chat starts: a message from a new peer, which the sync its wake brings takes in.
        NativeBridge.message(PEER, "hello");
        await(() -> ((java.util.Set) ghost.newChatTimers().read().lock).size() == 1);
        PeopleJobsTest.chat(activity);
        ChatStore timers = activity.session.scope.burnController;
        await(() -> timers.state.setting != 0L);
        assertEquals(((Number) Ids.steps.get(2)).longValue(), timers.state.setting);
    }

    @Test
    public void aPicturesPreviewStartsWithTheChatsTimerAndThePictureSentGoesWhenItEnds() throws Exception {
        ConversationScreen screen = openChat();
        send(screen, "before");
        MainActivity activity = screen.screenHost.activity;
        ChatStore timers = setTimer(screen);
        ChatMediaController media = pickPicture(activity);
        assertEquals(timers.state.setting, media.mediaState.presend.timerSecs);
        // Sent with it and a caption: the picture burns, counting down from its send; once its time
        // is up both leave the open chat.
        ((android.widget.EditText) screen.root.findViewWithTag("media-caption")).setText("Gone in thirty");
        screen.root.findViewWithTag("media-send").performClick();
        await(() -> !media.messages.isEmpty() && ((MediaItem) media.messages.get(0)).state == 12);
        MediaItem sent = (MediaItem) media.messages.get(0);
        assertEquals(timers.state.setting, sent.timerSecs);
        assertTrue(Math.abs(sent.endsAt - System.currentTimeMillis() / 1000 - sent.timerSecs) <= 5);
        assertTrue(((RingView) screen.root.findViewWithTag("media-picture-" + sent.mediaId)).burning);
        await(() -> texts(screen.root).contains("Gone in thirty"));
        countedAgo(sent.timerSecs);
        for (int i = 0; i < 500 && screen.root.findViewWithTag("media-picture-" + sent.mediaId) != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        assertNull(screen.root.findViewWithTag("media-picture-" + sent.mediaId));
        assertFalse(texts(screen.root).contains("Gone in thirty"));
    }

    /** The composer's attach, the gallery, a picture picked there: its preview shows. */
    static ChatMediaController pickPicture(MainActivity activity) throws InterruptedException {
        activity.contentFrame.findViewWithTag("send").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getWindow().getDecorView().findViewWithTag("photo-attach-gallery").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        android.net.Uri picture = android.net.Uri.parse("content://pictures/1");
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new java.io.ByteArrayInputStream(new byte[5000]));
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(picture));
        ChatMediaController media = activity.ghostApp.mediaController;
        await(() -> media.mediaState.presend != null);
        return media;
    }

    @Test
    public void aPictureWaitingToGoAndRemovedLeavesNoPreparingBubble() throws Exception {
        ConversationScreen screen = openChat();
        send(screen, "before");
        NativeBridge.tunnelDown(1);
        ChatMediaController media = pickPicture(screen.screenHost.activity);
        screen.root.findViewWithTag("media-send").performClick();
        await(() -> !media.messages.isEmpty());
        View window = screen.root.getRootView();
        String cancel = screen.root.getContext().getString(app.ghostline.chat.R.string.media_cancel);
        for (int n = 0; n < screen.transcriptAdapter.getCount(); n++) {
            View shown = Behind.view(newestRowOf(screen, n), cancel);
            if (shown != null) {
                shown.performClick();
            }
        }
        await(() -> window.findViewWithTag("media-remove-confirm") != null);
        window.findViewWithTag("media-remove-confirm").performClick();
        await(() -> media.messages.isEmpty());
        assertTrue(media.messages.isEmpty());
        assertFalse(texts(screen.root).contains(screen.root.getContext().getString(app.ghostline.chat.R.string.media_preparing)));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = {app.ghostline.chat.CameraStandIn.Planes.class, app.ghostline.chat.CameraStandIn.Screen.class})
    public void aCaptionedPhotoFromTheChatsCameraLeavesTheChatShowingItOnceSent() throws Exception {
        MainActivity activity = PeopleJobsTest.open();
        app.ghostline.chat.CameraStandIn.add();
        PeopleJobsTest.addContact(activity);
        PeopleJobsTest.chat(activity);
        ConversationScreen screen = activity.conversationScreen;
        ChatMediaController media = activity.ghostApp.mediaController;
        String preparing = activity.getString(app.ghostline.chat.R.string.media_preparing);
        // A camera's photo (a megabyte of detail) with a caption, sent a few times: the caption's result
        // comes back on the main thread, so the chat shows each picture gone out, never its old rows.
        java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(1600, 1200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.util.Random detail = new java.util.Random(1);
        for (int y = 0; y < photo.getHeight(); y++) {
            for (int x = 0; x < photo.getWidth(); x++) {
                photo.setRGB(x, y, detail.nextInt());
            }
        }
        for (int n = 1; n <= 4; n++) {
            PeopleJobsTest.photoTaken(activity, photo);
            String caption = "Show me the table " + n;
            ((android.widget.EditText) screen.root.findViewWithTag("media-caption")).setText(caption);
            screen.root.findViewWithTag("media-send").performClick();
            int sent = n;
            BooleanSupplier shown = () -> media.messages.size() == sent && texts(screen.root).contains(caption) && !texts(screen.root).contains(preparing)
                    && screen.root.findViewWithTag("media-picture-" + ((MediaItem) media.messages.get(sent - 1)).mediaId) != null;
            for (int i = 0; i < 500 && !shown.getAsBoolean(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("send " + n + ": " + texts(screen.root), shown.getAsBoolean());
        }
    }

    /** One own text record of a message page: id byte n, the state and reason bytes the native core reports. */
    static void record(java.io.DataOutputStream out, int n, int state, int reason) throws java.io.IOException {
        byte[] id = new byte[16];
        id[15] = (byte) n;
        out.write(id);
        out.writeByte(1);
        out.writeLong(1000L * n);
        out.writeInt(1);
        out.writeByte('a' + n);
        out.writeByte(state);
        out.writeByte(reason);
        out.writeLong(0L);
    }

    @Test
    public void eachDeliveryStateHasItsWordsAndOnlyAFailedSendOffersARetry() throws Exception {
        int[][] states = {{1, 0}, {3, 0}, {3, 1}, {3, 2}, {0, 1}, {2, 2}, {4, 0}, {5, 0}};
        ConnKeyState[] words = {ConnKeyState.MSG_PENDING, ConnKeyState.MSG_SENT, ConnKeyState.MSG_DELIVERED, ConnKeyState.MSG_READ,
                ConnKeyState.MSG_HELD_GATE, ConnKeyState.MSG_WAIT_UNREACHABLE, ConnKeyState.MSG_NOT_SENT, ConnKeyState.MSG_EXPIRED};
        java.io.ByteArrayOutputStream page = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(page);
        out.writeInt(states.length);
        for (int n = 0; n < states.length; n++) {
            record(out, n, states[n][0], states[n][1]);
        }
        ConversationScreen screen = openChat();
        ChatSessionController chat = screen.screenHost.resources;
        // The stand-in's relay gives no held, unreachable or expired sends: the open chat takes in such a page as the core's answer.
        chat.rebuildMessages(PEER, PageDecoder.parseRecords(page.toByteArray()));
        chat.notifyChanged();
        List<MessageItem> shown = bubbles(screen);
        for (int n = 0; n < states.length; n++) {
            assertEquals(words[n], shown.get(n).label.key);
            assertEquals(n == 6, shown.get(n).canRetry);
        }
        // Try again on the failed one: asked once, then the native core (its tunnel down) refuses.
        NativeBridge.tunnelDown(1);
        View retry = newestRowOf(screen, 6).findViewWithTag("try-again");
        retry.performClick();
        assertTrue(chat.seenChatIds.contains(shown.get(6).id));
        assertFalse(bubbles(screen).get(6).canRetry);
        await(() -> chat.selectedConversation.error != null);
        assertEquals(ConnKeyState.MSG_TRY_AGAIN, chat.selectedConversation.error.key);
    }

    @Test
    public void aSendThatCannotGoShowsWhyAndSendsNothingElse() throws Exception {
        MainActivity activity = Behind.unlocked();
        // A chat whose peer id the native core does not accept (no row or contact leads to one: opened directly).
        activity.openConversation("not-a-ghost-id");
        ConversationScreen screen = activity.conversationScreen;
        ChatSessionController chat = screen.screenHost.resources;
        screen.composer.setText("hello");
        screen.sendButton.performClick();
        await(() -> chat.selectedConversation.error != null);
        assertEquals(ConnKeyState.MSG_NOT_ACCEPTED, chat.selectedConversation.error.key);
        assertTrue(chat.pendingSends.isEmpty());
        assertTrue(bubbles(screen).isEmpty());
        // A blank text sends nothing; a full send window shows that the outbox is busy.
        screen.composer.setText("   ");
        screen.sendButton.performClick();
        assertEquals(0, chat.historyWindow);
        assertEquals("   ", screen.composer.getText().toString());
        chat.historyWindow = ChatSessionController.SEND_WINDOW;
        screen.composer.setText("more");
        screen.sendButton.performClick();
        assertEquals(ConnKeyState.MSG_OUTBOX_BUSY, chat.selectedConversation.error.key);
        assertEquals("more", screen.composer.getText().toString());
    }

    /** Presses (down) or lifts (up) the composer's mic at time ms. */
    static void touchMic(ConversationScreen screen, int action, long ms) {
        find(screen.root, VoiceMicView.class).dispatchTouchEvent(MotionEvent.obtain(0L, ms, action, 10f, 10f, 0));
    }

    /** A voice note held on the mic past a second and released: it is listed in the chat (waiting to go while the tunnel is down). */
    static MediaItem recordNote(ConversationScreen screen) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        // The mic gives a steady tone, one 20 ms frame at a time.
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        touchMic(screen, MotionEvent.ACTION_DOWN, 0L);
        VoiceRecorder recorder = ChatHelpers2.voiceController.recorder;
        assertEquals(PEER, recorder.expectedKey);
        // The native core opens the take: capture runs until the mic is released.
        await(() -> recorder.state == RecorderState.RECORDING);
        assertEquals(RecorderState.RECORDING, recorder.state);
        // Held past a second of audio (50 frames) and of the app's clock, then released: sent.
        await(() -> recorder.startTime >= 50);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        touchMic(screen, MotionEvent.ACTION_UP, 1000L);
        await(() -> recorder.state == RecorderState.IDLE);
        // The note waits to go out and is listed back in the chat as a voice bubble.
        ChatMediaController media = ((GhostApp) RuntimeEnvironment.getApplication()).mediaController;
        await(() -> !media.messages.isEmpty());
        return (MediaItem) media.messages.get(0);
    }

    @Test
    public void aVoiceNoteHeldOnTheMicIsSentListedBackAndPlays() throws Exception {
        // A new process: no voice controller of an earlier test's app.
        ChatHelpers2.voiceController = null;
        ConversationScreen screen = openChat();
        send(screen, "hi");
        MessageCache cached = screen.screenHost.activity.ghostApp.messageCache;
        long sent = cached.attemptsFor(PEER);
        MediaItem listed = recordNote(screen);
        // The take finished drops the chat's cached messages, as the text sent did.
        assertEquals(sent + 1, cached.attemptsFor(PEER));
        // It goes out (the pump after the take): a sent voice bubble, its bars drawn from its levels.
        ChatMediaController media = screen.screenHost.activity.ghostApp.mediaController;
        await(() -> ((MediaItem) media.messages.get(0)).state == 12);
        MediaItem note = (MediaItem) media.messages.get(0);
        assertEquals(3, note.mediaType);
        assertTrue(note.outgoing);
        assertEquals(listed.mediaId, note.mediaId);
        View row = newestRow(screen);
        assertNotNull(row.findViewWithTag("voice-bars-" + note.mediaId));
        await(() -> ((Map) media.fileCache.cards).get(note.mediaId) != null);
        byte[] levels = (byte[]) ((Map) media.fileCache.cards).get(note.mediaId);
        assertEquals(64, levels.length);
        assertTrue(levels[0] > 0 && levels[63] > 0);
        row = newestRow(screen);
        // A tap on play opens the note and plays its frames back.
        assertTrue(row.findViewWithTag("voice-play-" + note.mediaId).performClick());
        PlaybackController2 playback = ChatHelpers2.voiceController.events;
        await(() -> playback.state == PlaybackState.PLAYING);
        assertEquals(PlaybackState.PLAYING, playback.state);
        assertEquals(note.partsTotal, playback.totalFrames);
    }

    @Test
    public void cancelOnAVoiceNoteWaitingToGoAsksToRemoveItAndTheTunnelsReturnSendsIt() throws Exception {
        ChatHelpers2.voiceController = null;
        ConversationScreen screen = openChat();
        send(screen, "hi");
        // The tunnel down: the note waits to go.
        NativeBridge.tunnelDown(1);
        MediaItem note = recordNote(screen);
        ChatMediaController media = screen.screenHost.activity.ghostApp.mediaController;
        View window = screen.root.getRootView();
        // Cancel asks first; Keep leaves the note waiting, with no notice.
        newestRow(screen).findViewWithTag("media-cancel-" + note.mediaId).performClick();
        await(() -> window.findViewWithTag("media-remove-unsent") != null);
        assertEquals(note.mediaId, media.mediaState.removeAsk);
        assertFalse(texts(window.findViewWithTag("media-remove-unsent")).contains("icture"));
        window.findViewWithTag("media-keep").performClick();
        await(() -> window.findViewWithTag("media-remove-unsent") == null);
        assertNull(media.mediaState.removeAsk);
        assertNull(media.mediaState.notice);
        assertEquals(1, media.messages.size());
        // The tunnel up again, its wake sends the note.
        NativeBridge.tunnelUp();
        await(() -> ((MediaItem) media.messages.get(0)).state == 12);
        assertEquals(12, ((MediaItem) media.messages.get(0)).state);
    }

    @Test
    public void aPeersVoiceNoteArrivesAndPlaysAndPlayedToItsEndLeavesNoDotOnItsRow() throws Exception {
        ChatHelpers2.voiceController = null;
        ConversationScreen screen = openChat();
        byte[] pcm = new byte[1920 * 50];
        Arrays.fill(pcm, (byte) 9);
        // A later second than the chat's start, so the note is its row's news.
        Thread.sleep(1000);
        NativeBridge.voice(PEER, pcm);
        // And a second note, a second later.
        Thread.sleep(1000);
        NativeBridge.voice(PEER, pcm);
        // Unplayed, they light their chat's row's dot.
        MainActivity activity = screen.screenHost.activity;
        View list = activity.chatListScreen.root;
        activity.onBackPressed();
        PeopleJobsTest.settleUntil(() -> list.findViewWithTag("row-voice-dot") != null);
        assertNotNull(list.findViewWithTag("row-voice-dot"));
        PeopleJobsTest.chat(activity);
        await(() -> screen.screenHost.resources.selectedConversation.loaded);
        ChatMediaController media = screen.screenHost.activity.ghostApp.mediaController;
        await(() -> media.messages.size() == 2);
        MediaItem note = (MediaItem) media.messages.get(0);
        assertEquals(3, note.mediaType);
        assertFalse(note.outgoing);
        assertEquals(50L, note.partsTotal);
        // Her picture loads the open chat again: the notes keep their dots.
        List notes = new java.util.ArrayList(media.messages);
        NativeBridge.picture(PEER, PeopleJobsTest.jpeg(30, 20), 30, 20);
        await(() -> media.messages.size() == 3);
        assertNotNull(screen.root.findViewWithTag("voice-dot-" + note.mediaId));
        // Each played to its end (the player's ticks, 250 ms apart) is played.
        for (Object each : notes) {
            assertTrue(screen.root.findViewWithTag("voice-play-" + ((MediaItem) each).mediaId).performClick());
            PlaybackController2 playback = ChatHelpers2.voiceController.events;
            await(() -> playback.state == PlaybackState.PLAYING);
            assertEquals(50, playback.totalFrames);
            for (int i = 0; i < 100 && playback.state != PlaybackState.ENDED; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            }
            assertEquals(PlaybackState.ENDED, playback.state);
        }
        // The first keeps no dot once the second is played too (the loads after each report take the core's
        // unplayed set); both reported, back on the chats, the row's dot is gone.
        assertNull(screen.root.findViewWithTag("voice-dot-" + note.mediaId));
        activity.onBackPressed();
        await(() -> list.findViewWithTag("row-voice-dot") == null);
        assertNull(list.findViewWithTag("row-voice-dot"));
    }

    @Test
    public void aTapOrAMissingMicPermissionRecordsNothing() throws Exception {
        ConversationScreen screen = openChat();
        send(screen, "hi");
        GroupCreateScreen mic = find(screen.root, VoiceMicView.class).controller;
        // No permission: nothing starts and the reminder asks for it.
        touchMic(screen, MotionEvent.ACTION_DOWN, 0L);
        assertEquals(ReminderMode.ASK, ((SyncState2) mic.root).state);
        assertEquals(RecorderState.IDLE, ChatHelpers2.voiceController.recorder.state);
        touchMic(screen, MotionEvent.ACTION_UP, 100L);
        // A press shorter than 250 ms is a tap: the take is cancelled at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        touchMic(screen, MotionEvent.ACTION_DOWN, 0L);
        assertEquals(RecorderState.ARMING, ChatHelpers2.voiceController.recorder.state);
        touchMic(screen, MotionEvent.ACTION_UP, 0L);
        assertEquals(RecorderState.IDLE, ChatHelpers2.voiceController.recorder.state);
        assertEquals(HoldState2.OFF, ((MotionState) mic.activity).state);
    }

    /** Moves the start of the countdown of each timed message and picture of the chat back by secs in the stand-in. */
    static void countedAgo(long secs) throws Exception {
        java.lang.reflect.Field store = NativeBridge.class.getDeclaredField("store");
        store.setAccessible(true);
        for (String list : new String[] {"msgs", "pictures"}) {
            for (Object m : (List) field(((Map) field(store.get(null), "peers")).get(PEER), list)) {
                java.lang.reflect.Field from = m.getClass().getDeclaredField("countFrom");
                from.setAccessible(true);
                from.setLong(m, from.getLong(m) - secs * 1000);
            }
        }
    }

    /** Leaves the open chat (back) and opens it again from its row, loaded. */
    static void reopen(ConversationScreen screen) throws InterruptedException {
        screen.screenHost.activity.onBackPressed();
        PeopleJobsTest.chat(screen.screenHost.activity);
        await(() -> screen.screenHost.resources.selectedConversation.loaded);
    }

    @Test
    public void aTimedMessageCountsDownFromItsSendOrItsReadAndGoesWhenItEnds() throws Exception {
        ConversationScreen screen = openChat();
        send(screen, "before");
        ChatStore timers = screen.screenHost.scope.burnController;
        screen.root.findViewWithTag("burn-clock-name").performClick();
        await(() -> screen.root.findViewWithTag("burn-done") != null);
        ((TickSeekBar) screen.root.findViewWithTag("burn-slider")).listener.invoke(1);
        screen.root.findViewWithTag("burn-done").performClick();
        await(() -> timers.state.setting != 0L);
        // An own message counts down from its send: the ring runs.
        send(screen, "mine");
        awaitState(screen, ConnKeyState.MSG_SENT);
        String mine = bubbles(screen).get(1).id;
        await(() -> timers.state.meta.get(mine) != null && ((VanishMeta) timers.state.meta.get(mine)).expiresAtMs > 0);
        VanishMeta meta = (VanishMeta) timers.state.meta.get(mine);
        assertEquals(1, meta.kind);
        assertTrue(Math.abs(meta.expiresAtMs - System.currentTimeMillis() - 30000L) < 5000L);
        newestRow(screen);
        assertTrue(screen.screenHost.scope.burnRows.stream().anyMatch(r -> ((RowViews) r).ring instanceof ArcProgressDrawable));
        // The peer's one counts down from its read here, when the chat opens.
        NativeBridge.message(PEER, "theirs");
        reopen(screen);
        String theirs = bubbles(screen).get(2).id;
        await(() -> timers.state.meta.get(theirs) != null && ((VanishMeta) timers.state.meta.get(theirs)).expiresAtMs > 0);
        assertEquals(30L, ((VanishMeta) timers.state.meta.get(theirs)).timerSecs);
        // Once their time is up, both are gone.
        countedAgo(30);
        reopen(screen);
        assertEquals(1, bubbles(screen).size());
        assertEquals("before", bubbles(screen).get(0).text);
    }

    @Test
    public void aPeersViewOnceMessageOpensOnceThenIsGone() throws Exception {
        ConversationScreen screen = openChat();
        ChatStore timers = screen.screenHost.scope.burnController;
        NativeBridge.viewOnce(PEER, "only once");
        reopen(screen);
        await(() -> !timers.state.meta.isEmpty());
        View tile = newestRow(screen).findViewWithTag("once-tile-2");
        assertTrue(tile.performClick());
        await(() -> timers.state.viewer != null);
        assertEquals("only once", timers.state.viewer.text);
        assertTrue(texts(screen.root.getRootView().findViewWithTag("once-viewer")).contains("only once"));
        screen.root.getRootView().findViewWithTag("once-close").performClick();
        await(() -> timers.state.viewer == null);
        reopen(screen);
        await(() -> newestRow(screen).findViewWithTag("once-tile-4") != null);
        assertNotNull(newestRow(screen).findViewWithTag("once-tile-4"));
        assertFalse(texts(newestRow(screen)).contains("only once"));
    }
}
