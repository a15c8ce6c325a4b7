/*
 * The You page's jobs, from an app open on its chats with the You tab tapped: the own Ghost ID
 * shown and copied, incoming calls silenced on the Calls page, and back (or the header's arrow)
 * closing the page that is open there, the Notifications page's lock-screen picker first.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import app.ghostline.chat.R;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public final class YouJobsTest {
    /** Taps a tab of the tab bar. */
    private static void tab(MainActivity activity, int label) {
        activity.shellLayout.findViewWithTag("tab-" + activity.getString(label)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View tagged(MainActivity activity, String tag) {
        return activity.contentFrame.findViewWithTag(tag);
    }

    /** Lets the workers finish and the main thread apply their results, until done holds. */
    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theYouPageShowsAndCopiesTheOwnGhostId() throws Exception {
        MainActivity activity = Behind.unlocked();
        tab(activity, R.string.tab_you);
        String id = NativeBridge.nativeGhostId();
        assertEquals(id, ((TextView) tagged(activity, "own-ghost-id")).getText().toString());
        tagged(activity, "you-copy").performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void silenceIncomingCallsTurnsOnAndOffOnTheCallsPage() throws Exception {
        MainActivity activity = Behind.unlocked();
        tab(activity, R.string.tab_you);
        tagged(activity, "you-calls").performClick();
        StatusController calls = activity.session.sound;
        ((ViewGroup) tagged(activity, "calls-silence")).getChildAt(0).performClick();
        settleUntil(() -> calls.state.silence);
        assertTrue(calls.state.silence);
        ((ViewGroup) tagged(activity, "calls-silence")).getChildAt(0).performClick();
        settleUntil(() -> !calls.state.silence);
        assertFalse(calls.state.silence);
    }

    @Test
    public void backOrTheHeadersArrowClosesTheOpenPage() throws Exception {
        MainActivity activity = Behind.unlocked();
        tab(activity, R.string.tab_you);
        YouPage you = activity.youScreen;
        tagged(activity, "you-calls").performClick();
        assertEquals(NotifyTopic.CALLS, you.mode);
        activity.onBackPressed();
        assertEquals(Screen.YOU, activity.screen);
        assertNull(you.mode);
        assertEquals(View.VISIBLE, you.youBand.getVisibility());

        tagged(activity, "you-notifications").performClick();
        ((ViewGroup) tagged(activity, "notif-lock-shows")).getChildAt(0).performClick();
        assertTrue(you.notifPickerOpen);
        activity.onBackPressed();
        assertFalse(you.notifPickerOpen);
        assertEquals(NotifyTopic.NOTIFICATIONS, you.mode);
        ArrayList<View> arrows = new ArrayList<>();
        you.bandHeader.findViewsWithText(arrows, activity.getString(R.string.generic_back), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        arrows.get(0).performClick();
        assertNull(you.mode);

        // Away on the chats and back on You, the You list shows.
        activity.onBackPressed();
        assertEquals(Screen.CHATS, activity.screen);
        tab(activity, R.string.tab_you);
        assertSame(you, activity.youScreen);
        assertEquals(View.VISIBLE, you.youBand.getVisibility());
    }
}
