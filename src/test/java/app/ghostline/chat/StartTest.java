/*
 * The start: Android's start from the manifest brings up GhostApp in its first phase, then
 * MainActivity with its shell on the screen that phase calls for, in the foreground.
 */
package app.ghostline.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.AppPhase;
import app.core.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public final class StartTest {
    @Test
    public void appAndActivityComeUpOnTheFirstPhase() {
        GhostApp app = (GhostApp) RuntimeEnvironment.getApplication();
        assertEquals(AppPhase.NEEDS_ACTIVATION, app.phase);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(app, activity.ghostApp);
        assertEquals(Screen.FIRST_START, activity.screen);
        assertSame(activity.shellLayout, activity.contentFrame.getParent());
        assertTrue(app.inForeground);
    }
}
