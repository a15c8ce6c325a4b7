/*
 * Decides under lock whether the live line has stalled, using the clock, the native live-line
 * state and a line count. Each evaluate compares the count with the previous call's value, then
 * updates the change time, progress counter and backoff, and settles on a FireState. Callbacks for
 * that state run after the lock is released. A stall is only detected when evaluate is called, so
 * it must be called repeatedly.
 */
package app.core;

import app.ghostline.chat.NativeBridge;

import java.util.List;
import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;

/**
 * Watchdog for the live line. It fires once the line state stays at 2 with no change of the
 * count for 75 s; each fire doubles that wait, up to eight times as long. After a fire, two
 * counted changes while the state is 2 clear it, and three counted changes reset the wait.
 */
public final class LiveLineWatchdog {

    /**
     * Time of the last count change, or of the last call where the state was not 2. Idle time is
     * measured from here.
     */
    public long lastChangeMillis;
    public volatile boolean pending;
    /**
     * Fires since the last reset. The shift in the wait is capped at 3, so levels above 3 add no
     * further delay.
     */
    public int backoffLevel;
    /**
     * Progress since the last fire, summing each change with a floor of 1.
     */
    public int stableCount;
    public volatile boolean unusedFlag;
    public List entries;
    public volatile int lastLineState;
    /**
     * Count seen on the previous call, despite the name. It is null until the first call, which
     * only records a baseline and never fires.
     */
    public Integer lastState;

    public final Function1 liveLineWait;
    public final Supplier liveLineState;
    public final GhostTask sink;
    public final AppResumeHandler source;
    public final Supplier lineCount;
    public final int periodMillis;
    public final boolean autoRestart;
    public final Defaults3 scheduler;
    public final Supplier onWait;
    public final DefaultHolder2 timer;
    public final Supplier onIdle;
    public final boolean enabled;
    public final Supplier lineCountReader;
    public final Supplier onTrigger;
    public final Supplier clock;
    public final Function1 onFire;
    public final UnlockScheduler store;
    public final Supplier onClear;
    public final Function1 whenRefreshed;
    public final Supplier onStart;

    public long lastCheck = Long.MIN_VALUE;
    /**
     * Guards the counters above. The sink and onTrigger are called only after it is released.
     */
    public final Object lock = new Object();

    public LiveLineWatchdog(
            GhostTask sink,
            AppResumeHandler source,
            GhostAppTask lineCount,
            Defaults3 scheduler,
            DefaultHolder2 timer,
            ValueSupplier2 clock,
            GhostTask onFire,
            UnlockScheduler store,
            StateProbe onClear,
            GhostAppTask onStart) {
        this.liveLineWait = new RequestDispatcher(1, NativeBridge.INSTANCE, NativeBridge.class, "nativeLiveLineWait", "nativeLiveLineWait(I)I", 9);
        this.liveLineState = new StateProbe(0, NativeBridge.INSTANCE, NativeBridge.class, "nativeLiveLineState", "nativeLiveLineState()I", 8);
        this.onWait = new SystemProbe(6);
        this.onIdle = new SystemProbe(7);
        this.lineCountReader = new SystemProbe(8);
        this.onTrigger = new SystemProbe(9);
        this.whenRefreshed = new RequestDispatcher(1, ClientHolder.INSTANCE, ClientHolder.class, "whenRefreshed", "whenRefreshed(Lkotlin/jvm/functions/Function0;)V", 8);
        this.sink = sink;
        this.source = source;
        this.lineCount = lineCount;
        this.periodMillis = 30000;
        this.autoRestart = true;
        this.scheduler = scheduler;
        this.timer = timer;
        this.enabled = true;
        this.clock = clock;
        this.onFire = onFire;
        this.store = store;
        this.onClear = onClear;
        this.onStart = onStart;
    }

    public final void evaluate() {
        if (!enabled) {
            return;
        }

        FireState fire;
        synchronized (lock) {
            long now = ((Number) clock.get()).longValue();
            int liveState = ((Number) liveLineState.get()).intValue();
            int count = ((Number) lineCountReader.get()).intValue();

            Integer prev = lastState;
            lastState = count;

            if (prev == null) {
                lastChangeMillis = now;
                fire = FireState.NONE;
            } else {
                int delta = count - prev.intValue();

                if (delta != 0) {
                    lastChangeMillis = now;
                    // Example: a count going from 4 to 9 adds 5, which reaches 3 at once and
                    // resets the backoff. A count going from 10 to 7 adds only 1.
                    stableCount += Math.max(delta, 1);
                    if (stableCount >= 3) {
                        backoffLevel = 0;
                    }
                } else if (liveState != 2) {
                    lastChangeMillis = now;
                }

                // Clearing is tested before firing, so a single call never does both.
                boolean clearedNow = pending && liveState == 2 && stableCount >= 2;
                if (clearedNow) {
                    pending = false;
                    fire = FireState.CLEARED;
                } else {
                    boolean staleNow = liveState == 2 && delta == 0;
                    long idleMs = now - lastChangeMillis;
                    // Example: backoffLevel 2 gives 75000 << 2 = 300000 ms of unchanged count at
                    // state 2.
                    boolean shouldFire = staleNow && idleMs >= (75_000L << Math.min(backoffLevel, 3));
                    if (shouldFire) {
                        backoffLevel++;
                        // Zeroing progress and restarting the clock means a repeat fire needs a
                        // full new wait, and clearing needs fresh changes.
                        stableCount = 0;
                        lastChangeMillis = now;
                        pending = true;
                        fire = FireState.FIRED;
                    } else {
                        fire = FireState.NONE;
                    }
                }
            }
        }

        // Ordinal 1 runs onTrigger and then posts PromptAction 1. Ordinal 2 posts only
        // PromptAction 0. Any other non-zero ordinal goes to Checks.throwUnsupported.
        int ordinal = fire.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    scheduler.getClass();
                    this.sink.invoke(new PromptAction(this, 0));
                    return;
                }
                Checks.throwUnsupported();
                return;
            }
            scheduler.getClass();
            onTrigger.get();
            this.sink.invoke(new PromptAction(this, 1));
        }
    }

    /**
     * The line service's start and the safety net's touch: start the watch loop (DispatchRunnable
     * kind 1, on its own thread) unless one runs. A new stamp retires any older loop; CleanupTask
     * clears unusedFlag to stop it.
     */
    public final void touch() {
        int stamp;
        synchronized (lock) {
            if (unusedFlag) {
                return;
            }
            unusedFlag = true;
            stamp = ++lastLineState;
        }
        Thread loop = new Thread(new DispatchRunnable(stamp, 1, this), "live-line-watchdog");
        loop.setDaemon(true);
        loop.start();
    }
}
