/*
 * What ScreenBuilder builds for the other screens, used as the app uses it behind the lock: the
 * security check-up rows open and close their info and lead back. (The tab bar is tested in
 * NavigationJobsTest, the chats header's search in ChatsJobsTest, its connection in NetJobsTest.)
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
