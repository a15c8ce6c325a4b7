/*
 * Deferred step run against an UnlockScheduler: it captures a generation, a bit set of actions and
 * a force flag, and when run under the scheduler's lock it starts the timers or shows the call
 * that the bits ask for.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class SyncTask2 implements Supplier
{
    public final UnlockScheduler store;
    public final long version;
    public final int flags;
    public final boolean force;
    
    public SyncTask2(final UnlockScheduler store, final long n, final int n2, final boolean b) {
        this.store = store;
        this.version = n;
        this.flags = n2;
        this.force = b;
    }
    
    @Override
    public final Object get() {
        final UnlockScheduler store = this.store;
        final long version = this.version;
        final int flags = this.flags;
        final boolean force = this.force;
        synchronized (store) {
            // Does nothing if the scheduler is locked, the captured version is no longer the
            // current generation, policy is true or log is false, so stale tasks fall through
            // harmlessly.
            if (!store.locked && version == store.generation && !(Boolean)store.policy.get() && (Boolean)store.log.get()) {
                final long l = ((Number)store.cooldown.get()).longValue();
                if ((flags & 0x1) != 0x0 && UnlockScheduler.shouldAttempt(store.unlockArmed, store.lastAttemptMs, force, l)) {
                    store.clock.showMailDot();
                    store.unlockArmed = true;
                    store.lastAttemptMs = l;
                }
                // Bit 0x1 always reschedules, even when shouldAttempt declined to restart the
                // clock; flags 0x5 run both the 0x1 and 0x4 branches.
                if ((flags & 0x1) != 0x0) {
                    store.schedule(version, false);
                }
                if ((flags & 0x2) != 0x0) {
                    ((CallNotifier)store.store.value).showIncomingCall();
                    store.wakeArmed = true;
                }
                if ((flags & 0x4) != 0x0 && UnlockScheduler.shouldAttempt(store.cancelArmed, store.lastSuccessMs, force, l)) {
                    store.timer.complete();
                    store.cancelArmed = true;
                    store.lastSuccessMs = l;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
