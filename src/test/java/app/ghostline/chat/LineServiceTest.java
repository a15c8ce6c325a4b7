/*
 * The live line's service: while it runs, GhostApp knows it; once destroyed, it is marked so for
 * the safety net and GhostApp lets it go. Its start starts the line's watch loop and arms the
 * SAFETY_NET alarm for the reconnect backoff's deadline; its notification follows the tunnel and
 * its lock-now locks the app.
 */
package app.ghostline.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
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

    /**
     * The service's start starts the line's watch loop, with no alarm needed: a peer's message
     * shows unread in the chats at once.
     */
    @Test
    public void startStartsTheLinesWatchLoop() throws Exception {
        MainActivity activity = Behind.unlocked();
        Robolectric.buildService(LineService.class).create().startCommand(0, 1);
        NativeBridge.message("0123456789abcdef", "Hello there");
        for (int i = 0; i < 100 && activity.contentFrame.findViewWithTag("row-badge") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(activity.contentFrame.findViewWithTag("row-badge"));
    }

    /**
     * The line's notification (id 1) says connected while the tunnel is up and follows it: down,
     * reconnecting (the line's watch loop is told), up again, connected. It carries lock-now; its
     * intent, started on the service, locks the open app and the screens show the lock.
     */
    @Test
    public void theNotificationFollowsTheTunnelAndItsLockNowLocksTheOpenApp() throws Exception {
        MainActivity activity = Behind.unlocked();
        GhostApp app = activity.ghostApp;
        // Opening the app on its chats started the line service in the foreground.
        assertEquals(LineService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ServiceController<LineService> controller = Robolectric.buildService(LineService.class).create().startCommand(0, 1);
        assertEquals(1, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.line_connected), title(controller.get()));
        // The line's side keeps saying down: a loop that began its first wait after a change
        // counts from there.
        for (int i = 0; i < 500 && !app.getString(R.string.line_reconnecting).equals(title(controller.get())); i++) {
            if (i % 20 == 0) NativeBridge.tunnelDown(2);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.line_reconnecting), title(controller.get()));
        NativeBridge.tunnelUp();
        for (int i = 0; i < 500 && !app.getString(R.string.line_connected).equals(title(controller.get())); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.line_connected), title(controller.get()));
        Notification line = shadowOf(controller.get()).getLastForegroundNotification();
        Intent lockNow = shadowOf(line.actions[0].actionIntent).getSavedIntent();
        assertFalse(app.isLocked());
        controller.withIntent(lockNow).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isLocked());
        assertTrue(activity.lockActive);
    }

    private static String title(LineService service) {
        return shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE);
    }

    /**
     * The SAFETY_NET alarm before the backoff deadline, or after the service is gone, moves
     * nothing (its renewal once the deadline has passed: NetJobsTest.theSafetyNetKeepsTheLineWatched).
     */
    @Test
    public void theSafetyNetWaitsForTheDeadlineAndEndsWithTheService() {
        GhostApp app = (GhostApp) RuntimeEnvironment.getApplication();
        ServiceController<LineService> controller = Robolectric.buildService(LineService.class).create().startCommand(0, 1);
        LineService service = controller.get();
        long first = service.ticker.deadline;
        Intent safetyNet = new Intent("app.ghostline.chat.SAFETY_NET").setPackage(app.getPackageName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        app.sendBroadcast(safetyNet);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, service.ticker.deadline.longValue());

        controller.destroy();
        long last = service.ticker.deadline;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        app.sendBroadcast(safetyNet);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last, service.ticker.deadline.longValue());
    }
}
