/*
 * Wraps one message row so that a swipe to the right replies to it: the row follows the finger
 * (up to 72dp), and a release past 56dp runs the reply action (ActionTask2: the row's ReplyTarget
 * goes to the reply strip) before the row slides back. Vertical moves are left to the list.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.core.functions.Supplier;
import app.ghostline.chat.MainActivity;

public final class SwipeReplyLayout extends FrameLayout {
    public final View row;
    public final Supplier action;
    public final float triggerPx;
    public final float maxPx;
    public float downX;
    public float downY;
    public boolean dragging;

    public SwipeReplyLayout(MainActivity activity, View row, Supplier action) {
        super(activity);
        this.row = row;
        this.action = action;
        float density = activity.getResources().getDisplayMetrics().density;
        this.triggerPx = 56 * density;
        this.maxPx = 72 * density;
        addView(row, new FrameLayout.LayoutParams(-1, -2));
        setTag("swipe-reply");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
            this.dragging = false;
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - this.downX;
            float dy = Math.abs(event.getY() - this.downY);
            // Only a move that is clearly horizontal and to the right becomes a reply swipe.
            if (dx > 16 * getResources().getDisplayMetrics().density && dx > 2 * dy) {
                this.dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = Math.max(0f, Math.min(event.getX() - this.downX, this.maxPx));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                this.row.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
                if (this.dragging && dx >= this.triggerPx) {
                    this.action.get();
                }
                // falls through: the row always returns to its place
            case MotionEvent.ACTION_CANCEL:
                this.dragging = false;
                this.row.animate().translationX(0f).setDuration(150L).start();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
