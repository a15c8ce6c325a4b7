/*
 * Turns touch positions into a rightward drag offset, through a detector that first decides the
 * scroll axis.
 */
package app.core;

import kotlin.ranges.RangesKt;

public final class DragTracker {
    public final float maxOffset;
    public final Object gestureDetector;
    public float offset;
    public boolean enabled;

    public DragTracker(float touchSlop, float maxOffset) {
        this.maxOffset = maxOffset;
        this.gestureDetector = new SwipeDetector(touchSlop);
    }

    /**
     * Returns true only when enabled, the detector says HORIZONTAL and x is right of startX. A
     * leftward or zero move resets offset to 0 and returns false.
     */
    public boolean drag(float x, float y) {
        SwipeDetector swipeDetector = (SwipeDetector) this.gestureDetector;
        if (!this.enabled || swipeDetector.decideDirection(x, y) != ScrollAxis.HORIZONTAL) {
            return false;
        }
        float dx = x - swipeDetector.startX;
        if (dx <= 0.0f) {
            this.offset = 0.0f;
            return false;
        }
        float max = this.maxOffset;
        // The ratio dx/max is clamped to [0,96] and scaled back. Example: max 100 and dx 50 give
        // 0.5 × 100 = 50.
        this.offset = RangesKt.coerceIn(dx / max, 0.0f, 96.0f) * max;
        return true;
    }

    /**
     * Restores a tracker directly from a saved offset, enabled flag and gesture state.
     */
    public DragTracker(float maxOffset, float offset, VanishLabel gestureState, boolean enabled) {
        this.maxOffset = maxOffset;
        this.offset = offset;
        this.gestureDetector = gestureState;
        this.enabled = enabled;
    }
}
