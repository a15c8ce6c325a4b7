/*
 * GhostApp's parts that others set and the code reads as late-initialized: while the
 * loss-of-line decider is unset, the failure counts that the voice and camera sessions read
 * (AppStateSupplier 5 and 4) come out as 0 rather than failing.
 */
package app.ghostline.chat;

import static org.junit.Assert.assertEquals;

import app.core.AppStateSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public final class AppPartsTest {
    @Test
    public void anUnsetLossOfLineDeciderCountsNoFailures() {
        GhostApp app = (GhostApp) RuntimeEnvironment.getApplication();
        assertEquals(0, new AppStateSupplier(app, 4).get());
        assertEquals(0, new AppStateSupplier(app, 5).get());
    }
}
