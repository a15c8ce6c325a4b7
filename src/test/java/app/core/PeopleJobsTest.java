/*
 * Exploration.
 */
package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.view.ViewGroup;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.MainActivity;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public final class PeopleJobsTest {
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View tag(MainActivity a, String tag) {
        return a.contentFrame.findViewWithTag(tag);
    }

    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " tag=" + v.getTag() + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void explore() throws Exception {
        MainActivity a = Behind.start();
        a.prepareChats();
        a.showAddScreen();
        tag(a, "way-id").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) tag(a, "id-box")).setText("0123456789abcdef");
        tag(a, "send-request").performClick();
        settle(() -> !a.ghostApp.chatSession.syncFilter.idWorking);
        ChatSessionController c = a.ghostApp.chatSession;
        System.out.println("STATE " + c.syncFilter.idResult + " / " + c.syncFilter.idError + " rows " + c.contactRows());
        dump(a.contentFrame, "");
        a.ghostApp.syncChats();
        a.runSecondaryAction();
        settle(() -> false);
        dump(a.contentFrame, "");
    }
}
