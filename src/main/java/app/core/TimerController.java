/*
 * Coordinates a stop request and timer cancellation for an AppNotifier host. stop deactivates the
 * current UnlockScheduler session under that session's own lock and then shows the mail dot.
 * cancelAll cancels both timers and resets the session. Both methods synchronize on this
 * controller, and the volatile fields let other threads see the latest timers and session.
 */
package app.core;

import app.core.functions.Supplier;

public final class TimerController {

    public final Defaults3 clock;

    public final AppNotifier host;

    public volatile Cancellable2 cancelTimer;

    public volatile UnlockScheduler session;

    public volatile boolean gated;

    public volatile boolean stopped;

    public volatile Cancellable2 pendingTimer;

    public volatile Supplier paused;

    public TimerController(AppNotifier host, Defaults3 clock) {
        this.host = host;
        this.clock = clock;
        this.paused = new ValueSupplier2(7);
        this.pendingTimer = this.cancelTimer = ViewUtils.fileInstance;
    }

    public synchronized void stop(int seconds) {
        if (seconds <= 0) return;
        // Nonpositive seconds are ignored first. When gated, the stop proceeds only if the paused
        // supplier returns true.
        if (gated && !((Boolean) paused.get())) {
            return;
        }
        stopped = true;
        clock.getClass();
        // Any exception while clearing the session's active flag is swallowed, so showMailDot
        // still runs.
        try {
            UnlockScheduler job = session;
            if (job != null) synchronized (job) { job.wakeArmed = false; }
        } catch (Exception exception) {}
        host.showMailDot();
    }

    public synchronized void cancelAll() {
        cancelTimer.cancel();
        UnlockScheduler current = session;
        if (current != null) current.reset();
        pendingTimer.cancel();
    }
}
