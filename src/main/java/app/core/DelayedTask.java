/*
 * Runnable whose kind selects one step of an AppLockHost's lock handling. The steps are refreshing
 * the view, checking the idle timeout, ticking a five-second display timer, dispatching a
 * ConfirmAction, launching an erase-mode task, or erasing. The timeout and tick kinds clear their
 * scheduled flag first and rearm through the host, so each forms a repeating chain until it locks
 * or its timer ends.
 */
package app.core;

import android.os.SystemClock;

import app.ghostline.chat.GhostApp;
import app.core.functions.Supplier;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final LockScreenController owner;

    public DelayedTask(final LockScreenController owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                owner.updateView();
                return;
            }
            case 1: {
                owner.timeoutScheduled = false;
                final GhostApp gatedApp = owner.app;
                final LockController app = gatedApp.lockController();
                final boolean isOpen = owner.active;
                final boolean isClosed = owner.isBusy();
                final boolean isExpired = TimeTracker.isExpired();
                if (!isClosed && !isExpired) {
                    // The lock fires only when the retry delay is exactly 0. A null or non-zero
                    // delay falls through to rescheduling, and the null test guards the unboxing.
                    final Long retry = app.getRetryDelay(isOpen, isClosed, false);
                    if (retry != null && retry == 0L) {
                        app.lock();
                        gatedApp.onLocked();
                        return;
                    }
                } else {
                    // While busy or expired, no lock happens; activity is recorded instead and the
                    // check is rescheduled.
                    app.markActivity();
                }
                owner.scheduleTimeout();
                return;
            }
            case 2: {
                owner.tickScheduled = false;
                Slot displayTimer = owner.shakeTimer;
                // The shake timer wins when both timers hold a value; the sensor timer is used
                // only when the shake timer is empty.
                if (!displayTimer.hasValue()) displayTimer = owner.sensorTimer;
                if (displayTimer.hasValue()) {
                    final long now = SystemClock.elapsedRealtime();
                    final Long startTime = (Long) displayTimer.value;
                    // Example: for a timer started at 10,000 ms, a tick at 14,999 keeps ticking,
                    // while a tick at 15,000 clears the slot and runs its initial task once. A
                    // null start keeps ticking.
                    if (startTime == null || now - startTime < 5000L) {
                        owner.scheduleTick();
                        owner.updateView();
                    } else {
                        displayTimer.value = null;
                        ((Supplier) displayTimer.initial).get();
                    }
                }
                return;
            }
            case 3: {
                owner.updateView();
                final SweepScheduler helper = (SweepScheduler) owner.fingerprintHolder.getValue();
                final CallbackRouter onResult = new CallbackRouter(owner, 9);
                helper.dispatcher.accept(new SyncTask(helper, onResult, 8));
                return;
            }
            case 4: {
                final GhostApp app = owner.app;
                final LockRecord schedule = app.vault().loadData();
                EraseMode scheduledMode = null;
                if (schedule != null) {
                    scheduledMode = schedule.eraseMode;
                }
                // A missing settings record or mode counts as QUIET, so blocked is true for every
                // mode except CLOSE_APP.
                if (scheduledMode == null) {
                    scheduledMode = EraseMode.QUIET;
                }
                final boolean blocked = scheduledMode != EraseMode.CLOSE_APP;
                KeyStoreProbe.INSTANCE.launchTask(app, blocked);
                throw null;
            }
            case 5: {
                owner.erase();
                return;
            }
            default: {
                owner.updateView();
                return;
            }
        }
    }
}
