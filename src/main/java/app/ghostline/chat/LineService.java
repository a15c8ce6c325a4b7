/*
 * The foreground service that keeps the live line while the app is away from the screen. It
 * registers itself with GhostApp while it lives; destroyed tells the safety net and the tasks that
 * it has gone. It shows the line's notification (connected or reconnecting, with a lock-now
 * action), locks the app on LOCK_NOW, starts the line's watch loop, and arms the SAFETY_NET alarm
 * for its reconnect backoff; AppBroadcastReceiver kind 0 receives that alarm while the service lives.
 */
package app.ghostline.chat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import app.core.AppActionTask;
import app.core.AppBroadcastReceiver;
import app.core.AppNotifier;
import app.core.Defaults3;
import app.core.IdleTimer;
import app.core.LiveLineWatchdog;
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
    /** Runs while something keeps the line busy (GhostTask 16); the notification follows it. */
    public final IdleTimer idleTimer = new IdleTimer();
    private AppBroadcastReceiver safetyNet;

    @Override
    public void onCreate() {
        super.onCreate();
        this.app = (GhostApp) getApplication();
        this.app.lineService = this;
        this.safetyNet = new AppBroadcastReceiver(this, 0);
        registerReceiver(this.safetyNet, new IntentFilter("app.ghostline.chat.SAFETY_NET"), RECEIVER_NOT_EXPORTED);
    }

    /**
     * A start goes to the foreground with the line's notification, arms the reconnect backoff for
     * its first idle check, starts the line's watch loop and schedules the safety net. LOCK_NOW (the notification's action)
     * locks the app first.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "app.ghostline.chat.LOCK_NOW".equals(intent.getAction())) {
            this.app.lockController().lock();
            this.app.onLocked();
        }
        refreshNotification();
        synchronized (this.ticker) {
            this.ticker.enabled = true;
            this.ticker.scheduleIdle(SystemClock.elapsedRealtime());
        }
        // The line's watch loop starts with the line (unless one runs); the safety net restarts it.
        ((LiveLineWatchdog) this.app.aliveTracker.getValue()).touch();
        scheduleSafetyNet();
        return START_STICKY;
    }

    /**
     * Posts the line's notification (id 1) in the foreground: connected while the tunnel is ready.
     * The watch loop calls it when the line changed (GhostAppTask 18); the chats then take in the
     * connection too (AppActionTask 2), so their header follows the tunnel.
     */
    public final void refreshNotification() {
        if (this.destroyed) {
            return;
        }
        AppNotifier notifier = new AppNotifier(this, Defaults3.INSTANCE);
        notifier.createChannels();
        startForeground(1, notifier.buildServiceNotification(this.app.tunnel().isReady()));
        this.running = true;
        this.app.mainHandler().post(new AppActionTask(this.app, 2));
    }

    /** The live-line watchdog's check (posted by ActionTask7 on the main handler). */
    public final void evaluateState() {
        ((LiveLineWatchdog) this.app.aliveTracker.getValue()).evaluate();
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
        unregisterReceiver(this.safetyNet);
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
