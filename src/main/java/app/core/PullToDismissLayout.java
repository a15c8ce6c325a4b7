/*
 * Tracks one gesture at a time: dispatchTouchEvent records the down point, onInterceptTouchEvent
 * takes over the stream from the list once a downward pull qualifies, and onTouchEvent moves the
 * list and decides on release. The holder's primary slot must be the ScrollView and its tertiary
 * slot the ToggleFocusAction run on dismiss. The dragging flag ties these together and is cleared
 * on every down, up and cancel.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import kotlin.ranges.RangesKt;
import app.ghostline.chat.MainActivity;

/**
 * Wraps a scrolling list so that a downward pull, started while the list is at its top, drags the
 * list down; releasing it more than 56dp down runs the holder's dismiss action. The list springs
 * back afterwards.
 */
public final class PullToDismissLayout extends FrameLayout {

    public final UnlockVault holder;
    public final float density;
    /**
     * Scaled slop in pixels; movement up to this much is treated as a tap, not a drag.
     */
    public final float touchSlop;
    public float startX;
    public float startY;
    public boolean dragging;

    public PullToDismissLayout(MainActivity context, UnlockVault holder) {
        super(context);
        this.holder = holder;
        this.density = getResources().getDisplayMetrics().density;
        this.touchSlop =
                ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** true iff this gesture started/moved a DOWNWARD drag while the message list is already at its top. */
    public final boolean isPullDownGesture(MotionEvent event) {
        // The same scroll view is both checked here and moved in onTouchEvent.
        ScrollView childAs0 = (ScrollView) holder.primary;
        // canScrollVertically(-1) false means the list is at its top; a scrolled list keeps the gesture.
        if (childAs0.canScrollVertically(-1)) return false;
        // A negative or small dy fails here, so upward moves never count.
        float dy = event.getY() - startY;
        if (dy <= touchSlop) return false;
        // Only a DOWNWARD vertical drag drives the pull-down (a leftward/rightward swipe isn't a dismiss).
        float dxAbs = Math.abs(event.getX() - startX);
        // Example with slop 8: dx 30 and dy 12 is horizontal because 30 is at least twice 12,
        // while dx 20 and dy 12 is vertical.
        float dyAbs = Math.abs(event.getY() - startY);
        // Since dy already exceeds the slop, the undecided case cannot occur here.
        ScrollAxis axis =
                Math.max(dxAbs, dyAbs) <= touchSlop
                        ? ScrollAxis.UNDECIDED
                        : (dxAbs > touchSlop && dxAbs >= dyAbs * 2f)
                                ? ScrollAxis.HORIZONTAL
                                : ScrollAxis.VERTICAL;
        return axis == ScrollAxis.VERTICAL;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        event.getClass();
        // Recording the start here, before interception, lets every gesture measure from its own
        // down point.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
            dragging = false;
        }
        // The event is still passed on, so the list receives the down and can scroll normally.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ev.getClass();
        // Only moves can start a pull; downs must reach the list.
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        // Returning true takes the rest of the gesture away from the list, so onTouchEvent gets
        // the later moves.
        if (isPullDownGesture(ev)) {
            dragging = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View childAs1 = (ScrollView) holder.primary;
        event.getClass();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Covers gestures that arrive here directly when no child took the down.
                if (!dragging && isPullDownGesture(event)) {
                    dragging = true;
                }
                if (dragging) {
                    // Example at density 2: a 400 pixel drag gives 200, within the 320 pixel cap.
                    float drag = event.getY() - startY;
                    // Half-speed drag, clamped between 0 and 160dp.
                    float translation = RangesKt.coerceIn(
                            drag / 2f, 0f, 160 * density);
                    childAs1.setTranslationY(translation);
                }
                // Moves are consumed even when not dragging, so the list does not get them from
                // here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dismiss needs a real release past 56dp, 112 pixels at density 2; a cancel only
                // springs back.
                if (dragging
                        && childAs1.getTranslationY() > 56 * density
                        && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    ((ToggleFocusAction) holder.tertiary).get();
                }
                // The list animates back to its place over 180 ms, whether or not dismiss ran.
                childAs1.animate().translationY(0f).setDuration(180).start();
                dragging = false;
                return true;
        }
        // Every other action, including down, is also consumed, so this layout keeps getting the
        // gesture.
        return true;
    }
}
