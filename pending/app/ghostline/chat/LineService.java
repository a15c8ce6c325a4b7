/*
 * The foreground service that keeps the live line while the app is away from the screen. It
 * registers itself with GhostApp while it lives; destroyed tells the safety net and the tasks that
 * it has gone. Its notification, LOCK_NOW and the safety net wait for the classes named in
 * /work/brief/shell-members.md.
 */
package app.ghostline.chat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import app.core.ReconnectBackoff;

public final class LineService extends Service {
    /** LineService's one static; callers read it only to load the class's statics. */
    public static int generation;

    public GhostApp app;
    public volatile boolean destroyed;
    /** True while the service is in the foreground. */
    public volatile boolean running;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The safety net's reconnect backoff: its deadline is when the SAFETY_NET alarm fires. */
    public final ReconnectBackoff ticker = new ReconnectBackoff();

    @Override
    public void onCreate() {
        super.onCreate();
        this.app = (GhostApp) getApplication();
        this.app.lineService = this;
    }

    /** A start arms the reconnect backoff for its first idle check and schedules the safety net. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.running = true;
        synchronized (this.ticker) {
            this.ticker.enabled = true;
            this.ticker.scheduleIdle(SystemClock.elapsedRealtime());
        }
        scheduleSafetyNet();
        return START_STICKY;
    }

    /**
     * Arms the SAFETY_NET broadcast (request code 0, this package, as ServiceShutdownTask cancels
     * it) for the ticker's deadline; with no deadline (disabled or paused) the alarm is cancelled.
     */
    public final void scheduleSafetyNet() {
        Long deadline;
        synchronized (this.ticker) {
            deadline = this.ticker.deadline;
        }
        PendingIntent alarm = PendingIntent.getBroadcast(this, 0,
                new Intent("app.ghostline.chat.SAFETY_NET").setPackage(getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (deadline == null || this.destroyed) {
            alarms.cancel(alarm);
            return;
        }
        alarms.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, deadline, alarm);
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        this.running = false;
        this.mainHandler.removeCallbacksAndMessages(null);
        if (this.app.lineService == this) {
            this.app.lineService = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
