/*
 * Gates and schedules unlock attempts and tracks what has been armed for them. schedule runs the
 * fast path when the slow-path check holds. Otherwise, unless told to skip, it hands a
 * BurnTimerTask to the pending job or to the default executor. reset cancels whatever is armed and
 * clears the timing fields. shouldAttempt is a pure throttle test on the last attempt time.
 */
package app.core;

import app.core.functions.Supplier;

public final class UnlockScheduler {
    public final StateProbe retry;
    public final ContactRowAction log;
    public final GhostTask executor;
    public volatile GhostTask pendingJob;
    public final ValueSupplier2 cooldown;
    public volatile Supplier fastPath;
    public Long lastAttemptMs;
    public final TaskRunner4 policy;
    public Long lastSuccessMs;
    public boolean locked;
    /**
     * Incremented on every reset and never decreased.
     */
    public long generation;
    public boolean cancelArmed;
    public volatile Supplier slowPath;
    public final TaskCancelHandler timer;
    public boolean unlockArmed;
    public final AppNotifier clock;
    public final ProtocolReader store;
    public boolean wakeArmed;

    public UnlockScheduler(AppNotifier bdIdentityMismatchSummary, ProtocolReader bdPlatformSafety, TaskCancelHandler bdToastShim, TaskRunner4 bdSpeakAloud, ValueSupplier2 bdEventScheduler, StateProbe pt, GhostTask bdCallNotice, ContactRowAction bdMicPermissionGuideDecider) {
        this.clock = bdIdentityMismatchSummary;
        this.store = bdPlatformSafety;
        this.timer = bdToastShim;
        this.policy = bdSpeakAloud;
        this.cooldown = bdEventScheduler;
        this.retry = pt;
        this.executor = bdCallNotice;
        this.log = bdMicPermissionGuideDecider;
        this.fastPath = new ValueSupplier2(1);
        this.slowPath = new ValueSupplier2(7);
    }

    /**
     * Allows an attempt when there was none before, or when at least 5 s have passed. When both
     * flags are set, it also needs 30 min (1,800,000 ms). Example: last attempt at 0, now 10,000,
     * both flags true: 10,000 ≥ 5,000 but < 1,800,000, so the result is false.
     */
    public static boolean shouldAttempt(boolean z, Long l, boolean z2, long j) {
        return (l == null || j - l.longValue() >= 5000) && (!z2 || !z || l == null || j - l.longValue() >= 1800000);
    }

    public final void schedule(long j, boolean z) {
        // Nothing is scheduled unless unlockArmed is set.
        if (this.unlockArmed) {
            if (((Boolean) this.slowPath.get()).booleanValue()) {
                this.fastPath.get();
                return;
            }
            if (z) {
                return;
            }
            GhostTask burnTimerTask = this.pendingJob;
            // A pending job takes the place of the default executor when one is set.
            if (burnTimerTask == null) {
                burnTimerTask = this.executor;
            }
            burnTimerTask.invoke(new BurnTimerTask(this, j, 0));
        }
    }

    /**
     * Synchronized so the armed flags are checked and cleared together. Each cancel runs only for
     * what is still armed, so a second reset in a row cancels nothing.
     */
    public final synchronized void reset() {
        this.generation++;
        if (this.unlockArmed) {
            this.clock.cancelMailNotification();
            this.unlockArmed = false;
        }
        if (this.wakeArmed) {
            ((CallNotifier) this.store.value).cancelIncomingCall();
            this.wakeArmed = false;
        }
        if (this.cancelArmed) {
            this.timer.cancel();
            this.cancelArmed = false;
        }
        this.lastAttemptMs = null;
        this.lastSuccessMs = null;
    }

    /** reset under the name the timer teardown uses (TaskSupplier 0). */
    public final void scrub() {
        reset();
    }
}
