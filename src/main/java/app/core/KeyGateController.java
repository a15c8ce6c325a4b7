/*
 * Keeps the device awake while the app waits for a key: from start until nothing needs it any
 * more it holds a permit of the PermitPool (the CPU hold). The hold is needed while a call is
 * running, while a key look-up was asked for (lookRequested, answered within 10 s) and while the
 * key state is still on its way (checking, getting the key, connecting, checking the line,
 * trying the list). refresh re-evaluates after every change; tryFinish lets the permit go once
 * nothing needs it, or when the 30 s timeout fired first; a gate that timed out while still
 * needed knocks again after 60 s. Its deferred steps are StateTask2 kinds run on its scheduler: 1
 * the timeout, 3 the knock, 4 the look-up's end, 6 the hold again after 60 s.
 */
package app.core;

import app.core.functions.Supplier;

public final class KeyGateController {
    public final GhostAppCallbacks host;
    public final Scheduler2 scheduler;
    public final PermitPool permits;
    public final Supplier clock;
    /** Scheduler handles: the knock (StateTask2 3), the timeout (1), the look-up end (4), the delayed hold (6). */
    public Object knockTimeout;
    public Object timeoutTask;
    public Object lookTask;
    public Object pendingTask;
    public volatile boolean lookRequested;
    public volatile boolean callRunning;
    public volatile KeyState keyState;
    public volatile boolean active;
    public boolean enabled;
    public boolean started;
    public boolean keyHeld;
    public TimedFlag permit;
    public long startedAt;

    public KeyGateController(GhostAppCallbacks host, Scheduler2 scheduler, PermitPool permits, Supplier clock) {
        this.host = host;
        this.scheduler = scheduler;
        this.permits = permits;
        this.clock = clock;
        this.keyState = KeyState.NONE;
    }

    /** True while something still needs the device awake. */
    public final boolean needed() {
        KeyState state = this.keyState;
        return this.callRunning || this.lookRequested || this.keyHeld
                || state == KeyState.CHECKING || state == KeyState.GETTING_KEY || state == KeyState.CONNECTING
                || state == KeyState.CHECKING_LINE || state == KeyState.LIST_TRYING;
    }

    /**
     * Takes the hold (once) and arms the 30 s knock timeout; force restarts a gate that runs.
     */
    public final synchronized void start(boolean force) {
        if (this.started && !force) {
            return;
        }
        this.started = true;
        this.active = true;
        this.enabled = true;
        this.startedAt = ((Number) this.clock.get()).longValue();
        this.knockTimeout = null;
        if (this.permit == null) {
            this.permit = this.permits.acquire();
        }
        Object timeout = this.timeoutTask;
        if (timeout != null) {
            this.scheduler.cancel(timeout);
        }
        this.timeoutTask = this.scheduler.schedule(30000L, new StateTask2(this, 1));
        refresh();
    }

    public final synchronized void refresh() {
        if (!this.active) {
            return;
        }
        if (this.lookRequested && this.lookTask == null) {
            this.lookTask = this.scheduler.schedule(10000L, new StateTask2(this, 4));
        }
        if (needed()) {
            if (this.permit == null) {
                this.permit = this.permits.acquire();
            }
            return;
        }
        tryFinish();
    }

    /** Lets the hold go when nothing needs it, or when the timeout has fired. */
    public final synchronized void tryFinish() {
        boolean stillNeeded = needed();
        if (this.timeoutTask != null && stillNeeded) {
            return;
        }
        this.permits.release(this.permit);
        this.permit = null;
        this.started = false;
        this.keyHeld = false;
        Object timeout = this.timeoutTask;
        if (timeout != null) {
            this.scheduler.cancel(timeout);
            this.timeoutTask = null;
        }
        if (stillNeeded && this.active && this.knockTimeout == null) {
            this.knockTimeout = this.scheduler.schedule(60000L, new StateTask2(this, 3));
        }
    }

    /** A ringing call holds the gate; a call that ended lets it go. */
    public final synchronized void refreshRing() {
        if (this.callRunning && this.active) {
            start(false);
        } else {
            refresh();
        }
    }

    /** The call no longer holds the gate. */
    public final synchronized void cancelRing() {
        this.callRunning = false;
    }

    public final synchronized void cancelPending() {
        Object pending = this.pendingTask;
        if (pending != null) {
            this.scheduler.cancel(pending);
            this.pendingTask = null;
        }
    }

    /** Ends the gate: the hold goes and every timer is dropped. */
    public final synchronized void reset() {
        this.active = false;
        this.enabled = false;
        this.lookRequested = false;
        this.callRunning = false;
        Object look = this.lookTask;
        if (look != null) {
            this.scheduler.cancel(look);
            this.lookTask = null;
        }
        Object timeout = this.timeoutTask;
        if (timeout != null) {
            this.scheduler.cancel(timeout);
            this.timeoutTask = null;
        }
        this.permits.release(this.permit);
        this.permit = null;
        this.started = false;
        this.keyHeld = false;
    }
}
