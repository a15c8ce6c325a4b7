/*
 * The live line's service: while it runs, GhostApp knows it; once destroyed, it is marked so for
 * the safety net and GhostApp lets it go.
 */
package app.ghostline.chat;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public final class LineServiceTest {
    @Test
    public void registersWithTheAppWhileItRuns() {
        GhostApp app = (GhostApp) RuntimeEnvironment.getApplication();
        ServiceController<LineService> controller = Robolectric.buildService(LineService.class).create();
        LineService service = controller.get();
        assertSame(service, app.lineService);
        controller.destroy();
        assertTrue(service.destroyed);
        assertNull(app.lineService);
    }
}
