/*
 * The start's own test: Android's start from the manifest brings up GhostApp, then MainActivity.
 */
package app.ghostline.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public final class StartTest {
    @Test
    public void appAndActivityComeUp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GhostApp);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.contentFrame);
    }
}
