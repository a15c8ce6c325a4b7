/*
 * The people jobs, driven as the screens drive them from an app behind the licence check with its
 * lock open: adding a contact by Ghost ID, by an invite link (the own one copied, a peer's pasted),
 * by QR (the own one, a peer's scanned) or by a one-time code (shown, a peer's joined and polled
 * until taken), each saying no connection while the tunnel is down; a request sent cancelled from
 * its chat and asked again, then taken while its chat is open; what the line's side brings waking the app's sync; the contacts list
 * with the names contacts gave themselves, a contact's page with its name, its mute switch and its
 * verification codes (They match, the own code as a QR, the QR scans: without a camera, asking for it, and with one whose frames carry
 * the peer's code, another code or an invite), the contact requests (one arrives, is accepted or
 * declined), a contact's key change (its claim shown on the chat, accepted, which ends its verification
 * and leaves the claim and the replaced key in its chat, or refused; while it waits, its contact in doubt
 * and its deleted chat with a row), the You page
 * with its chat-name, notifications and pictures storage pages, a new group with its conversation,
 * administration and message time sheets and its row in the chats that opens it again, a picture
 * picked, previewed and sent, a received picture opened in the viewer, and
 * a photo taken with the chat's camera (asked for first) into the composer's preview, wiped when the
 * screen goes off; Delete conversation on a contact's page, which stays with its added date, of a chat
 * with a received picture and note, after which the peer's next picture shows in it.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.CameraStandIn;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public final class PeopleJobsTest {
    private static final String PEER = "0123456789abcdef";
    /** A verification code (twelve groups of five digits) that is not this contact's. */
    private static final String OTHER_CODE = "GHOSTLINE:I2:verify.v1." + "0123456789".repeat(6);

    /** The line service that open started (its notice's Lock now goes to it). */
    private static app.ghostline.chat.LineService line;

    /**
     * The app behind the licence check and its lock, open on the chats once their first sync is in,
     * its line service started (which starts the line's watch loop, whose syncs bring what the line's
     * side sends).
     */
    static MainActivity open() throws Exception {
        MainActivity activity = Behind.unlocked();
        line = Behind.line(activity);
        ChatSessionController chats = activity.ghostApp.chatSession;
        settleUntil(() -> chats.conversationList.loaded && !chats.conversationList.refreshing);
        return activity;
    }

    /** Lets the chat controller's worker finish and the main thread apply its results. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Settles until done holds (the workers' chain may take longer on a loaded machine). */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            settle();
        }
    }

    private static View tagged(MainActivity activity, String tag) {
        return activity.contentFrame.findViewWithTag(tag);
    }

    private static String text(MainActivity activity, String tag) {
        return ((TextView) tagged(activity, tag)).getText().toString();
    }

    /** A tap on the view, which must be shown, then the main looper settled. */
    private static void tap(View view) throws InterruptedException {
        assertTrue(view.isShown());
        view.performClick();
        settle();
    }

    /** The tab of the tab bar titled by the string title, tapped. */
    static void tab(MainActivity activity, int title) throws InterruptedException {
        tap(activity.shellLayout.findViewWithTag("tab-" + activity.getString(title)));
    }

    /** The add screen, from the Contacts tab's add button. */
    private static void addScreen(MainActivity activity) throws InterruptedException {
        tab(activity, app.ghostline.chat.R.string.tab_contacts);
        tap(tagged(activity, "contacts-add"));
    }

    /** The add screen's QR way: this phone's own code to show. */
    private static void myQr(MainActivity activity) throws InterruptedException {
        addScreen(activity);
        tap(tagged(activity, "way-qr"));
    }

    /** PEER's contact page, from its row on the Contacts tab. */
    private static void contact(MainActivity activity) throws InterruptedException {
        tab(activity, app.ghostline.chat.R.string.tab_contacts);
        settleUntil(() -> tagged(activity, "contact-row-" + PEER) != null);
        tap(tagged(activity, "contact-row-" + PEER));
    }

    /** PEER's chat, from its row on the chats. */
    static void chat(MainActivity activity) throws InterruptedException {
        tab(activity, app.ghostline.chat.R.string.tab_chats);
        settleUntil(() -> tagged(activity, "row-" + PEER) != null);
        tap(tagged(activity, "row-" + PEER));
    }

    /** The add screen's Ghost ID way: the id typed in and the request sent, once its result or error shows. */
    private static void sendRequest(MainActivity activity, String id) throws InterruptedException {
        addScreen(activity);
        tagged(activity, "way-id").performClick();
        ((EditText) tagged(activity, "id-box")).setText(id);
        tagged(activity, "send-request").performClick();
        settle();
        // Its answer comes from the engine's worker: a peer's answer before the request reached the line would find nothing waiting.
        settleUntil(() -> tagged(activity, "id-result") != null || tagged(activity, "id-error") != null);
    }

    /** PEER as a contact: the request sent by its Ghost ID, taken on the peer's side (the line's), whose wake brings the sync. */
    static void addContact(MainActivity activity) throws InterruptedException {
        sendRequest(activity, PEER);
        NativeBridge.answer(PEER);
        settleUntil(() -> activity.ghostApp.chatSession.findContact(PEER) != null);
    }

    @Test
    public void aContactAddedByGhostIdWaitsForItsAnswerThenJoinsTheContactsList() throws Exception {
        MainActivity activity = open();
        sendRequest(activity, PEER);
        assertEquals(Screen.ADD, activity.screen);
        assertEquals("Request sent to " + PEER, text(activity, "id-result"));
        // The request waits for the peer's answer: the add screen lists it as waiting.
        addScreen(activity);
        assertEquals(activity.getString(app.ghostline.chat.R.string.wait_line), text(activity, "waiting-line"));
        // The peer takes it; the sync its wake brings takes the contact in and ends the wait; the Contacts tab lists it.
        NativeBridge.answer(PEER);
        settleUntil(() -> tagged(activity, "waiting-" + PEER) == null);
        assertNull(tagged(activity, "waiting-" + PEER));
        tab(activity, app.ghostline.chat.R.string.tab_contacts);
        assertEquals(Screen.CONTACTS, activity.screen);
        assertEquals(PEER, text(activity, "contact-title"));
        tagged(activity, "contact-row-" + PEER).performClick();
        settle();
        assertEquals(Screen.CONTACT, activity.screen);
        assertEquals("Ghost ID: " + PEER, text(activity, "contact-hero-id"));
    }

    /**
     * A contact opened from the Contacts tab: Delete conversation asks on a sheet, which back
     * closes; confirmed, the contact's page stays with its added date; back then goes to the contacts.
     */
    @Test
    public void deleteConversationKeepsTheContactsPageAndBackGoesToTheContacts() throws Exception {
        MainActivity activity = open();
        addContact(activity);
        activity.shellLayout.findViewWithTag("tab-" + activity.getString(app.ghostline.chat.R.string.tab_contacts)).performClick();
        settle();
        tagged(activity, "contact-row-" + PEER).performClick();
        settle();
        String added = activity.getString(app.ghostline.chat.R.string.pl1_key_added, "");
        assertTrue(text(activity, "contact-key-line").contains(added));
        tagged(activity, "contact-delete-conversation").performClick();
        settle();
        activity.onBackPressed();
        settle();
        assertEquals(Screen.CONTACT, activity.screen);
        assertNull(tagged(activity, "delete-conversation-go"));
        tagged(activity, "contact-delete-conversation").performClick();
        settle();
        tagged(activity, "delete-conversation-go").performClick();
        settleUntil(() -> activity.session.ticker.state.deletedFor != null);
        assertEquals(PEER, activity.session.ticker.state.deletedFor);
        assertEquals(Screen.CONTACT, activity.screen);
        assertEquals("Ghost ID: " + PEER, text(activity, "contact-hero-id"));
        // The chats list synced after the delete (no longer the one emptied here, whose last
        // direction is 2) still holds the chat, emptied: the added date stays.
        settleUntil(() -> activity.ghostApp.chatSession.chatItems.stream().noneMatch(c -> ((Conversation) c).lastDir == 2));
        assertTrue(text(activity, "contact-key-line").contains(added));
        activity.onBackPressed();
        assertEquals(Screen.CONTACTS, activity.screen);
    }

    /**
     * The first lock (Lock now, the identity still open) and the password: the contact's page reads
     * its added date at once, the chats loaded again on the unlock, not 15 s later.
     */
    @Test
    public void aContactsPageReadsItsAddedDateAtOnceAfterAnUnlock() throws Exception {
        MainActivity activity = open();
        addContact(activity);
        LockJobsTest.securityHub(activity);
        LockJobsTest.click(activity, "Lock now");
        LockJobsTest.unlockWith(activity, Behind.PASSWORD);
        activity.onBackPressed();
        contact(activity);
        // The settles run the main looper without moving its clock towards the 15 s loop.
        String added = activity.getString(app.ghostline.chat.R.string.pl1_key_added, "");
        settleUntil(() -> text(activity, "contact-key-line").contains(added));
        assertTrue(text(activity, "contact-key-line"), text(activity, "contact-key-line").contains(added));
    }

    /**
     * A contact's conversation deleted on its page, then its key changes (the line's side): while
     * the claim waits, the page notes it in the claims' words, the contacts mark its row in doubt
     * and its chat has a row again.
     */
    @Test
    public void aWaitingKeyClaimMarksTheContactAndGivesItsDeletedChatARow() throws Exception {
        MainActivity activity = open();
        addContact(activity);
        contact(activity);
        deleteConversation(activity);
        NativeBridge.keyChange(PEER);
        String note = activity.getString(app.ghostline.chat.R.string.kc2_chats_line);
        settleUntil(() -> note.equals(text(activity, "contact-value-verify")));
        assertEquals(note, text(activity, "contact-value-verify"));
        activity.onBackPressed();
        settle();
        assertNotNull(tagged(activity, "contact-in-doubt"));
        tab(activity, app.ghostline.chat.R.string.tab_chats);
        assertNotNull(tagged(activity, "row-" + PEER));
        assertNotNull(tagged(activity, "row-claim-line"));
    }

    /**
     * Delete conversation of a chat with a received picture and note: the peer's next picture shows
     * in the chat opened again, and the picture and note that wait no more count as messages.
     */
    @Test
    public void aPictureAfterDeleteConversationOfAChatWithReceivedMediaShowsInTheChat() throws Exception {
        MainActivity activity = open();
        addContact(activity);
        NativeBridge.picture(PEER, jpeg(60, 40), 60, 40);
        NativeBridge.voice(PEER, new byte[1920 * 50]);
        chat(activity);
        ChatMediaController media = activity.ghostApp.mediaController;
        settleUntil(() -> media.messages.size() == 2);
        activity.onBackPressed();
        contact(activity);
        deleteConversation(activity);
        tap(tagged(activity, "contact-act-message"));
        NativeBridge.picture(PEER, jpeg(60, 40), 60, 40);
        settleUntil(() -> media.messages.size() == 1);
        assertEquals(1, media.messages.size());
        assertNotNull(activity.conversationScreen.root.findViewWithTag("media-picture-" + ((MediaItem) media.messages.get(0)).mediaId));
        // The connection dial (its frames wait for the clock) counts the two that wait no more with the messages.
        activity.onBackPressed();
        tab(activity, app.ghostline.chat.R.string.tab_chats);
        ShadowChoreographer.setPaused(true);
        tap(tagged(activity, "chats-indicator-box"));
        assertTrue(String.valueOf(tagged(activity, "conn-dial").getContentDescription()).endsWith(" 2 messages"));
    }

    /** Delete conversation on the contact's page shown, confirmed, until the chat is emptied. */
    private static void deleteConversation(MainActivity activity) throws InterruptedException {
        tap(tagged(activity, "contact-delete-conversation"));
        tagged(activity, "delete-conversation-go").performClick();
        settleUntil(() -> activity.session.ticker.state.deletedFor != null);
    }

    @Test
    public void anOwnOrMalformedGhostIdIsRefusedOnTheAddScreen() throws Exception {
        MainActivity activity = open();
        sendRequest(activity, NativeBridge.nativeGhostId());
        assertNotNull(tagged(activity, "id-error"));
        assertNull(tagged(activity, "id-result"));
        String own = text(activity, "id-error");
        sendRequest(activity, "not-an-id");
        assertNotNull(tagged(activity, "id-error"));
        assertTrue(!own.equals(text(activity, "id-error")));
        tab(activity, app.ghostline.chat.R.string.tab_contacts);
        assertNotNull(tagged(activity, "contacts-empty"));
    }

    /**
     * A request from peer arrives (the line's side) where a chat stands (another peer's text): the
     * sync its wake brings shows the requests strip over the chats, whose tap leads to the requests.
     */
    private static void requestArrives(MainActivity activity, String peer) throws InterruptedException {
        NativeBridge.message("00000000000000aa", "hello");
        NativeBridge.request(peer, "hi, it's me");
        settleUntil(() -> tagged(activity, "requests-strip") != null);
        tap(tagged(activity, "requests-strip"));
    }

    @Test
    public void anAcceptedRequestMakesItsPeerAContact() throws Exception {
        MainActivity activity = open();
        requestArrives(activity, PEER);
        assertEquals(PEER, text(activity, "req-title"));
        assertEquals("\u201chi, it's me\u201d", text(activity, "req-wrote"));
        tagged(activity, "accept").performClick();
        settleUntil(() -> tagged(activity, "req-accepted") != null);
        assertNotNull(tagged(activity, "req-accepted"));
        assertNotNull(tagged(activity, "req-empty"));
        assertNotNull(activity.ghostApp.chatSession.findContact(PEER));
    }

    @Test
    public void aDeclinedRequestGoesAndItsPeerStaysAStranger() throws Exception {
        MainActivity activity = open();
        requestArrives(activity, PEER);
        tagged(activity, "decline").performClick();
        settleUntil(() -> tagged(activity, "req-empty") != null);
        assertNotNull(tagged(activity, "req-empty"));
        assertNull(tagged(activity, "req-accepted"));
        assertNull(activity.ghostApp.chatSession.findContact(PEER));
    }

    @Test
    public void theRequestsOpenedFromTheAddScreenGoBackToIt() throws Exception {
        MainActivity activity = open();
        NativeBridge.request(PEER, "hi, it's me");
        settleUntil(() -> !activity.ghostApp.chatSession.messageList.rows.isEmpty());
        addScreen(activity);
        tap(tagged(activity, "requests-entry"));
        assertEquals(Screen.REQUESTS, activity.screen);
        activity.onBackPressed();
        assertEquals(Screen.ADD, activity.screen);
    }

    @Test
    public void theAcceptedLineOfACardInTheChatsGoesOnceTheRequestsPageIsLeft() throws Exception {
        MainActivity activity = open();
        String jon = "10a0000000000002";
        NativeBridge.request(jon, "Jon here");
        settleUntil(() -> tagged(activity, "accept") != null);
        tap(tagged(activity, "accept"));
        settleUntil(() -> activity.ghostApp.chatSession.findContact(jon) != null);
        NativeBridge.request("1da0000000000001", "Ida here");
        settleUntil(() -> !activity.ghostApp.chatSession.messageList.rows.isEmpty());
        addScreen(activity);
        tap(tagged(activity, "requests-entry"));
        assertEquals(activity.getString(app.ghostline.chat.R.string.req_accepted, jon), text(activity, "req-accepted"));
        activity.onBackPressed();
        tap(tagged(activity, "requests-entry"));
        assertEquals(Screen.REQUESTS, activity.screen);
        assertNull(tagged(activity, "req-accepted"));
    }

    @Test
    public void theWithdrawnLineOfACardGoesOnceTheRequestsPageIsLeft() throws Exception {
        MainActivity activity = open();
        String kim = "c1a0000000000003";
        NativeBridge.request("1da0000000000001", "Ida here");
        NativeBridge.request(kim, "Kim here");
        settleUntil(() -> activity.ghostApp.chatSession.messageList.rows.size() == 2);
        addScreen(activity);
        tap(tagged(activity, "requests-entry"));
        // Kim withdraws hers on the line's side (op 12 leaves the core as her withdrawal does).
        long id = 0;
        for (Object row : activity.ghostApp.chatSession.messageList.rows) if (kim.equals(((RequestView) row).title)) id = ((RequestView) row).id;
        NativeBridge.nativeChat(12, java.nio.ByteBuffer.allocate(8).putLong(id).array());
        tap(onCard(activity, kim, "accept"));
        settleUntil(() -> tagged(activity, "req-error") != null);
        assertEquals(activity.getString(app.ghostline.chat.R.string.req_err_gone), text(activity, "req-error"));
        ArrayList<View> back = new ArrayList<>();
        activity.contentFrame.findViewsWithText(back, activity.getString(app.ghostline.chat.R.string.generic_back), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(back.get(0));
        tap(tagged(activity, "requests-entry"));
        assertEquals(Screen.REQUESTS, activity.screen);
        assertNull(tagged(activity, "req-error"));
    }

    @Test
    public void acceptingARequestWithdrawnMeanwhileSaysSoAndAddsNoOne() throws Exception {
        MainActivity activity = open();
        requestArrives(activity, PEER);
        // The request goes from the core before the tap (op 12, as the peer's withdrawal leaves it).
        long id = ((RequestView) activity.ghostApp.chatSession.messageList.rows.get(0)).id;
        NativeBridge.nativeChat(12, java.nio.ByteBuffer.allocate(8).putLong(id).array());
        tagged(activity, "accept").performClick();
        settleUntil(() -> tagged(activity, "req-error") != null);
        assertEquals(activity.getString(app.ghostline.chat.R.string.req_err_gone), text(activity, "req-error"));
        assertNull(activity.ghostApp.chatSession.findContact(PEER));
    }

    @Test
    public void acceptTappedTwiceQuicklyWorksOnceAndAddsThePeer() throws Exception {
        MainActivity activity = open();
        requestArrives(activity, PEER);
        tagged(activity, "accept").performClick();
        // The card shows working, its buttons off, until the answer; a second tap on it sends nothing.
        assertTrue(!tagged(activity, "accept").isEnabled());
        tap(tagged(activity, "accept"));
        settleUntil(() -> tagged(activity, "req-accepted") != null);
        assertNull(tagged(activity, "req-error"));
        assertNotNull(activity.ghostApp.chatSession.findContact(PEER));
    }

    /** The button tagged tag on the request card whose title is peer, or null while no such card shows. */
    private static View onCard(MainActivity activity, String peer, String tag) {
        ArrayList<View> found = new ArrayList<>();
        activity.contentFrame.findViewsWithText(found, peer, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            for (View up = view; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
                if (String.valueOf(up.getTag()).matches("req-\\d+")) return up.findViewWithTag(tag);
            }
        }
        return null;
    }

    @Test
    public void oneRequestsAnswerLeavesAnotherStillOnItsWayWorking() throws Exception {
        MainActivity activity = open();
        String ida = "1da0000000000001", jon = "10a0000000000002";
        NativeBridge.request(ida, "Ida here");
        requestArrives(activity, jon);
        settleUntil(() -> onCard(activity, ida, "accept") != null && onCard(activity, jon, "accept") != null);
        onCard(activity, ida, "accept").performClick();
        // Ida's accept and the answer it posts done on the chats' worker (two turns of its queue), not yet taken in.
        java.util.concurrent.ExecutorService worker = ((TaskDispatcher) activity.ghostApp.chatSession.backgroundExecutor).executor;
        worker.submit(() -> { }).get();
        worker.submit(() -> { }).get();
        synchronized (NativeBridge.class) { // the line holds Jon's accept on its way while Ida's answer comes
            onCard(activity, jon, "accept").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(onCard(activity, ida, "accept"));
            assertTrue(!onCard(activity, jon, "accept").isEnabled() && !onCard(activity, jon, "decline").isEnabled());
        }
        settleUntil(() -> onCard(activity, jon, "accept") == null);
        assertNotNull(activity.ghostApp.chatSession.findContact(jon));
    }

    @Test
    public void aClaimIsOfferedOnlyWhileNothingLocksOrCallsAndItsKindGivesItsShape() {
        String code = "12345 67890 12345 67890 12345 67890 12345 67890 12345 67890 12345 67890";
        java.util.List<Claim> other = java.util.Collections.singletonList(new Claim(2, 1, PEER, code, code, 0, 0));
        ClaimContext open = new ClaimContext(false, false, false, LockSetupStep.NONE, CallPhase2.IDLE, true);
        assertSame(ClaimMode.KEEP_ONLY, ChatUtils.selectClaimable(other, open, PEER).shape);
        assertSame(ClaimMode.LEGACY, ChatUtils.selectClaimable(java.util.Collections.singletonList(new Claim(1, 1, PEER, code, code, 0, 0)), open, PEER).shape);
        assertNull(ChatUtils.selectClaimable(other, open, "00000000000000aa"));
        assertNull(ChatUtils.selectClaimable(other, new ClaimContext(true, false, false, LockSetupStep.NONE, CallPhase2.IDLE, true), PEER));
        assertNull(ChatUtils.selectClaimable(other, new ClaimContext(false, true, false, LockSetupStep.NONE, CallPhase2.IDLE, true), PEER));
        assertNull(ChatUtils.selectClaimable(other, new ClaimContext(false, false, false, LockSetupStep.SECURITY, CallPhase2.IDLE, true), PEER));
        assertNull(ChatUtils.selectClaimable(other, new ClaimContext(false, false, false, LockSetupStep.NONE, CallPhase2.RINGING_IN, true), PEER));
        assertNull(ChatUtils.selectClaimable(other, new ClaimContext(false, false, false, LockSetupStep.NONE, CallPhase2.IDLE, false), PEER));
    }

    /**
     * A contact's key changes (the line's side) while its chat shows, its call rows loaded; the sync its wake brings
     * fetches the claim, whose card the open chat shows.
     */
    private static View keyChanged(MainActivity activity) throws InterruptedException {
        addContact(activity);
        chat(activity);
        settleUntil(() -> activity.session.sound.state.rows.containsKey(PEER));
        NativeBridge.keyChange(PEER);
        settleUntil(() -> !activity.session.vibrator.entries.isEmpty());
        return activity.getWindow().getDecorView();
    }

    /** The contact's safety code groups, as its verify screen shows them. */
    private static String safetyCode(MainActivity activity) throws InterruptedException {
        contact(activity);
        tagged(activity, "contact-row-verify").performClick();
        settle();
        return String.join(" ", activity.ghostApp.chatSession.frameBuffer.groups);
    }

    @Test
    public void aKeyChangeClaimIsShownOnTheChatAndTheNewKeyAccepted() throws Exception {
        MainActivity activity = open();
        View window = keyChanged(activity);
        // The chat, open as the claim came, says so among its calls.
        String claimed = activity.getString(app.ghostline.chat.R.string.kc2_marker_claim, PEER);
        settleUntil(() -> Behind.view(window, claimed) != null);
        assertNotNull(Behind.view(window, claimed));
        // The chats list marks its chat: a line and a dot.
        tab(activity, app.ghostline.chat.R.string.tab_chats);
        settleUntil(() -> tagged(activity, "row-claim-line") != null);
        assertNotNull(tagged(activity, "row-claim-line"));
        assertNotNull(tagged(activity, "row-claim-dot"));
        // The contact's safety words, held since its verify screen showed them, follow the decision; They match there
        // verifies the old key.
        safetyCode(activity);
        tagged(activity, "safety-confirm").performClick();
        settleUntil(() -> activity.ghostApp.chatSession.findContact(PEER).verified);
        chat(activity);
        assertNotNull(window.findViewWithTag("claim-card"));
        window.findViewWithTag("claim-card-compare").performClick();
        settle();
        assertNotNull(window.findViewWithTag("claim-page"));
        Claim claim = (Claim) activity.session.vibrator.entries.get(0);
        window.findViewWithTag("claim-accept").performClick();
        settleUntil(() -> window.findViewWithTag("claim-card") == null);
        assertNull(window.findViewWithTag("claim-card"));
        assertNull(window.findViewWithTag("claim-page"));
        settleUntil(() -> String.join(" ", activity.ghostApp.chatSession.frameBuffer.groups).equals(claim.newNumber));
        assertEquals(claim.newNumber, String.join(" ", activity.ghostApp.chatSession.frameBuffer.groups));
        // The open chat shows the claim and the replaced key among its calls.
        String replaced = activity.getString(app.ghostline.chat.R.string.kc2_marker_replaced);
        settleUntil(() -> Behind.view(window, replaced) != null);
        assertNotNull(Behind.view(window, claimed));
        assertNotNull(Behind.view(window, replaced));
        tab(activity, app.ghostline.chat.R.string.tab_chats);
        settleUntil(() -> tagged(activity, "row-claim-line") == null);
        assertNull(tagged(activity, "row-claim-line"));
        // The new key is not verified.
        contact(activity);
        assertEquals(activity.getString(app.ghostline.chat.R.string.ct_not_verified), text(activity, "contact-value-verify"));
    }

    @Test
    public void aKeyChangeClaimRefusedKeepsTheOldKey() throws Exception {
        MainActivity activity = open();
        View window = keyChanged(activity);
        // The phone's back on the claim's page returns to its chat, as the page's own back does.
        window.findViewWithTag("claim-card-compare").performClick();
        settle();
        activity.onBackPressed();
        settle();
        assertNull(window.findViewWithTag("claim-page"));
        assertEquals(Screen.CONVERSATION, activity.screen);
        window.findViewWithTag("claim-card-compare").performClick();
        settle();
        Claim claim = (Claim) activity.session.vibrator.entries.get(0);
        window.findViewWithTag("claim-keep").performClick();
        settleUntil(() -> window.findViewWithTag("claim-card") == null);
        assertNull(window.findViewWithTag("claim-page"));
        assertEquals(claim.oldNumber, safetyCode(activity));
    }

    @Test
    public void aReceivedPictureOpensInTheViewer() throws Exception {
        MainActivity activity = open();
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        NativeBridge.picture(PEER, jpeg.toByteArray(), 60, 40);
        chat(activity);
        ChatMediaController media = activity.ghostApp.mediaController;
        settleUntil(() -> !media.messages.isEmpty());
        MediaItem picture = (MediaItem) media.messages.get(0);
        View window = activity.getWindow().getDecorView();
        window.findViewWithTag("media-picture-" + picture.mediaId).performClick();
        settleUntil(() -> media.mediaState.viewer != null);
        assertEquals(picture.mediaId, media.mediaState.viewer.id);
        assertNotNull(window.findViewWithTag("media-viewer-picture"));
    }

    @Test
    public void theYouPageShowsTheOwnGhostIdAndThePicturesStorageRemovesAll() throws Exception {
        MainActivity activity = open();
        NativeBridge.picture(PEER, jpeg(300, 200), 300, 200);
        tab(activity, app.ghostline.chat.R.string.tab_you);
        assertEquals(Screen.YOU, activity.screen);
        assertEquals(NativeBridge.nativeGhostId(), text(activity, "own-ghost-id"));
        tagged(activity, "you-pictures").performClick();
        settle();
        assertEquals(Screen.PICTURES, activity.screen);
        assertSame(activity.ghostApp.mediaController, activity.picturesScreen.model);
        settleUntil(() -> tagged(activity, "media-stored-size") != null && !text(activity, "media-stored-size").equals(activity.getString(app.ghostline.chat.R.string.media_size_none)));
        assertNotEquals(activity.getString(app.ghostline.chat.R.string.media_size_none), text(activity, "media-stored-size"));
        // Remove all asks first, then removes the stored pictures (work on this phone: the tunnel
        // need not be up) and shows what is left.
        NativeBridge.tunnelDown(1);
        ((ViewGroup) tagged(activity, "media-remove-all")).getChildAt(0).performClick();
        settle();
        View window = activity.getWindow().getDecorView();
        assertTrue(activity.ghostApp.mediaController.mediaState.settings.removeAllAsk);
        window.findViewWithTag("media-remove-all-confirm").performClick();
        settle();
        MediaSettingsState left = activity.ghostApp.mediaController.mediaState.settings;
        assertTrue(!left.removeAllAsk && !left.removing);
        assertNull(window.findViewWithTag("media-remove-all-confirm"));
        settleUntil(() -> text(activity, "media-stored-size").equals(activity.getString(app.ghostline.chat.R.string.media_size_none)));
        assertEquals(activity.getString(app.ghostline.chat.R.string.media_size_none), text(activity, "media-stored-size"));
        activity.onBackPressed();
        assertEquals(Screen.YOU, activity.screen);
    }

    /** The You page's chat-name page: the name typed in and saved. */
    private static void setChatName(MainActivity activity, String name) throws InterruptedException {
        tab(activity, app.ghostline.chat.R.string.tab_you);
        tagged(activity, "you-chat-name").performClick();
        settle();
        ((EditText) tagged(activity, "chat-name-input")).setText(name);
        tagged(activity, "chat-name-save").performClick();
        settle();
    }

    /**
     * PEER as a contact that can be in a group: added, it has written and given itself the chat
     * name Bo (the line's side), which the syncs their wakes bring have taken in.
     */
    private static void member(MainActivity activity) throws InterruptedException {
        addContact(activity);
        NativeBridge.message(PEER, "Hello");
        NativeBridge.name(PEER, "Bo");
        settleUntil(() -> "Bo".equals(activity.ghostApp.chatSession.findContact(PEER).chatName));
    }

    /** The chats' plus menu, New group: the create page of the group screen. */
    private static void newGroup(MainActivity activity) throws InterruptedException {
        tab(activity, app.ghostline.chat.R.string.tab_chats);
        View chats = activity.chatListScreen.root;
        chats.findViewWithTag("chats-plus").performClick();
        settle();
        chats.findViewWithTag("plus-new-group").performClick();
        settleUntil(() -> tagged(activity, "group-pick-row") != null);
    }

    @Test
    public void theChatNameIsSetOnItsYouSubPage() throws Exception {
        MainActivity activity = open();
        setChatName(activity, "Ada");
        assertEquals(Screen.YOU, activity.screen);
        assertNull(tagged(activity, "chat-name-page"));
        assertEquals("Ada", text(activity, "row-value"));
        assertEquals("Ada", activity.ghostApp.chatSession.draftText);
    }

    @Test
    public void aNewGroupWithAContactOpensItsConversationAndItsAdministration() throws Exception {
        MainActivity activity = open();
        member(activity);
        setChatName(activity, "Ada");
        newGroup(activity);
        assertEquals(Screen.GROUP, activity.screen);
        ((EditText) tagged(activity, "group-name-field")).setText("Friends");
        tagged(activity, "group-pick-row").performClick();
        settle();
        assertEquals("1 of 9 members", text(activity, "group-create-count"));
        tagged(activity, "group-create-go").performClick();
        settleUntil(() -> tagged(activity, "group-title") != null && text(activity, "group-title").length() > 0);
        assertEquals(NavTarget.THREAD, activity.session.alarms.mode);
        assertEquals("Friends", text(activity, "group-title"));
        // made with no end: neither its header nor its info page tells of one
        assertTrue(!tagged(activity, "group-moment-line").isShown());
        tagged(activity, "group-dots").performClick();
        settle();
        assertEquals(NavTarget.INFO, activity.session.alarms.mode);
        assertEquals("Friends", text(activity, "group-info-name"));
        assertNull(tagged(activity, "group-info-line"));
        assertEquals(Arrays.asList("You", "Bo"), texts(activity, "group-member-name"));
        assertNotNull(tagged(activity, "group-remove"));
    }

    @Test
    public void theNewGroupsLifetimeAndTheOpenGroupsMessageTimeSheetsShowAndSet() throws Exception {
        MainActivity activity = open();
        member(activity);
        setChatName(activity, "Ada");
        newGroup(activity);
        View window = activity.getWindow().getDecorView();
        // The create page's Group lifetime: its sheet, a day on the slider, done; the row shows it.
        String off = text(activity, "group-time-value");
        // Its rows change on the main thread only, the one a phone's views allow, also when the
        // done's store call on the engine's worker asks for them again.
        List<Thread> changers = new java.util.concurrent.CopyOnWriteArrayList<>();
        ((ViewGroup) tagged(activity, "group-time-row").getParent()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) { changers.add(Thread.currentThread()); }
            public void onChildViewRemoved(View parent, View child) { changers.add(Thread.currentThread()); }
        });
        tagged(activity, "group-time-row").performClick();
        settle();
        assertNotNull(window.findViewWithTag("burn-sheet"));
        ((TickSeekBar) window.findViewWithTag("burn-slider")).listener.invoke(4);
        window.findViewWithTag("burn-done").performClick();
        settleUntil(() -> !activity.getString(app.ghostline.chat.R.string.ct_off).equals(text(activity, "group-time-value")));
        assertNull(window.findViewWithTag("burn-sheet"));
        changers.removeIf(thread -> thread == Looper.getMainLooper().getThread());
        assertEquals("the create page changed off the main thread", List.of(), changers);
        assertTrue(!off.equals(text(activity, "group-time-value")));
        // The group made, its info page's timer row opens its own sheet.
        ((EditText) tagged(activity, "group-name-field")).setText("Friends");
        tagged(activity, "group-pick-row").performClick();
        settle();
        tagged(activity, "group-create-go").performClick();
        settleUntil(() -> tagged(activity, "group-title") != null && text(activity, "group-title").length() > 0);
        // Its header says when it ends: a day on, so day and month with the time.
        String tomorrow = new java.text.SimpleDateFormat("d MMM", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        assertTrue(text(activity, "group-moment-line").startsWith(activity.getString(app.ghostline.chat.R.string.group_header_line, tomorrow + " ")));
        tagged(activity, "group-dots").performClick();
        settle();
        tagged(activity, "group-own-burn").performClick();
        settle();
        assertNotNull(window.findViewWithTag("burn-sheet"));
        // Back closes the sheet and stays on the info page; a timer set on it shows there.
        activity.onBackPressed();
        settle();
        assertNull(window.findViewWithTag("burn-sheet"));
        assertEquals(NavTarget.INFO, activity.session.alarms.mode);
        tagged(activity, "group-own-burn").performClick();
        settle();
        off = text(activity, "group-own-burn-value");
        ((TickSeekBar) window.findViewWithTag("burn-slider")).listener.invoke(2);
        window.findViewWithTag("burn-done").performClick();
        String before = off;
        settleUntil(() -> !before.equals(text(activity, "group-own-burn-value")));
        assertNull(window.findViewWithTag("burn-sheet"));
        assertNotEquals(off, text(activity, "group-own-burn-value"));
    }

    @Test
    public void aGroupMadeStandsInTheChatsAndItsRowOpensItAgain() throws Exception {
        MainActivity activity = open();
        member(activity);
        setChatName(activity, "Ada");
        newGroup(activity);
        ((EditText) tagged(activity, "group-name-field")).setText("Friends");
        tagged(activity, "group-pick-row").performClick();
        settle();
        tagged(activity, "group-create-go").performClick();
        settleUntil(() -> tagged(activity, "group-title") != null && text(activity, "group-title").length() > 0);
        // Back on the chats, the group's row stands among the chats.
        activity.onBackPressed();
        assertEquals(Screen.CHATS, activity.screen);
        settleUntil(() -> tagged(activity, "group-avatar") != null);
        View row = (View) tagged(activity, "group-avatar").getParent();
        assertTrue(((String) row.getTag()).startsWith("group-row-"));
        assertNotNull(tagged(activity, "row-swipe-" + PEER));
        row.performClick();
        settleUntil(() -> tagged(activity, "group-title") != null && text(activity, "group-title").length() > 0);
        assertEquals(Screen.GROUP, activity.screen);
        assertEquals("Friends", text(activity, "group-title"));
    }

    /**
     * A group's thread shows when the line's notice locks the app, whose teardown empties the
     * group's page: after the password the chats show, and the group's row opens it again.
     */
    @Test
    public void afterALockOverAGroupThePasswordShowsTheChatsWhoseRowOpensTheGroupAgain() throws Exception {
        MainActivity activity = withGroup("Friends");
        android.app.Notification.Action lockNow = shadowOf(line).getLastForegroundNotification().actions[0];
        line.onStartCommand(shadowOf(lockNow.actionIntent).getSavedIntent(), 0, 2);
        settleUntil(() -> activity.lockActive);
        assertTrue(activity.lockActive);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settle();
        LockJobsTest.unlockWith(activity, Behind.PASSWORD);
        assertTrue(!activity.lockActive);
        assertEquals(Screen.CHATS, activity.screen);
        settleUntil(() -> tagged(activity, "group-avatar") != null);
        tap((View) tagged(activity, "group-avatar").getParent());
        settleUntil(() -> tagged(activity, "group-title") != null && text(activity, "group-title").length() > 0);
        assertEquals(Screen.GROUP, activity.screen);
        assertEquals("Friends", text(activity, "group-title"));
    }

    @Test
    public void aGroupIsMadeOnlyWithAnOwnChatNameAndAMemberWhoCanJoin() throws Exception {
        MainActivity activity = open();
        addContact(activity);
        newGroup(activity);
        assertNotNull(tagged(activity, "group-create-own-name"));
        assertTrue(!tagged(activity, "group-create-go").isEnabled());
        // A contact is offered once it has chatted and given itself a chat name; its row says why not.
        assertEquals(activity.getString(app.ghostline.chat.R.string.group_why_hello), text(activity, "group-pick-reason"));
        assertTrue(!tagged(activity, "group-pick-row").isClickable());
        NativeBridge.message(PEER, "Hello");
        newGroup(activity);
        assertEquals(activity.getString(app.ghostline.chat.R.string.group_why_name), text(activity, "group-pick-reason"));
        NativeBridge.name(PEER, "Bo");
        setChatName(activity, "Ada");
        newGroup(activity);
        assertNull(tagged(activity, "group-create-own-name"));
        ((EditText) tagged(activity, "group-name-field")).setText("Friends");
        assertTrue(!tagged(activity, "group-create-go").isEnabled());
        tagged(activity, "group-pick-row").performClick();
        settle();
        assertTrue(tagged(activity, "group-create-go").isEnabled());
        // A key change not yet decided leaves it without a secure line.
        NativeBridge.keyChange(PEER);
        newGroup(activity);
        assertEquals(activity.getString(app.ghostline.chat.R.string.group_why_line), text(activity, "group-pick-reason"));
    }

    /**
     * Behind the licence with the line's watch loop running, PEER as a contact and the own chat
     * name set, the group title made with PEER on the group screen: its conversation open.
     */
    private static MainActivity withGroup(String title) throws Exception {
        MainActivity activity = watched();
        member(activity);
        setChatName(activity, "Ada");
        newGroup(activity);
        ((EditText) tagged(activity, "group-name-field")).setText(title);
        tagged(activity, "group-pick-row").performClick();
        settle();
        tagged(activity, "group-create-go").performClick();
        settleUntil(() -> tagged(activity, "group-title") != null && text(activity, "group-title").length() > 0);
        return activity;
    }

    /** The texts of the views tagged tag below the group screen. */
    private static List<String> texts(MainActivity activity, String tag) {
        List<String> found = new ArrayList<>();
        collect(activity.session.alarms.rootLayout, tag, found);
        return found;
    }

    private static void collect(View view, String tag, List<String> found) {
        if (tag.equals(view.getTag())) {
            found.add(view instanceof TextView ? ((TextView) view).getText().toString() : String.valueOf(view.getContentDescription()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), tag, found);
        }
    }

    /** The group's info page, from the conversation's menu. */
    private static void info(MainActivity activity) throws InterruptedException {
        tagged(activity, "group-dots").performClick();
        settleUntil(() -> tagged(activity, "group-info-name") != null);
    }

    @Test
    public void aGroupConversationSendsAndListsItsTextWithItsDeliveryAndTheMembersNotices() throws Exception {
        MainActivity activity = withGroup("Friends");
        GroupMenuController thread = activity.session.alarms.headerPanel;
        thread.inputField.setText("Hello all");
        thread.root.findViewWithTag("send").performClick();
        settleUntil(() -> texts(activity, "bubble-text").contains("Hello all"));
        assertEquals(Arrays.asList("Hello all"), texts(activity, "bubble-text"));
        // PEER, invited, joins on its side and later leaves: the line tells the app, the thread shows both
        NativeBridge.groupJoin("Friends", PEER);
        settleUntil(() -> texts(activity, "group-notice").contains("Bo joined"));
        assertEquals(Arrays.asList("Bo joined"), texts(activity, "group-notice"));
        NativeBridge.groupLeave("Friends", PEER);
        settleUntil(() -> texts(activity, "group-notice").size() == 2);
        assertEquals("Bo left Friends", texts(activity, "group-notice").get(1));
        // the text's delivery: it waited for PEER, and reached it when it joined
        ((ViewGroup) tagged(activity, "group-bubble")).performClick();
        settleUntil(() -> tagged(activity, "group-msginfo-count") != null);
        assertEquals("Delivered to 1 of 1", text(activity, "group-msginfo-count"));
        assertEquals(Arrays.asList("Bo, Delivered"), texts(activity, "group-msginfo-line"));
        // Back (the page's own Back arrow) steps from the message's info to the thread.
        ArrayList<View> back = new ArrayList<>();
        activity.session.alarms.rootLayout.findViewsWithText(back, activity.getString(app.ghostline.chat.R.string.generic_back), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        settle();
        assertEquals(Screen.GROUP, activity.screen);
        assertEquals(NavTarget.THREAD, activity.session.alarms.mode);
    }

    @Test
    public void aGroupsMakerMakesAMemberHelperRemovesItAndLeavesThenDeletesTheGroup() throws Exception {
        MainActivity activity = withGroup("Friends");
        // invited, PEER is listed but no helper can be made of it yet; once in, it can
        info(activity);
        assertNull(tagged(activity, "group-make-helper"));
        NativeBridge.groupJoin("Friends", PEER);
        settleUntil(() -> tagged(activity, "group-make-helper") != null);
        tagged(activity, "group-make-helper").performClick();
        settleUntil(() -> tagged(activity, "group-role-chip") != null && texts(activity, "group-role-chip").contains("Helper"));
        assertNull(tagged(activity, "group-make-helper"));
        assertEquals("1 of 2 helpers", text(activity, "group-info-count"));
        // Back closes the Remove sheet, then steps from the info page to the thread; Remove opens its sheet again.
        tagged(activity, "group-remove").performClick();
        settle();
        activity.onBackPressed();
        settle();
        assertNull(tagged(activity, "group-sheet-remove-go"));
        activity.onBackPressed();
        settle();
        assertEquals(NavTarget.THREAD, activity.session.alarms.mode);
        info(activity);
        tagged(activity, "group-remove").performClick();
        settle();
        tagged(activity, "group-sheet-remove-go").performClick();
        settleUntil(() -> tagged(activity, "group-member-name") != null && texts(activity, "group-member-name").size() == 1);
        assertEquals(Arrays.asList("You"), texts(activity, "group-member-name"));
        tagged(activity, "group-leave").performClick();
        settle();
        tagged(activity, "group-sheet-leave-go").performClick();
        settleUntil(() -> tagged(activity, "group-leave") == null);
        assertNull(tagged(activity, "group-leave"));
        assertNotNull(tagged(activity, "group-delete"));
        tagged(activity, "group-delete").performClick();
        settle();
        tagged(activity, "group-sheet-delete-go").performClick();
        settleUntil(() -> activity.screen == Screen.CHATS);
        // The deleted group's page leaves for the chats.
        assertEquals(Screen.CHATS, activity.screen);
        assertNull(activity.ghostApp.sessionController.pendingRequest);
        assertEquals(new ArrayList<>(), activity.ghostApp.sessionController.pendingItems);
    }

    /** A group deleted, its page left at once for the Contacts tab: the delete's end leaves the contacts showing. */
    @Test
    public void aGroupsEndMovesNoScreenOnceItsPageIsLeft() throws Exception {
        MainActivity activity = withGroup("Friends");
        info(activity);
        tagged(activity, "group-delete").performClick();
        settle();
        tagged(activity, "group-sheet-delete-go").performClick();
        tab(activity, app.ghostline.chat.R.string.tab_contacts);
        settleUntil(() -> activity.ghostApp.sessionController.pendingItems.isEmpty());
        settle();
        assertEquals(Screen.CONTACTS, activity.screen);
    }

    /** Leave on a group's page: its thread says this phone left it. */
    @Test
    public void aGroupLeftSaysSoOnItsThread() throws Exception {
        MainActivity activity = withGroup("Boat Club");
        info(activity);
        tagged(activity, "group-leave").performClick();
        settle();
        tagged(activity, "group-sheet-leave-go").performClick();
        settleUntil(() -> tagged(activity, "group-leave") == null);
        activity.onBackPressed();
        settleUntil(() -> tagged(activity, "group-top-line") != null);
        assertEquals("You left Boat Club", text(activity, "group-top-line"));
    }

    @Test
    public void aContactsRemoveSheetNamesTheGroupsItShares() throws Exception {
        MainActivity activity = withGroup("Friends");
        contact(activity);
        settleUntil(() -> tagged(activity, "contact-remove") != null);
        tagged(activity, "contact-remove").performClick();
        View page = activity.getWindow().getDecorView();
        settleUntil(() -> page.findViewWithTag("remove-contact-group-line") != null);
        assertEquals("Bo stays in Friends", ((TextView) page.findViewWithTag("remove-contact-group-line")).getText().toString());
    }

    @Test
    public void aPeersGroupInviteShowsInItsChatToBeJoinedOrDeclined() throws Exception {
        MainActivity activity = watched();
        addContact(activity);
        NativeBridge.groupInvite(PEER, "Club");
        SessionController groups = activity.ghostApp.sessionController;
        settleUntil(() -> ((java.util.List) groups.currentState).size() == 1);
        chat(activity);
        settleUntil(() -> tagged(activity, "group-invitation") != null);
        View invitation = tagged(activity, "group-invitation");
        assertTrue(((TextView) ((ViewGroup) invitation).getChildAt(0)).getText().toString().endsWith("invites you to Club"));
        invitation.findViewWithTag("group-join").performClick();
        settleUntil(() -> groups.pendingItems.size() == 1 && ((GroupRowLook) groups.pendingItems.get(0)).state == 2);
        assertEquals(2, ((GroupRowLook) groups.pendingItems.get(0)).state);
        // joined, the group's thread opens
        assertEquals(Screen.GROUP, activity.screen);
        assertEquals("Club", text(activity, "group-title"));
        // a second invite, declined: it goes
        NativeBridge.groupInvite(PEER, "Walk");
        settleUntil(() -> ((java.util.List) groups.currentState).size() == 1);
        chat(activity);
        settleUntil(() -> tagged(activity, "group-invitation") != null);
        tagged(activity, "group-decline").performClick();
        settleUntil(() -> ((java.util.List) groups.currentState).isEmpty());
        assertEquals(1, groups.pendingItems.size());
        chat(activity);
        settle();
        assertNull(tagged(activity, "group-invitation"));
    }

    @Test
    public void aPickedPictureIsPreviewedAndGoesOut() throws Exception {
        MainActivity activity = open();
        addContact(activity);
        chat(activity);
        ChatMediaController media = activity.ghostApp.mediaController;
        assertEquals(PEER, media.chatId);
        // The composer's button with no text attaches: the photo sheet, whose gallery row asks the system's picker.
        tagged(activity, "send").performClick();
        settle();
        activity.getWindow().getDecorView().findViewWithTag("photo-attach-gallery").performClick();
        settle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picture = Uri.parse("content://pictures/1");
        byte[] jpeg = jpeg(80, 60);
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        settle();
        assertEquals(jpeg.length, media.mediaState.presend.sizeBytes);
        assertNotNull(activity.conversationScreen.root.findViewWithTag("media-presend"));
        // Sent with a caption: uploaded, then the pump takes it to the relay; the chat lists it as an own sent picture, the caption as a text.
        ((EditText) activity.conversationScreen.root.findViewWithTag("media-caption")).setText("the view");
        activity.conversationScreen.root.findViewWithTag("media-send").performClick();
        settleUntil(() -> !media.messages.isEmpty() && ((MediaItem) media.messages.get(0)).state == 12);
        MediaItem sent = (MediaItem) media.messages.get(0);
        assertTrue(sent.outgoing);
        assertEquals(1, sent.mediaType);
        assertEquals(12, sent.state);
        assertNull(media.mediaState.presend);
        assertNotNull(activity.conversationScreen.root.findViewWithTag("media-picture-" + sent.mediaId));
        settleUntil(() -> !ChatJobsTest.bubbles(activity.conversationScreen).isEmpty());
        assertEquals("the view", ChatJobsTest.bubbles(activity.conversationScreen).get(0).text);
    }

    /** The bytes of a width x height JPEG. */
    static byte[] jpeg(int width, int height) throws java.io.IOException {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        return jpeg.toByteArray();
    }

    @Test
    @Config(shadows = {CameraStandIn.Planes.class, CameraStandIn.Screen.class})
    public void aTakenPhotoSentWhileTheTunnelIsDownWaitsAndCanBeRemoved() throws Exception {
        MainActivity activity = open();
        photoHeld(activity);
        NativeBridge.tunnelDown(1);
        ChatMediaController media = activity.ghostApp.mediaController;
        activity.conversationScreen.root.findViewWithTag("media-send").performClick();
        settleUntil(() -> !media.messages.isEmpty());
        MediaItem waiting = (MediaItem) media.messages.get(0);
        assertEquals(10, waiting.state);
        // Cancel asks, then Remove takes it from the chat.
        View window = activity.getWindow().getDecorView();
        settleUntil(() -> window.findViewWithTag("media-cancel-" + waiting.mediaId) != null);
        window.findViewWithTag("media-cancel-" + waiting.mediaId).performClick();
        settleUntil(() -> window.findViewWithTag("media-remove-confirm") != null);
        window.findViewWithTag("media-remove-confirm").performClick();
        settleUntil(() -> media.messages.isEmpty());
        assertTrue(media.messages.isEmpty());
        assertNull(media.mediaState.presend);
        assertNull(window.findViewWithTag("media-picture-" + waiting.mediaId));
    }

    @Test
    public void withTheTunnelDownTheLinkQrAndCodeWaysSayNoConnection() throws Exception {
        MainActivity activity = open();
        NativeBridge.tunnelDown(1);
        String offline = activity.getString(app.ghostline.chat.R.string.add_err_network);
        addScreen(activity);
        tagged(activity, "way-link").performClick();
        ((EditText) tagged(activity, "link-box")).setText("https://example.invalid/i/abc");
        tagged(activity, "use-link").performClick();
        settleUntil(() -> tagged(activity, "use-error") != null);
        assertEquals(offline, text(activity, "use-error"));
        myQr(activity);
        tagged(activity, "show-link").performClick();
        settleUntil(() -> tagged(activity, "link-error") != null);
        assertEquals(offline, text(activity, "link-error"));
        addScreen(activity);
        tagged(activity, "way-code").performClick();
        tagged(activity, "show-code").performClick();
        settleUntil(() -> tagged(activity, "code-error") != null);
        assertEquals(offline, text(activity, "code-error"));
    }

    /** The app open on its chats with the line's watch loop running (open starts the line service, whose start starts it). */
    private static MainActivity watched() throws Exception {
        return open();
    }

    @Test
    public void whatTheLinesSideBringsWakesTheLineAndTheAppSyncsByItself() throws Exception {
        MainActivity activity = watched();
        // A request arrives: the chats show it, no sync asked for.
        NativeBridge.request("00000000000000bb", "");
        String card = activity.getString(app.ghostline.chat.R.string.req_wants_to_add, "00000000000000bb");
        settleUntil(() -> Behind.view(activity.contentFrame, card) != null);
        assertNotNull(Behind.view(activity.contentFrame, card));
        assertEquals("Not in your contacts yet", text(activity, "req-via"));
        // The peer takes a request sent from here: it joins the contacts.
        sendRequest(activity, PEER);
        NativeBridge.answer(PEER);
        settleUntil(() -> activity.ghostApp.chatSession.findContact(PEER) != null);
        assertNotNull(activity.ghostApp.chatSession.findContact(PEER));
        // Its key changes: the claim comes.
        NativeBridge.keyChange(PEER);
        settleUntil(() -> !activity.session.vibrator.entries.isEmpty());
        assertEquals(1, activity.session.vibrator.entries.size());
        // It sends a picture: the new-message notice is posted.
        NotificationManager notices = activity.getSystemService(NotificationManager.class);
        NativeBridge.picture(PEER, new byte[]{(byte) 0xFF, (byte) 0xD8}, 1, 1);
        for (int i = 0; i < 100 && shadowOf(notices).getNotification(2) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertNotNull(shadowOf(notices).getNotification(2));
    }

    /** The link way: text put on the clipboard, pasted with its button and used. */
    private static void useLink(MainActivity activity, String link) throws InterruptedException {
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("link", link));
        addScreen(activity);
        tagged(activity, "way-link").performClick();
        tagged(activity, "paste-link").performClick();
        tagged(activity, "use-link").performClick();
        settle();
        settleUntil(() -> tagged(activity, "use-result") != null || tagged(activity, "use-error") != null);
    }

    @Test
    public void theOwnLinkIsCopiedWithItsExpiryAndAPeersLinkPastedSendsARequestThatWaits() throws Exception {
        MainActivity activity = open();
        myQr(activity);
        tagged(activity, "show-link").performClick();
        settleUntil(() -> tagged(activity, "copy-link") != null);
        assertTrue(text(activity, "link-until").startsWith("Good until "));
        tagged(activity, "copy-link").performClick();
        useLink(activity, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(app.ghostline.chat.R.string.add_err_own_id), text(activity, "use-error"));
        // A link the peer made (the line's side), pasted: the request waits for the peer's answer.
        useLink(activity, NativeBridge.invite(PEER, 3600));
        assertEquals(activity.getString(app.ghostline.chat.R.string.add_waiting_for, PEER), text(activity, "use-result"));
        addScreen(activity);
        assertEquals(activity.getString(app.ghostline.chat.R.string.wait_line), text(activity, "waiting-line"));
        NativeBridge.answer(PEER);
        settleUntil(() -> activity.ghostApp.chatSession.findContact(PEER) != null);
        assertNotNull(activity.ghostApp.chatSession.findContact(PEER));
    }

    @Test
    public void anUnknownExpiredOrUsedLinkGetsItsError() throws Exception {
        MainActivity activity = open();
        useLink(activity, "ghostline:i2/invite.0000");
        assertEquals(activity.getString(app.ghostline.chat.R.string.add_err_not_found), text(activity, "use-error"));
        useLink(activity, NativeBridge.invite(PEER, -1));
        assertEquals(activity.getString(app.ghostline.chat.R.string.add_err_expired), text(activity, "use-error"));
        String link = NativeBridge.invite(PEER, 3600);
        useLink(activity, link);
        useLink(activity, link);
        assertEquals(activity.getString(app.ghostline.chat.R.string.add_err_used), text(activity, "use-error"));
    }

    @Test
    public void aOneTimeCodeIsShownAndAPeersCodeJoinedIsPolledUntilItsPeerTakesIt() throws Exception {
        MainActivity activity = open();
        addScreen(activity);
        tagged(activity, "way-code").performClick();
        tagged(activity, "show-code").performClick();
        settleUntil(() -> tagged(activity, "code-text") != null);
        assertTrue(text(activity, "code-text").matches("[0-9]{6}"));
        assertTrue(text(activity, "code-until").startsWith("Good until "));
        // The peer's code, typed here: the request goes to the peer and waits for its answer.
        String code = NativeBridge.oneTimeCode(PEER);
        ((EditText) tagged(activity, "code-box")).setText(code);
        tagged(activity, "join-code").performClick();
        String sent = activity.getString(app.ghostline.chat.R.string.add_code_sent, PEER);
        settleUntil(() -> tagged(activity, "code-line") != null && sent.equals(text(activity, "code-line")));
        assertEquals(sent, text(activity, "code-line"));
        // The peer takes it; the app in front polls the code every 15 s and ends matched.
        NativeBridge.answer(PEER);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        String done = activity.getString(app.ghostline.chat.R.string.add_code_done);
        settleUntil(() -> done.equals(text(activity, "code-line")));
        assertEquals(done, text(activity, "code-line"));
        // A code works once: typed again, no one waits with it.
        ((EditText) tagged(activity, "code-box")).setText(code);
        tagged(activity, "join-code").performClick();
        settleUntil(() -> tagged(activity, "code-error") != null);
        assertEquals(activity.getString(app.ghostline.chat.R.string.add_err_code_not_found), text(activity, "code-error"));
        // A fresh code shown by the peer, now a contact, typed here: the core's -15 says it is one already.
        ((EditText) tagged(activity, "code-box")).setText(NativeBridge.oneTimeCode(PEER));
        tagged(activity, "join-code").performClick();
        String already = activity.getString(app.ghostline.chat.R.string.add_err_already);
        settleUntil(() -> tagged(activity, "code-error") != null && already.equals(text(activity, "code-error")));
        assertEquals(already, text(activity, "code-error"));
    }

    @Test
    public void cancelCodeShowsTheCodeFormAgainAtOnce() throws Exception {
        MainActivity activity = open();
        addScreen(activity);
        tagged(activity, "way-code").performClick();
        tagged(activity, "show-code").performClick();
        settleUntil(() -> tagged(activity, "code-text") != null);
        // Its cancel's result comes back on the main thread: the form to show a code and join one shows at once.
        tagged(activity, "cancel-code").performClick();
        BooleanSupplier form = () -> tagged(activity, "code-text") == null && tagged(activity, "show-code") != null && tagged(activity, "show-code").isShown()
                && tagged(activity, "code-box").isShown() && tagged(activity, "join-code").isShown();
        for (int i = 0; i < 500 && !form.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ChatJobsTest.texts(activity.contentFrame), form.getAsBoolean());
    }

    /** The add screen's waiting row of PEER opened on its chat. */
    private static void openWaiting(MainActivity activity) throws InterruptedException {
        addScreen(activity);
        tagged(activity, "waiting-" + PEER).performClick();
        settle();
    }

    @Test
    public void aRequestCancelledFromItsChatIsAskedAgainAndWaitsOnceMore() throws Exception {
        MainActivity activity = open();
        sendRequest(activity, PEER);
        openWaiting(activity);
        tagged(activity, "cancel-request").performClick();
        settleUntil(() -> activity.screen == Screen.CHATS);
        assertNotNull(tagged(activity, "chats-cancel-notice"));
        // The add screen lists it cancelled; its chat asks again.
        addScreen(activity);
        assertEquals(activity.getString(app.ghostline.chat.R.string.wait_cancelled), text(activity, "waiting-line"));
        openWaiting(activity);
        tagged(activity, "ask-again").performClick();
        settleUntil(() -> tagged(activity, "cancel-request") != null);
        // The open chat reads the request waiting again.
        assertNull(tagged(activity, "ask-again"));
        assertEquals(activity.getString(app.ghostline.chat.R.string.wait_line), text(activity, "waiting-title"));
        addScreen(activity);
        assertEquals(activity.getString(app.ghostline.chat.R.string.wait_line), text(activity, "waiting-line"));
        tab(activity, app.ghostline.chat.R.string.tab_chats);
        assertNull(tagged(activity, "chats-cancel-notice"));
        // Taken on the peer's side while its chat is open: the chat turns into the contact's chat,
        // and back leads to the add screen it was opened from.
        openWaiting(activity);
        NativeBridge.answer(PEER);
        settleUntil(() -> tagged(activity, "cancel-request") == null);
        assertNull(tagged(activity, "waiting-title"));
        assertTrue(activity.conversationScreen.composer.isShown());
        assertNotNull(activity.ghostApp.chatSession.findContact(PEER));
        activity.onBackPressed();
        assertEquals(Screen.ADD, activity.screen);
    }

    @Test
    public void aRequestTakenMeanwhileIsNotCancelledAndSaysSo() throws Exception {
        // No line service runs: the app has not heard of the answer when its Cancel is tapped.
        MainActivity activity = Behind.unlocked();
        sendRequest(activity, PEER);
        openWaiting(activity);
        NativeBridge.answer(PEER);
        tagged(activity, "cancel-request").performClick();
        String taken = activity.getString(app.ghostline.chat.R.string.wait_already_accepted, PEER);
        settleUntil(() -> Behind.view(activity.contentFrame, taken) != null);
        assertNotNull(Behind.view(activity.contentFrame, taken));
        assertEquals(Screen.CONVERSATION, activity.screen);
    }

    @Test
    public void theContactPagesMessageActionOpensItsChat() throws Exception {
        MainActivity activity = open();
        addContact(activity);
        contact(activity);
        tagged(activity, "contact-act-message").performClick();
        settle();
        assertEquals(Screen.CONVERSATION, activity.screen);
        assertEquals(PEER, activity.ghostApp.mediaController.chatId);
        // Back goes to the contact page, then to the contacts it was opened from.
        activity.onBackPressed();
        assertEquals(Screen.CONTACT, activity.screen);
        assertEquals("Ghost ID: " + PEER, text(activity, "contact-hero-id"));
        activity.onBackPressed();
        assertEquals(Screen.CONTACTS, activity.screen);
    }

    /** After a chat opened from a contact page and left, another peer's waiting chat opened from the chats goes back to the chats. */
    @Test
    public void aWaitingChatOpenedFromTheChatsAfterAContactsChatGoesBackToTheChats() throws Exception {
        MainActivity activity = open();
        addContact(activity);
        sendRequest(activity, "00000000000000bb");
        contact(activity);
        tap(tagged(activity, "contact-act-message"));
        activity.onBackPressed();
        activity.onBackPressed();
        tab(activity, app.ghostline.chat.R.string.tab_chats);
        settleUntil(() -> tagged(activity, "waiting-00000000000000bb") != null);
        tap(tagged(activity, "waiting-00000000000000bb"));
        assertEquals(Screen.CONVERSATION, activity.screen);
        activity.onBackPressed();
        assertEquals(Screen.CHATS, activity.screen);
    }

    @Test
    public void whatNotificationsShowIsChosenOnTheYouPage() throws Exception {
        MainActivity activity = open();
        assertTrue(activity.ghostApp.showsCallPreview());
        tab(activity, app.ghostline.chat.R.string.tab_you);
        tagged(activity, "you-notifications").performClick();
        settle();
        ((ViewGroup) tagged(activity, "notif-lock-shows")).getChildAt(0).performClick();
        settle();
        tagged(activity, "notif-choice-hidden").performClick();
        settle();
        assertNull(tagged(activity, "notif-picker"));
        assertEquals(NotifyMode.HIDDEN, activity.ghostApp.vault().loadData().notifyMode);
        assertEquals(activity.getString(NotifyMode.HIDDEN.modeTitleRes), text(activity, "settings-value"));
        assertTrue(!activity.ghostApp.showsCallPreview());
    }

    @Test
    public void verifyingAContactShowsTheTwelveCodeGroupsToCompare() throws Exception {
        MainActivity activity = open();
        addContact(activity);
        contact(activity);
        tagged(activity, "contact-row-verify").performClick();
        settle();
        assertEquals(Screen.SAFETY, activity.screen);
        assertEquals(PEER, text(activity, "verify-name"));
        SafetyState safety = activity.ghostApp.chatSession.frameBuffer;
        assertEquals(12, safety.groups.size());
        for (int i = 0; i < 12; i++) {
            assertEquals(safety.groups.get(i), text(activity, "safety-group-" + i));
        }
        assertNotNull(tagged(activity, "safety-confirm"));
        activity.onBackPressed();
        assertEquals(Screen.CONTACT, activity.screen);
        assertEquals("Ghost ID: " + PEER, text(activity, "contact-hero-id"));
    }

    @Test
    public void aContactRemovedFromItsPageLeavesTheContacts() throws Exception {
        MainActivity activity = open();
        addContact(activity);
        contact(activity);
        settleUntil(() -> tagged(activity, "contact-remove") != null);
        // The page asks first; cancel leaves the contact on its page.
        View page = activity.getWindow().getDecorView();
        tagged(activity, "contact-remove").performClick();
        settle();
        assertNotNull(page.findViewWithTag("sheet-remove-contact"));
        page.findViewWithTag("remove-contact-cancel").performClick();
        settle();
        assertNull(page.findViewWithTag("sheet-remove-contact"));
        assertEquals(Screen.CONTACT, activity.screen);
        tagged(activity, "contact-remove").performClick();
        settle();
        page.findViewWithTag("remove-contact-go").performClick();
        settleUntil(() -> activity.session.ticker.state.notice != null);
        assertEquals(ConnKeyState.CT_REMOVED, activity.session.ticker.state.notice.key);
        assertTrue(activity.ghostApp.chatSession.contactRows().isEmpty());
        settleUntil(() -> tagged(activity, "contacts-empty") != null);
        assertEquals(Screen.CONTACTS, activity.screen);
        assertNotNull(tagged(activity, "contacts-notice"));
        assertNotNull(tagged(activity, "contacts-empty"));
    }
    @Test
    public void aContactRenamedOnItsPageKeepsTheName() throws Exception {
        MainActivity activity = open();
        addContact(activity);
        contact(activity);
        View window = activity.getWindow().getDecorView();
        tagged(activity, "contact-hero-name").performClick();
        settle();
        ((EditText) window.findViewWithTag("name-input")).setText("Anna");
        window.findViewWithTag("name-save").performClick();
        settleUntil(() -> window.findViewWithTag("sheet-edit-name") == null);
        assertNull(window.findViewWithTag("sheet-edit-name"));
        settleUntil(() -> "Anna".equals(text(activity, "contact-hero-name")));
        assertEquals("Anna", text(activity, "contact-hero-name"));
        assertNull(activity.session.ticker.state.notice);
        // It is not taken for the name the contact gave itself, which, once it comes, does not replace it.
        assertNull(activity.ghostApp.chatSession.nameMap.get(PEER));
        NativeBridge.name(PEER, "Bea");
        settleUntil(() -> "Bea".equals(activity.ghostApp.chatSession.nameMap.get(PEER)));
        contact(activity);
        assertEquals("Anna", text(activity, "contact-hero-name"));
        // Its page names the chat name the contact gave itself under it.
        assertEquals(activity.getString(app.ghostline.chat.R.string.chat_name_contact, "Bea"), text(activity, "contact-hero-chat-name"));
    }

    @Test
    public void aContactsOwnNameReachesItsChatRowAndItsPage() throws Exception {
        MainActivity activity = open();
        addContact(activity);
        // The name the peer gave itself comes from the line's side; the sync its wake brings takes it in.
        NativeBridge.name(PEER, "Ann");
        NativeBridge.name(PEER, "Anna");
        tab(activity, app.ghostline.chat.R.string.tab_chats);
        View chats = activity.chatListScreen.root;
        settleUntil(() -> chats.findViewWithTag("row-swipe-" + PEER) != null
                && ChatJobsTest.texts(chats.findViewWithTag("row-swipe-" + PEER)).contains("Anna"));
        assertTrue(ChatJobsTest.texts(chats.findViewWithTag("row-swipe-" + PEER)).contains("Anna"));
        contact(activity);
        assertEquals("Anna", text(activity, "contact-hero-name"));
        // Its chat, with both changes, shows the last.
        chat(activity);
        ConversationScreen screen = activity.conversationScreen;
        String line = activity.getString(app.ghostline.chat.R.string.chat_name_changed, "Anna");
        settleUntil(() -> screen.transcriptAdapter.getCount() > 0 && ChatJobsTest.texts(ChatJobsTest.newestRow(screen)).contains(line));
        assertTrue(screen.transcriptAdapter.getCount() > 0 && ChatJobsTest.texts(ChatJobsTest.newestRow(screen)).contains(line));
    }

    @Test
    public void theMuteSwitchShowsOnTheContactPage() throws Exception {
        MainActivity activity = open();
        addContact(activity);
        contact(activity);
        tagged(activity, "contact-row-mute").performClick();
        settleUntil(() -> activity.ghostApp.chatSession.findContact(PEER).muteCalls);
        assertTrue(activity.ghostApp.chatSession.findContact(PEER).muteCalls);
        assertTrue(tagged(activity, "contact-row-mute").getContentDescription().toString().endsWith(activity.getString(app.ghostline.chat.R.string.ds2_on)));
    }

    @Test
    public void theyMatchMarksTheContactVerified() throws Exception {
        MainActivity activity = open();
        addContact(activity);
        contact(activity);
        tagged(activity, "contact-row-verify").performClick();
        settle();
        tagged(activity, "safety-confirm").performClick();
        settleUntil(() -> activity.ghostApp.chatSession.findContact(PEER).verified);
        assertTrue(activity.ghostApp.chatSession.findContact(PEER).verified);
        assertNull(tagged(activity, "safety-confirm"));
    }

    @Test
    public void theOwnCodeShowsAsAQrAndTheScanOpensToTheNoCameraState() throws Exception {
        MainActivity activity = open();
        String noCamera = activity.getString(app.ghostline.chat.R.string.qr_no_camera);
        addContact(activity);
        contact(activity);
        tagged(activity, "contact-row-verify").performClick();
        settle();
        activity.safetyScreen.root.performClick();
        settle();
        // The own code drawn from the stand-in's ZXing modules: a version's side, dark top-left finder.
        ViewGroup card = (ViewGroup) tagged(activity, "verify-qr-card");
        FlagSet qr = (FlagSet) ((StatusGlyphView) card.getChildAt(0)).payload;
        assertTrue(qr.count >= 21 && qr.count % 4 == 1 && qr.bits[0]);
        // Robolectric's phone has no camera: both scans open on the app's own no-camera state.
        tagged(activity, "verify-scan").performClick();
        settle();
        assertEquals(Screen.SCAN, activity.screen);
        assertEquals(CameraPermissionState.NO_CAMERA, activity.fingerprintScan.state.pending);
        assertEquals(noCamera, ((TextView) activity.fingerprintScan.buttonBox.getChildAt(0)).getText().toString());
        // Its other way instead: the codes to compare, or a link to paste.
        activity.fingerprintScan.buttonBox.getChildAt(2).performClick();
        settle();
        assertEquals(Screen.SAFETY, activity.screen);
        assertEquals(CompareMode.COMPARE, activity.safetyScreen.verifyState);
        myQr(activity);
        tagged(activity, "scan-qr").performClick();
        settle();
        assertEquals(Screen.SCAN, activity.screen);
        assertEquals(CameraPermissionState.NO_CAMERA, activity.fingerprintScan.state.pending);
        activity.fingerprintScan.buttonBox.getChildAt(2).performClick();
        settle();
        assertEquals(Screen.ADD, activity.screen);
        assertEquals(WayRef.LINK, activity.addScreen.method);
    }

    /** A QR as a camera sees it: the modules dark on a light 640x480 luminance frame. */
    private static byte[] frameOf(FlagSet qr) {
        int width = 640, height = 480, scale = height / (qr.count + 8), side = qr.count * scale;
        int left = (width - side) / 2, top = (height - side) / 2;
        byte[] luma = new byte[width * height];
        java.util.Arrays.fill(luma, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.bits[(y / scale) * qr.count + x / scale]) {
                    luma[(top + y) * width + left + x] = 0;
                }
            }
        }
        return luma;
    }

    /**
     * The scan's camera sees luma three times (every third frame is read); once opened, its session
     * waits for the preview's surface, which the test gives as a drawn view gets one.
     */
    private static void scanSees(CameraScanner camera, byte[] luma) throws InterruptedException {
        if (camera.captureSession == null) {
            settleUntil(() -> camera.cameraDevice != null && camera.textureView.getSurfaceTextureListener() != null);
            SurfaceTexture texture = new SurfaceTexture(0);
            camera.textureView.setSurfaceTexture(texture);
            camera.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 480);
            settleUntil(() -> camera.captureSession != null);
        }
        int seen = camera.frameCount;
        for (int i = 1; i <= 3; i++) {
            int count = seen + i;
            CameraStandIn.post(camera.imageReader, luma, 640);
            settleUntil(() -> camera.frameCount >= count);
        }
        settle();
    }

    /** The contact's verification codes as a QR, and its scan opened with the camera there. */
    private static FlagSet openVerifyScan(MainActivity activity) throws InterruptedException {
        CameraStandIn.add();
        addContact(activity);
        contact(activity);
        tagged(activity, "contact-row-verify").performClick();
        settle();
        activity.safetyScreen.root.performClick();
        settle();
        FlagSet qr = (FlagSet) ((StatusGlyphView) ((ViewGroup) tagged(activity, "verify-qr-card")).getChildAt(0)).payload;
        tagged(activity, "verify-scan").performClick();
        settle();
        return qr;
    }

    @Test
    @Config(shadows = CameraStandIn.Planes.class)
    public void theVerifyScanReadsThePeersQrAndMarksTheContactVerified() throws Exception {
        MainActivity activity = open();
        // Both sides show the same code: the peer's QR is the one this side draws.
        FlagSet qr = openVerifyScan(activity);
        QrScanPanel scan = activity.fingerprintScan;
        assertEquals(CameraPermissionState.SCANNING, scan.state.pending);
        assertNotNull(scan.scanner);
        scanSees(scan.scanner, frameOf(qr));
        settleUntil(() -> activity.ghostApp.chatSession.findContact(PEER).verified);
        assertTrue(activity.ghostApp.chatSession.findContact(PEER).verified);
        assertEquals(Screen.SAFETY, activity.screen);
        assertNull(scan.scanner);
    }

    @Test
    @Config(shadows = CameraStandIn.Planes.class)
    public void anotherVerifyCodeScannedShowsTheMismatchAndVerifiesNothing() throws Exception {
        MainActivity activity = open();
        openVerifyScan(activity);
        scanSees(activity.fingerprintScan.scanner, frameOf((FlagSet) activity.session.lockSink.invoke(OTHER_CODE)));
        settleUntil(() -> activity.screen == Screen.SAFETY);
        assertEquals(CompareMode.MISMATCH, activity.safetyScreen.verifyState);
        assertNotNull(tagged(activity, "verify-mismatch-text"));
        assertTrue(!activity.ghostApp.chatSession.findContact(PEER).verified);
    }

    @Test
    @Config(shadows = CameraStandIn.Planes.class)
    public void theAddScanRefusesAVerifyCodeAndAPeersInviteQrSendsARequestWhileTheOwnQrIsOwn() throws Exception {
        MainActivity activity = open();
        CameraStandIn.add();
        myQr(activity);
        tagged(activity, "scan-qr").performClick();
        settle();
        QrScanPanel scan = activity.fingerprintScan;
        CameraScanner camera = scan.scanner;
        scanSees(camera, frameOf((FlagSet) activity.session.lockSink.invoke(OTHER_CODE)));
        settleUntil(() -> scan.errorLabel.getText().length() > 0);
        assertEquals(activity.getString(app.ghostline.chat.R.string.qr_bad), scan.errorLabel.getText().toString());
        assertEquals(Screen.SCAN, activity.screen);
        // The peer's invite QR (the line's side): its request waits for the answer.
        scanSees(camera, frameOf((FlagSet) activity.session.lockSink.invoke(NativeBridge.invite(PEER, 3600))));
        settleUntil(() -> tagged(activity, "use-result") != null);
        assertEquals(Screen.ADD, activity.screen);
        assertEquals(activity.getString(app.ghostline.chat.R.string.add_waiting_for, PEER), text(activity, "use-result"));
        // The own QR, with its valid-until time, scanned back is this phone's own.
        myQr(activity);
        tagged(activity, "show-link").performClick();
        settleUntil(() -> tagged(activity, "qr-code") != null);
        assertTrue(text(activity, "link-until").startsWith("Good until "));
        FlagSet own = (FlagSet) ((StatusGlyphView) ((ViewGroup) tagged(activity, "qr-code")).getChildAt(0)).payload;
        tagged(activity, "scan-qr").performClick();
        settle();
        scanSees(activity.fingerprintScan.scanner, frameOf(own));
        settleUntil(() -> tagged(activity, "use-error") != null);
        assertEquals(activity.getString(app.ghostline.chat.R.string.add_err_own_id), text(activity, "use-error"));
    }

    @Test
    @Config(shadows = {CameraStandIn.Planes.class, CameraStandIn.Screen.class})
    public void aPhotoTakenWithTheChatsCameraLandsInTheComposersPreviewUntilTheScreenGoesOff() throws Exception {
        MainActivity activity = open();
        CameraController camera = photoHeld(activity);
        ChatMediaController media = activity.ghostApp.mediaController;
        // The screen goes off: the photo the camera holds is wiped, and the chat says why.
        PhotoSource held = camera.pendingCamera.photo;
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settleUntil(() -> held.data == null && media.mediaState.presend == null);
        assertTrue(held.data == null && !held.available);
        assertNull(media.mediaState.presend);
        assertEquals(CameraError.DISCARDED_SCREEN, camera.state.notice);
    }

    /**
     * A photo taken with the chat camera of PEER's chat (the camera stand-in's back camera) and held
     * in the composer's preview; the camera that holds it.
     */
    static CameraController photoHeld(MainActivity activity) throws Exception {
        CameraStandIn.add();
        addContact(activity);
        chat(activity);
        return photoTaken(activity, new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB));
    }

    /** The photo taken with the open chat's camera and held in the composer's preview; the camera. */
    static CameraController photoTaken(MainActivity activity, java.awt.image.BufferedImage photo) throws Exception {
        View window = activity.getWindow().getDecorView();
        tagged(activity, "send").performClick();
        settle();
        window.findViewWithTag("photo-attach-take").performClick();
        settle();
        CameraController camera = ViewUtils.cameraController;
        assertEquals(CaptureSheetState.OPENING, camera.state.stage);
        // The preview's surface, as the drawn TextureView gets one.
        TextureView preview = window.findViewWithTag("photo-preview");
        SurfaceTexture texture = new SurfaceTexture(0);
        preview.setSurfaceTexture(texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1080, 1920);
        settleUntil(() -> camera.state.stage == CaptureSheetState.PREVIEW);
        assertEquals(CaptureSheetState.PREVIEW, camera.state.stage);
        window.findViewWithTag("photo-shutter").performClick();
        settleUntil(() -> camera.device.state == CameraState.CAPTURING);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(photo, "jpg", jpeg);
        CameraStandIn.post(camera.device.platform.reader, jpeg.toByteArray(), jpeg.size());
        ChatMediaController media = activity.ghostApp.mediaController;
        settleUntil(() -> media.mediaState.presend != null);
        assertEquals(jpeg.size(), media.mediaState.presend.sizeBytes);
        assertNotNull(activity.conversationScreen.root.findViewWithTag("media-presend"));
        assertNull(window.findViewWithTag("photo-screen"));
        return camera;
    }

    /** The system's answer to the app's camera ask (code), as the permission dialog gives it. */
    private static void answerCameraAsk(MainActivity activity, int code, boolean granted) {
        String camera = android.Manifest.permission.CAMERA;
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(camera);
        }
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {camera})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {granted ? 0 : -1});
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, code), ReflectionHelpers.ClassParameter.from(Intent.class, answer));
    }

    @Test
    public void theChatsCameraAsksForThePermissionBeforeItOpens() throws Exception {
        MainActivity activity = open();
        CameraStandIn.add();
        shadowOf(activity.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        addContact(activity);
        chat(activity);
        View window = activity.getWindow().getDecorView();
        tagged(activity, "send").performClick();
        settle();
        window.findViewWithTag("photo-attach-take").performClick();
        settle();
        CameraController camera = ViewUtils.cameraController;
        assertEquals(CaptureSheetState.CARD, camera.state.stage);
        window.findViewWithTag("photo-camera-allow").performClick();
        assertEquals(CaptureSheetState.ASKING, camera.state.stage);
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answerCameraAsk(activity, 7302, true);
        settle();
        assertEquals(CaptureSheetState.OPENING, camera.state.stage);
        assertNotNull(window.findViewWithTag("photo-preview"));
    }

    @Test
    public void theScanAsksForTheCameraAndSaysWhenItIsRefused() throws Exception {
        MainActivity activity = open();
        CameraStandIn.add();
        shadowOf(activity.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        myQr(activity);
        tagged(activity, "scan-qr").performClick();
        settle();
        QrScanPanel scan = activity.fingerprintScan;
        assertEquals(CameraPermissionState.EXPLAIN, scan.state.pending);
        tagged(activity, "allow-camera").performClick();
        assertEquals(CameraPermissionState.ASKING, scan.state.pending);
        assertEquals(8301, shadowOf(activity).getLastRequestedPermission().requestCode);
        answerCameraAsk(activity, 8301, false);
        assertEquals(CameraPermissionState.DENIED, scan.state.pending);
        assertEquals(activity.getString(app.ghostline.chat.R.string.qr_camera_denied), ((TextView) scan.buttonBox.getChildAt(0)).getText().toString());
        // Asked again on the next scan, and allowed: the camera opens.
        myQr(activity);
        tagged(activity, "scan-qr").performClick();
        settle();
        tagged(activity, "allow-camera").performClick();
        answerCameraAsk(activity, 8301, true);
        assertEquals(CameraPermissionState.SCANNING, scan.state.pending);
        CameraScanner scanner = scan.scanner;
        settleUntil(() -> scanner.cameraDevice != null);
        assertNotNull(scanner.cameraDevice);
    }
}
