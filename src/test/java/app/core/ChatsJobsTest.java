/*
 * The chats part's jobs, run as a user runs them on the app open behind its licence and lock: the
 * chats list (rows, search, empty state), a row swiped left to delete and right to keep, the plus
 * menu, a new chat, and a conversation opened and read page by page. Then the rules the list rests
 * on (badges, the requests strip and section, the empty kinds, an ID typed as a candidate).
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.collections.EmptyList;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public final class ChatsJobsTest {
    static final String ANNA = "0123456789abcdef";
    static final String BORIS = "00000000000000aa";

    @Test
    public void theChatsListShowsTheChatsNewestFirstAndSearchesThem() throws Exception {
        // A new process: no voice controller of an earlier test's app.
        ChatHelpers2.voiceController = null;
        MainActivity activity = unlocked();
        View list = activity.chatListScreen.root;
        assertNotNull(list.findViewWithTag("chats-empty-block"));
        send(ANNA, "hello anna");
        Thread.sleep(5);
        send(BORIS, "hello boris");
        listed(activity, ANNA, BORIS);
        assertNull(list.findViewWithTag("chats-empty-block"));
        List<String> shown = texts(list);
        assertTrue(shown.indexOf("hello boris") >= 0 && shown.indexOf("hello boris") < shown.indexOf("hello anna"));
        // A picture is news too: Anna's, sent later, puts her chat on top, its row saying Photo.
        Thread.sleep(1000);
        NativeBridge.picture(ANNA, PeopleJobsTest.jpeg(30, 20), 30, 20);
        String photo = activity.getString(app.ghostline.chat.R.string.pl1_row_photo);
        until(() -> texts(list).contains(photo) && texts(list).indexOf(photo) < texts(list).indexOf("hello boris"));
        assertTrue(texts(list).contains(photo) && texts(list).indexOf(photo) < texts(list).indexOf("hello boris"));
        assertFalse(texts(list).contains("hello anna"));
        // Her voice note after it is no picture: the row loses the Photo word and lights its unplayed dot.
        Thread.sleep(1000);
        NativeBridge.voice(ANNA, new byte[1920 * 50]);
        until(() -> list.findViewWithTag("row-voice-dot") != null);
        assertNotNull(list.findViewWithTag("row-voice-dot"));
        assertFalse(texts(list).contains(photo));
        // One's own note after it, once sent, gives the row its time but not its direction: her words show, with no tick.
        PeopleJobsTest.chat(activity);
        ChatJobsTest.recordNote(activity.conversationScreen);
        ChatMediaController media = activity.ghostApp.mediaController;
        ChatJobsTest.await(() -> media.messages.stream().anyMatch(m -> ((MediaItem) m).outgoing && ((MediaItem) m).state == 12));
        activity.onBackPressed();
        until(() -> list.findViewWithTag("row-voice-dot") == null);
        assertTrue(texts(list.findViewWithTag("row-swipe-" + ANNA)).contains("hello anna"));
        assertNull(list.findViewWithTag("row-swipe-" + ANNA).findViewWithTag("row-sent-tick"));
        // Anna names herself; a part inside her Ghost ID still finds her chat.
        NativeBridge.name(ANNA, "Anna Berg");
        until(() -> texts(list).contains("Anna Berg"));
        assertTrue(texts(list).contains("Anna Berg"));

        list.findViewWithTag("chats-search").performClick();
        assertTrue(activity.chatListScreen.showSearch);
        ((EditText) activity.chatListScreen.searchBar.tertiary).setText("aa");
        idle();
        assertNotNull(list.findViewWithTag("row-swipe-" + BORIS));
        assertNull(list.findViewWithTag("row-swipe-" + ANNA));
        ((EditText) activity.chatListScreen.searchBar.tertiary).setText("89AB");
        idle();
        assertNotNull(list.findViewWithTag("row-swipe-" + ANNA));
        assertNull(list.findViewWithTag("row-swipe-" + BORIS));
        ((EditText) activity.chatListScreen.searchBar.tertiary).setText("nobody");
        idle();
        assertNull(list.findViewWithTag("row-swipe-" + BORIS));
        assertNotNull(list.findViewWithTag("chats-empty"));
    }

    @Test
    public void aPictureSentWhileTheTunnelIsDownShowsNoTickOnItsRowAndAVoiceNoteAfterItTakesTheRow() throws Exception {
        // A new process: no voice controller of an earlier test's app.
        ChatHelpers2.voiceController = null;
        ConversationScreen screen = ChatJobsTest.openChat();
        MainActivity activity = screen.screenHost.activity;
        NativeBridge.tunnelDown(1);
        // A text sent while the tunnel is down is held; a later second, so the picture is its row's news.
        ChatJobsTest.send(screen, "held one");
        ChatJobsTest.awaitState(screen, ConnKeyState.MSG_NOT_SENT);
        Thread.sleep(1000);
        ChatMediaController media = ChatJobsTest.pickPicture(activity);
        screen.root.findViewWithTag("media-send").performClick();
        ChatJobsTest.await(() -> !media.messages.isEmpty());
        activity.onBackPressed();
        View list = activity.chatListScreen.root;
        String sent = activity.getString(app.ghostline.chat.R.string.pl1_row_image_sent);
        until(() -> texts(list).contains(sent));
        assertTrue(texts(list).contains(sent));
        // It waits to go, as a held text does: no Sent tick.
        assertNull(list.findViewWithTag("row-sent-tick"));
        // One's own voice note after it, once recorded, is no picture: back on the list, its row says no Picture sent.
        PeopleJobsTest.chat(activity);
        ChatJobsTest.recordNote(screen);
        // Sent once the tunnel is up, it gives the row its time; the words stay the held text's, with no tick.
        NativeBridge.tunnelUp();
        ChatJobsTest.await(() -> media.messages.stream().anyMatch(m -> ((MediaItem) m).mediaType == 3 && ((MediaItem) m).state == 12));
        activity.onBackPressed();
        until(() -> !texts(list).contains(sent));
        assertFalse(texts(list).contains(sent));
        assertTrue(texts(list).contains("held one"));
        assertNull(list.findViewWithTag("row-sent-tick"));
    }

    @Test
    public void aRowSwipedLeftDeletesItsChatFromThisPhone() throws Exception {
        MainActivity activity = unlocked();
        send(ANNA, "hello anna");
        listed(activity, ANNA);
        View list = activity.chatListScreen.root;
        SwipeDeleteRow row = (SwipeDeleteRow) list.findViewWithTag("row-swipe-" + ANNA);
        swipe(row, -150);
        assertEquals(View.VISIBLE, row.deleteLayout.getVisibility());
        row.deleteLayout.performClick();
        idle();
        list.findViewWithTag("delete-choice-DELETE_CHAT").performClick();
        idle();
        withText(list, activity.getString(app.ghostline.chat.R.string.row_action_delete), true).performClick();
        idle();
        assertNull(list.findViewWithTag("row-swipe-" + ANNA));
        assertNotNull(list.findViewWithTag("chats-empty-block"));
        // Anna stays a contact: the empty card offers to start a chat, not to add someone first.
        assertNotNull(list.findViewWithTag("chats-start-new-chat"));
    }

    @Test
    public void aBurnFromTheDeleteSheetErasesTheChatOnBothPhonesOnceTheTunnelIsUp() throws Exception {
        MainActivity activity = unlocked();
        send(ANNA, "hello anna");
        listed(activity, ANNA);
        View list = activity.chatListScreen.root;
        // With the tunnel down the burn request cannot go: the chat stays and the list says so.
        NativeBridge.tunnelDown(1);
        burn(list);
        assertTrue(texts(list).contains(activity.getString(app.ghostline.chat.R.string.burn_not_sent)));
        assertNotNull(list.findViewWithTag("row-swipe-" + ANNA));
        // Up again: erased here, and the peer is asked to erase it too.
        NativeBridge.tunnelUp();
        burn(list);
        assertEquals(app.ghostline.chat.R.string.burn_done_sent, activity.ghostApp.chatSession.store.state.line.id);
        assertNull(list.findViewWithTag("row-swipe-" + ANNA));
    }

    /** Swipes ANNA's row, picks the burn in its delete sheet and confirms it. */
    private static void burn(View list) throws InterruptedException {
        SwipeDeleteRow row = (SwipeDeleteRow) list.findViewWithTag("row-swipe-" + ANNA);
        swipe(row, -150);
        row.deleteLayout.performClick();
        idle();
        list.findViewWithTag("delete-choice-BURN_CONVERSATION").performClick();
        idle();
        View confirm = list.findViewWithTag("delete-confirm-BURN_CONVERSATION");
        List<String> shown = texts(confirm);
        withText(confirm, shown.get(shown.size() - 1), true).performClick();
        idle();
    }

    @Test
    public void aDeleteSheetsRemoveTakesTheContactAndItsChat() throws Exception {
        MainActivity activity = unlocked();
        send(ANNA, "hello anna");
        listed(activity, ANNA);
        View list = activity.chatListScreen.root;
        SwipeDeleteRow row = (SwipeDeleteRow) list.findViewWithTag("row-swipe-" + ANNA);
        swipe(row, -150);
        row.deleteLayout.performClick();
        idle();
        list.findViewWithTag("delete-choice-REMOVE_CONTACT").performClick();
        idle();
        assertTrue(texts(list).contains("Remove " + ANNA + "?"));
        withText(list, "Remove", true).performClick();
        until(() -> list.findViewWithTag("row-swipe-" + ANNA) == null && activity.ghostApp.chatSession.contactRows().isEmpty());
        assertNull(list.findViewWithTag("row-swipe-" + ANNA));
        assertTrue(activity.ghostApp.chatSession.contactRows().isEmpty());
    }

    @Test
    public void aRowSwipedRightKeepsItsChatAtTheTopUntilSwipedAgain() throws Exception {
        MainActivity activity = unlocked();
        send(ANNA, "hello anna");
        Thread.sleep(5);
        send(BORIS, "hello boris");
        listed(activity, ANNA, BORIS);
        View list = activity.chatListScreen.root;
        swipe(list.findViewWithTag("row-swipe-" + ANNA), 150);
        idle();
        assertTrue(texts(list).indexOf("hello anna") < texts(list).indexOf("hello boris"));
        assertNotNull(list.findViewWithTag("row-kept-mark"));
        swipe(list.findViewWithTag("row-swipe-" + ANNA), 150);
        idle();
        assertTrue(texts(list).indexOf("hello boris") < texts(list).indexOf("hello anna"));
        assertNull(list.findViewWithTag("row-kept-mark"));
    }

    @Test
    public void thePlusMenuFansOutItsItemsAndRunsThem() throws Exception {
        MainActivity activity = Behind.unlocked();
        View list = activity.chatListScreen.root;
        assertEquals(View.GONE, list.findViewWithTag("plus-fan").getVisibility());
        list.findViewWithTag("chats-plus").performClick();
        idle();
        View fan = list.findViewWithTag("plus-fan");
        assertEquals(View.VISIBLE, fan.getVisibility());
        assertEquals(Arrays.asList("New chat", "Add contact", "New group"), texts(fan));
        fan.findViewWithTag("plus-add-contact").performClick();
        idle();
        assertSame(Screen.ADD, activity.screen);
        assertFalse(activity.session.renderer.isOpen());
    }

    @Test
    public void aNewChatPicksAContactAndOpensItsChat() throws Exception {
        MainActivity activity = unlocked();
        send(ANNA, "hello anna");
        listed(activity, ANNA);
        View list = activity.chatListScreen.root;
        list.findViewWithTag("chats-plus").performClick();
        idle();
        list.findViewWithTag("plus-new-chat").performClick();
        idle();
        assertSame(Screen.NEW_CHAT, activity.screen);
        EditText search = (EditText) ((UnlockVault) activity.newChatScreen.slot).tertiary;
        search.setText("nobody");
        idle();
        assertNotNull(activity.contentFrame.findViewWithTag("new-chat-no-match"));
        assertNull(activity.contentFrame.findViewWithTag("pick-row-" + ANNA));
        search.setText("0123");
        idle();
        activity.contentFrame.findViewWithTag("pick-row-" + ANNA).performClick();
        idle();
        assertSame(Screen.CONVERSATION, activity.screen);
        assertTrue(texts(activity.contentFrame).contains("hello anna"));
    }

    @Test
    public void aConversationOpensOnItsNewestPageAndLoadsOlderOnesAtTheTop() throws Exception {
        MainActivity activity = unlocked();
        for (int i = 0; i < 60; i++) {
            send(ANNA, "message " + i);
            Thread.sleep(2);
        }
        // Each text told the line's watch loop; once it has taken the last notice, every sync it runs is queued before the open.
        until(() -> noticesTaken() && texts(activity.chatListScreen.root).contains("message 59"));
        // A tap on the chat's row (its inner row, under the swipe frame) opens it.
        SwipeDeleteRow row = (SwipeDeleteRow) activity.chatListScreen.root.findViewWithTag("row-swipe-" + ANNA);
        ((ViewGroup) row.contentLayout.getChildAt(0)).getChildAt(0).performClick();
        idle();
        assertSame(Screen.CONVERSATION, activity.screen);
        ChatSessionController chats = activity.ghostApp.chatSession;
        AnchoredListView transcript = activity.conversationScreen.transcriptList;
        assertEquals(50, chats.selectedConversation.bubbles.size());
        assertTrue(chats.selectedConversation.more);
        assertTrue(texts(activity.contentFrame).contains("message 59"));
        // The user takes the list (the anchor at the newest row lets go) and scrolls to its top.
        transcript.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        transcript.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        transcript.setSelection(0);
        idle();
        assertEquals(60, chats.selectedConversation.bubbles.size());
        assertFalse(chats.selectedConversation.more);
        activity.onBackPressed();
        assertSame(Screen.CHATS, activity.screen);
        assertNull(chats.selectedConversation);
    }

    @Test
    public void theRequestsStripOverTheChatsLeadsToTheRequests() throws Exception {
        MainActivity activity = unlocked();
        send(ANNA, "hello anna");
        // Two requests arrive (the stand-in's line side); the sync lists them over the chats.
        NativeBridge.request(BORIS, "");
        NativeBridge.request("00000000000000bb", "");
        View list = activity.chatListScreen.root;
        String strip = activity.getString(app.ghostline.chat.R.string.chats_strip_many, 2);
        until(() -> texts(list).contains(strip) && texts(list).contains("hello anna"));
        assertTrue(texts(list).contains(strip));
        assertTrue(texts(list).contains("hello anna"));
        assertFalse(texts(list).contains("Accept"));
        View tap = withText(list, strip, false);
        while (!tap.isClickable()) {
            tap = (View) tap.getParent();
        }
        tap.performClick();
        idle();
        assertSame(Screen.REQUESTS, activity.screen);
        assertTrue(texts(activity.contentFrame).contains(BORIS));
    }

    @Test
    public void theListsLookFollowsBadgesRequestsAndTheSearchText() throws Exception {
        ChatSessionController chats = Behind.unlocked().ghostApp.chatSession;
        chats.applyChatList(new ArrayList<>());
        assertTrue(chats.chatListLook().emptyBlock);
        assertSame(EmptyKind.ADD_SOMEONE, chats.chatListLook().emptyKind);

        chats.applyChatList(Arrays.asList(new Conversation(ANNA, 1L, 2000L, 0, "hi", 3, true, false, 0, 0, 0, false, null, 0, 0),
                new Conversation(BORIS, 1L, 1000L, 1, "yo", 0, true, false, 0, 0, 0, false, null, 0, 0)));
        ChatListLook look = chats.chatListLook();
        assertEquals("3", look.rows.get(0).badge);
        assertNull(look.rows.get(1).badge);
        assertTrue(look.rows.get(1).previewIsOwn);
        assertNull(look.requestsStrip);

        chats.messageList = new RequestsState(requests(1), true, null, null, 0);
        look = chats.chatListLook();
        assertSame(ConnKeyState.CHATS_STRIP_ONE, look.requestsStrip.key);
        assertNull(look.counter);
        chats.messageList = new RequestsState(requests(5), true, null, null, 0);
        look = chats.chatListLook();
        assertSame(ConnKeyState.CHATS_STRIP_MANY, look.requestsStrip.key);
        assertTrue(look.seeAll);
        assertEquals(3, look.requests.size());
        assertEquals(5, look.requestsTotal);

        chats.applyChatList(new ArrayList<>());
        look = chats.chatListLook();
        assertNull(look.requestsStrip);
        assertFalse(look.emptyBlock);
        assertSame(ConnKeyState.CHATS_REQUESTS_OF, look.counter.key);

        chats.searchQuery = "fedc ba98 7654 3210";
        look = chats.chatListLook();
        assertSame(EmptyReason.NO_MATCH, look.empty);
        assertSame(Ownership.NEW, look.candidate.kind);
        chats.searchQuery = NativeBridge.nativeGhostId();
        assertSame(Ownership.OWN, chats.chatListLook().candidate.kind);
    }

    @Test
    public void theBackgroundAskBehindTheNotificationsAskShowsOnTheNextStart() throws Exception {
        // Notifications off and no battery exemption: both asks are due on the first open.
        app.ghostline.chat.GhostApp app = (app.ghostline.chat.GhostApp) org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity activity = unlocked();
        View list = activity.chatListScreen.root;
        assertNotNull(list.findViewWithTag("ask-asked-notifications"));
        assertNull(list.findViewWithTag("ask-asked-background"));
        // The next start keeps only the marker files of the asks shown (as GhostApp.onCreate makes askOnce).
        app.askOnce = new AppHub(new java.io.File(app.getFilesDir(), "asked"), 7);
        activity.chatListScreen.refreshRows();
        assertNotNull(list.findViewWithTag("ask-asked-background"));
        // Allowed from settings (the card's own Allow leads there), the asks end: the card goes.
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(true);
        shadowOf(app.getSystemService(android.os.PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        activity.refresh();
        assertNull(list.findViewWithTag("ask-asked-background"));
    }

    private static List<RequestView> requests(int count) {
        List<RequestView> requests = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TextMessage line = new TextMessage(ConnKeyState.CHATS_STRIP_ONE, EmptyList.INSTANCE);
            requests.add(new RequestView(i, "request " + i, "key" + i, line, null, line, false, null, false));
        }
        return requests;
    }

    /** The app open on its chats, its line service started (which starts the line's watch loop). */
    private static MainActivity unlocked() throws Exception {
        MainActivity activity = Behind.unlocked();
        Behind.line(activity);
        return activity;
    }

    /** A text from peer arrives (the line's side); the sync that the line's watch loop runs lists it. */
    private static void send(String peer, String text) {
        NativeBridge.message(peer, text);
    }

    /** Waits, the main looper idling, until the chats list shows the chat with each of peers. */
    private static void listed(MainActivity activity, String... peers) throws InterruptedException {
        until(() -> Arrays.stream(peers).allMatch(peer -> activity.contentFrame.findViewWithTag("row-swipe-" + peer) != null));
    }

    /** Whether the line's watch loop has taken the notice of each text that arrived (the stand-in's count). */
    private static boolean noticesTaken() {
        try {
            java.lang.reflect.Field store = NativeBridge.class.getDeclaredField("store");
            store.setAccessible(true);
            java.lang.reflect.Field notices = store.getType().getDeclaredField("notices");
            notices.setAccessible(true);
            return notices.getInt(store.get(null)) == 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the app's work on its own threads, the main looper idling, until done holds. */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main looper idle, with time for the work the app runs on its own threads. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A horizontal drag of dx pixels across the row, as a finger makes it. */
    private static void swipe(View row, float dx) {
        float x = 200;
        float y = 20;
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** The texts of the shown TextViews below view, in drawing order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown text view below view whose text is text (a clickable one when clickable). */
    private static View withText(View view, String text, boolean clickable) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && (!clickable || view.isClickable()) && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
