/*
 * Tabs and back: the tab bar under the chats switches between Chats and Contacts, marking the
 * shown tab; back closes what lies open over the screen first (the plus menu, a chat's attach
 * sheet), goes one step inside a flow (a page opened from the Contacts or the You tab back to it),
 * home to the chats, and from the chats (or the licence screen) sends the app to the background.
 */
package app.ghostline.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.core.MainTab;
import app.core.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public final class NavigationJobsTest {
    private static View tab(MainActivity activity, int label) {
        return activity.shellLayout.findViewWithTag("tab-" + activity.getString(label));
    }

    @Test
    public void tabBarSwitchesBetweenChatsAndContacts() throws Exception {
        MainActivity activity = Behind.unlocked();
        assertEquals(Screen.CHATS, activity.screen);
        assertTrue(tab(activity, R.string.tab_contacts).performClick());
        assertEquals(Screen.CONTACTS, activity.screen);
        assertSame(activity.contactsScreen.root, activity.contentFrame.getChildAt(0));
        TextView contactsLabel = activity.navBar.slotB == null ? null : ((app.core.CallViews) activity.navBar.slotB).label;
        assertEquals(activity.getColor(R.color.text), contactsLabel.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.muted), ((app.core.CallViews) activity.navBar.slotA).label.getCurrentTextColor());
        assertTrue(tab(activity, R.string.tab_chats).performClick());
        assertEquals(Screen.CHATS, activity.screen);
        assertSame(activity.chatListScreen.root, activity.contentFrame.getChildAt(0));
    }

    @Test
    public void backGoesHomeToTheChatsThenToTheBackground() throws Exception {
        MainActivity activity = Behind.unlocked();
        tab(activity, R.string.tab_contacts).performClick();
        activity.onBackPressed();
        assertEquals(Screen.CHATS, activity.screen);
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    /** Add contact and the connection screen from the Contacts tab, and the own QR from the You tab, go back to their tab. */
    @Test
    public void pagesOpenedFromATabGoBackToIt() throws Exception {
        MainActivity activity = Behind.unlocked();
        tab(activity, R.string.tab_contacts).performClick();
        activity.contentFrame.findViewWithTag("contacts-add").performClick();
        assertEquals(Screen.ADD, activity.screen);
        activity.onBackPressed();
        assertEquals(Screen.CONTACTS, activity.screen);
        // The dial runs its frames while it shows: they wait for the clock, not for an idle.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        activity.contentFrame.findViewWithTag("chats-indicator-box").performClick();
        assertEquals(Screen.CONNECTION, activity.screen);
        activity.onBackPressed();
        assertEquals(Screen.CONTACTS, activity.screen);
        assertEquals(MainTab.CONTACTS, activity.tab);
        tab(activity, R.string.tab_you).performClick();
        activity.contentFrame.findViewWithTag("account-show-qr").performClick();
        assertEquals(Screen.ADD, activity.screen);
        activity.onBackPressed();
        assertEquals(Screen.YOU, activity.screen);
    }

    /** A tab tapped in an open chat is back's new root, as the Chats tab is: back from Contacts, or from You, goes to the chats. */
    @Test
    public void aTabTappedInAChatIsTheNewRootOfBack() throws Exception {
        MainActivity activity = Behind.unlocked();
        Behind.line(activity);
        NativeBridge.message("0123456789abcdef", "hello");
        for (int i = 0; i < 250 && activity.contentFrame.findViewWithTag("row-0123456789abcdef") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int label : new int[]{R.string.tab_contacts, R.string.tab_you}) {
            activity.contentFrame.findViewWithTag("row-0123456789abcdef").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Screen.CONVERSATION, activity.screen);
            tab(activity, label).performClick();
            activity.onBackPressed();
            assertEquals(Screen.CHATS, activity.screen);
        }
    }

    /** Back closes the chats' plus menu first, then sends the app away. */
    @Test
    public void backClosesThePlusMenuFirst() throws Exception {
        MainActivity activity = Behind.unlocked();
        activity.chatListScreen.root.findViewWithTag("chats-plus").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.session.renderer.isOpen());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.session.renderer.isOpen());
        assertEquals(View.GONE, activity.chatListScreen.root.findViewWithTag("plus-fan").getVisibility());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    /** In a chat, back closes its attach sheet first, then leaves the chat. */
    @Test
    public void backInAChatClosesItsAttachSheetFirst() throws Exception {
        MainActivity activity = Behind.unlocked();
        // A peer's text arrives on the line; its chat's row on the chats opens the chat.
        Behind.line(activity);
        NativeBridge.message("0123456789abcdef", "hello");
        for (int i = 0; i < 250 && activity.contentFrame.findViewWithTag("row-0123456789abcdef") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.contentFrame.findViewWithTag("row-0123456789abcdef").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        activity.contentFrame.findViewWithTag("send").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(window.findViewWithTag("photo-attach-sheet"));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(window.findViewWithTag("photo-attach-sheet"));
        assertEquals(Screen.CONVERSATION, activity.screen);
        activity.onBackPressed();
        assertEquals(Screen.CHATS, activity.screen);
    }

    /** Back on the licence screen sends the app away without finishing it. */
    @Test
    public void backOnTheLicenceScreenSendsTheAppAway() throws Exception {
        MainActivity licence = Robolectric.buildActivity(MainActivity.class).setup().get();
        licence.onBackPressed();
        assertTrue(shadowOf(licence).isTaskMovedToBack());
        assertFalse(licence.isFinishing());
        assertEquals(Screen.FIRST_START, licence.screen);
    }

    @Test
    public void backOnTheLockScreenGoesToTheLockHost() throws Exception {
        MainActivity lock = Behind.start();
        assertTrue(lock.lockActive);
        lock.onBackPressed();
        assertTrue(lock.lockActive);
        assertFalse(lock.isFinishing());
    }
}
