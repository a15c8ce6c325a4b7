/*
 * The transition state of an animated view (ConnectionDialView's halo; UiDispatch keeps its
 * pipeline's parts in the same slots). The Object slots hold the last snapshot pair (binder,
 * releaser), the running samples (scheduler, valueSource) and the start times of the timed
 * transitions (suspendedSource, activeSource, targetRef, boundRef) plus the lingering exit
 * (pendingJob); reset() stops every transition. The statics turn a start time into a progress and
 * ease it.
 */
package app.core;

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
