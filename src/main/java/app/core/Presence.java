/*
 * The transition state of an animated view (ConnectionDialView's halo). The Object slots hold the
 * last snapshot pair (binder, releaser), the running samples (scheduler, valueSource) and the
 * start times of the timed transitions (suspendedSource, activeSource, targetRef, boundRef) plus
 * the lingering exit (pendingJob); reset() stops every transition. The statics turn a start time
 * into a progress and ease it. UiDispatch keeps its pipeline's parts in the same slots, and
 * advance() runs that pipeline (its comment says which slot holds what there).
 */
package app.core;

import android.view.Window;

import app.core.functions.Supplier;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class Presence {
    public Object binder;
    public Object releaser;
    public Object scheduler;
    public Object valueSource;
    public Object suspendedSource;
    public Object activeSource;
    public Object targetRef;
    public Object boundRef;
    public Object pendingJob;
    /** Set until the first snapshot after (re)activation has been taken as the baseline. */
    public boolean bound;
    /** True while the view is active. */
    public boolean updating;
    /** True when the system asks for reduced motion. */
    public boolean wasActive;

    /** Still: motion is reduced or the view is not active, so nothing animates. */
    public final boolean isActive() {
        return this.wasActive || !this.updating;
    }

    public final void reset() {
        this.scheduler = null;
        this.valueSource = null;
        this.suspendedSource = null;
        this.activeSource = null;
        this.targetRef = null;
        this.boundRef = null;
        this.pendingJob = null;
    }

    /**
     * UiDispatch's pipeline step (UiDispatch.runOnMain, on the main thread). The pipeline keeps
     * the shown window awake ("media-awake") while the app is ready (suspendedSource), no call is
     * on (activeSource; the call screen holds its window itself) and one of the tracked marks is
     * still inside its time: boundRef supplies the ids of TimeTracker's marks (playback, a
     * viewer, a scan) and valueSource the milliseconds left of one, null once it is gone.
     * targetRef is a Slot whose initial supplies the window shown and whose value keeps the
     * window held, weakly; binder acquires a window and releaser lets it go. While a mark is
     * left, the next step is posted through scheduler for when the nearest one runs out (its
     * handle in pendingJob), so the hold ends without another change. updating is set while a
     * step runs, so a step set off from inside it (a mark expiring as it is read) is skipped.
     */
    public final void advance() {
        if (this.updating) {
            return;
        }
        this.updating = true;
        try {
            Cancellable posted = (Cancellable) this.pendingJob;
            this.pendingJob = null;
            if (posted != null) {
                posted.cancel();
            }
            Long left = null;
            for (Object id : (Iterable) ((Supplier) this.boundRef).get()) {
                Long remaining = (Long) ((Function1) this.valueSource).invoke(id);
                if (remaining != null && remaining.longValue() > 0L && (left == null || remaining.longValue() < left.longValue())) {
                    left = remaining;
                }
            }
            boolean hold = left != null && (Boolean) ((Supplier) this.suspendedSource).get()
                    && !(Boolean) ((Supplier) this.activeSource).get();
            Slot window = (Slot) this.targetRef;
            Window shown = hold ? (Window) ((Supplier) window.initial).get() : null;
            Reference heldRef = (Reference) window.value;
            Window held = heldRef != null ? (Window) heldRef.get() : null;
            if (held != shown) {
                window.value = null;
                if (held != null) {
                    ((Function1) this.releaser).invoke(held);
                }
                if (shown != null) {
                    ((Function1) this.binder).invoke(shown);
                    window.value = new WeakReference(shown);
                }
            }
            if (left != null) {
                Supplier next = () -> {
                    advance();
                    return Unit.INSTANCE;
                };
                this.pendingJob = ((Function2) this.scheduler).invoke(left, next);
            }
        } finally {
            this.updating = false;
        }
    }

    /** True while now lies in [start, start + durationMs). */
    public static boolean isRunning(Long start, long durationMs, long now) {
        if (start == null) {
            return false;
        }
        long age = now - start.longValue();
        return 0L <= age && age < durationMs;
    }

    /** The share of the window passed, or null outside it. */
    public static Float progressOf(Long start, long durationMs, long now) {
        if (!isRunning(start, durationMs, now)) {
            return null;
        }
        return Float.valueOf((float) (now - start.longValue()) / (float) durationMs);
    }

    public static float easeInOut(float t) {
        float c = Math.max(0.0f, Math.min(1.0f, t));
        return c * c * (3.0f - 2.0f * c);
    }

    /** A pulse's scale now: from its start scale (left) to its target scale (top) over 800 ms. */
    public static float interpolate(Sample pulse, long now) {
        float t = (float) (now - pulse.timestamp) / 800.0f;
        return pulse.left + (pulse.top - pulse.left) * easeInOut(t);
    }

    /** The halo scale for a number of calls or messages: one tenth more a level, at most five. */
    public static float scaleForLevel(int level) {
        return 1.0f + 0.1f * Math.max(0, Math.min(level, 5));
    }
}
