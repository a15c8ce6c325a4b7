/*
 * The live line's service: while it runs, GhostApp knows it; once destroyed, it is marked so for
 * the safety net and GhostApp lets it go.
 */
package app.ghostline.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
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

    /** A start arms the reconnect backoff and the SAFETY_NET alarm for its deadline. */
    @Test
    public void startArmsTheSafetyNetForTheBackoffDeadline() {
        ServiceController<LineService> controller = Robolectric.buildService(LineService.class).create().startCommand(0, 1);
        LineService service = controller.get();
        assertTrue(service.running);
        assertTrue(service.ticker.enabled);
        assertEquals(SystemClock.elapsedRealtime() + 900000L, service.ticker.deadline.longValue());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(service.ticker.deadline.longValue(), alarm.getTriggerAtMs());
        assertEquals("app.ghostline.chat.SAFETY_NET", shadowOf(alarm.operation).getSavedIntent().getAction());

        service.ticker.enabled = false;
        service.ticker.scheduleIdle(SystemClock.elapsedRealtime());
        service.scheduleSafetyNet();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
