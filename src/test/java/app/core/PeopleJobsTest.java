/*
 * The people jobs, driven as the screens drive them from an app behind the licence check with its
 * chats open: adding a contact by Ghost ID on the add screen, the contacts list and a contact's
 * page, the contact requests, the You page and its pictures storage screen.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public final class PeopleJobsTest {
    private static final String PEER = "0123456789abcdef";

    /** The app behind the licence check with its chats open, as after an unlock in front. */
    private static MainActivity open() throws Exception {
        MainActivity activity = Behind.start();
        activity.prepareChats();
        activity.ghostApp.syncChats();
        settle();
        return activity;
    }

    /** Lets the chat controller's worker finish and the main thread apply its results. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View tagged(MainActivity activity, String tag) {
        return activity.contentFrame.findViewWithTag(tag);
    }

    private static String text(MainActivity activity, String tag) {
        return ((TextView) tagged(activity, tag)).getText().toString();
    }

    /** The add screen's Ghost ID way: the id typed in and the request sent. */
    private static void sendRequest(MainActivity activity, String id) throws InterruptedException {
        activity.showAddScreen();
        tagged(activity, "way-id").performClick();
        ((EditText) tagged(activity, "id-box")).setText(id);
        tagged(activity, "send-request").performClick();
        settle();
    }

    @Test
    public void aContactAddedByGhostIdIsSentAndJoinsTheContactsList() throws Exception {
        MainActivity activity = open();
        sendRequest(activity, PEER);
        assertEquals(Screen.ADD, activity.screen);
        assertEquals("Request sent to " + PEER, text(activity, "id-result"));
        // The next sync brings the contact in; the Contacts tab lists it.
        activity.ghostApp.syncChats();
        activity.runSecondaryAction();
        settle();
        assertEquals(Screen.CONTACTS, activity.screen);
        assertEquals(PEER, text(activity, "contact-title"));
        tagged(activity, "contact-row-" + PEER).performClick();
        settle();
        assertEquals(Screen.CONTACT, activity.screen);
        assertEquals("Ghost ID: " + PEER, text(activity, "contact-hero-id"));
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
        activity.runSecondaryAction();
        settle();
        assertNotNull(tagged(activity, "contacts-empty"));
    }

    @Test
    public void theContactRequestsScreenShowsThatNoneWait() throws Exception {
        MainActivity activity = open();
        activity.showRequests();
        settle();
        assertEquals(Screen.REQUESTS, activity.screen);
        assertNotNull(tagged(activity, "req-empty"));
    }

    @Test
    public void theYouPageShowsTheOwnGhostIdAndOpensThePicturesStorage() throws Exception {
        MainActivity activity = open();
        activity.runTertiaryAction();
        settle();
        assertEquals(Screen.YOU, activity.screen);
        assertEquals(NativeBridge.nativeGhostId(), text(activity, "own-ghost-id"));
        tagged(activity, "you-pictures").performClick();
        settle();
        assertEquals(Screen.PICTURES, activity.screen);
        assertSame(activity.ghostApp.mediaController, activity.picturesScreen.model);
    }

    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " tag=" + v.getTag() + t + (v.getVisibility() != 0 ? " HIDDEN" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void explore() throws Exception {
        MainActivity activity = open();
        sendRequest(activity, PEER);
        activity.ghostApp.syncChats();
        activity.runTertiaryAction();
        tagged(activity, "you-chat-name").performClick();
        settle();
        ((EditText) tagged(activity, "chat-name-input")).setText("Ada");
        tagged(activity, "chat-name-save").performClick();
        settle();
        dump(activity.contentFrame, "");
        new MainActivityAction(activity, 23).get();
        settle();
        ((EditText) tagged(activity, "group-name-field")).setText("Friends");
        tagged(activity, "group-pick-row").performClick();
        settle();
        dump(activity.contentFrame, "");
        tagged(activity, "group-create-go").performClick();
        settle();
        System.out.println("SCREEN " + activity.screen);
        dump(activity.contentFrame, "");
    }
}
