/*
 * Exploration.
 */
package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public final class PeopleJobsTest {
    @Test
    public void explore() throws Exception {
        MainActivity a = Behind.start();
        System.out.println("PHASE " + a.ghostApp.phase + " screen " + a.screen + " session " + a.session);
        a.prepareChats();
        try { a.runSecondaryAction(); System.out.println("contacts ok " + a.screen); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { a.showAddScreen(); System.out.println("add ok " + a.screen); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { a.showRequests(); System.out.println("req ok " + a.screen); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { a.runTertiaryAction(); System.out.println("you ok " + a.screen); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { a.openStorageSettings(); System.out.println("pics ok " + a.screen); } catch (Throwable t) { t.printStackTrace(System.out); }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
