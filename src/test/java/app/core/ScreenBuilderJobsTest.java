/*
 * What ScreenBuilder builds for the other screens, used as the app uses it behind the lock: the
 * tab bar switches the screens and marks the one that shows, the chats header opens the search
 * and the connection screen, the security check-up rows open and close their info and lead back.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public final class ScreenBuilderJobsTest {
    @Test
    public void theTabBarSwitchesTheScreensAndMarksTheOneShown() throws Exception {
        MainActivity activity = Behind.unlocked();
        View bar = (View) activity.navBar.content;
        ViewGroup chats = (ViewGroup) bar.findViewWithTag("tab-Chats");
        ViewGroup contacts = (ViewGroup) bar.findViewWithTag("tab-Contacts");
        assertNotNull(chats.findViewWithTag("tab-indicator"));
        contacts.performClick();
        assertEquals(Screen.CONTACTS, activity.screen);
        assertTrue(texts(activity.contentFrame).contains("No contacts yet"));
        assertNull(chats.findViewWithTag("tab-indicator"));
        assertNotNull(contacts.findViewWithTag("tab-indicator"));
        chats.performClick();
        assertEquals(Screen.CHATS, activity.screen);
        assertNotNull(chats.findViewWithTag("tab-indicator"));
    }

    @Test
    public void theChatsHeaderOpensTheSearchAndTheConnection() throws Exception {
        MainActivity activity = Behind.unlocked();
        View root = activity.getWindow().getDecorView();
        assertFalse(activity.chatListScreen.showSearch);
        root.findViewWithTag("chats-search").performClick();
        assertTrue(activity.chatListScreen.showSearch);
        root.findViewWithTag("chats-indicator-box").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Screen.CONNECTION, activity.screen);
        assertTrue(texts(activity.contentFrame).contains("Connection"));
    }

    @Test
    public void theCheckUpRowsOpenTheirInfoAndLeadBack() throws Exception {
        MainActivity activity = Behind.unlocked();
        // The security screen's check-up entry: the lock host shows the CHECK step.
        activity.appLockHost.hostState.first = LockSetupStep.CHECK;
        activity.appLockHost.updateView();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        String info = "A password protects your chats.";
        assertTrue(texts(root).contains("Security check"));
        assertFalse(texts(root).contains(info));
        root.findViewWithTag("check-info-password").performClick();
        assertTrue(texts(root).contains(info));
        root.findViewWithTag("check-info-password").performClick();
        assertFalse(texts(root).contains(info));
        View back = null;
        for (View view : root.findViewWithTag("check-info-password").getRootView().getTouchables()) {
            if ("Back".contentEquals(String.valueOf(view.getContentDescription()))) {
                back = view;
            }
        }
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockSetupStep.NONE, activity.appLockHost.hostState.first);
        assertFalse(texts(root).contains("Security check"));
    }

    /** The texts shown below view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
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
