/*
 * A vertical container that feeds touch and window visibility into a GateController. While the
 * session is active and not expired, each touch moves its deadline to the clock's current time
 * plus its delay, so interaction postpones expiry. Attach, detach and window-visibility changes
 * set controller.requested to whether the view is both attached and visible, then call update so
 * the controller can react.
 */
package app.core;

import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.core.functions.Supplier;
import app.ghostline.chat.MainActivity;

public final class TimerLayout extends LinearLayout {
    public final GateController controller;

    public TimerLayout(MainActivity mainActivity, GateController gateController) {
        super(mainActivity);
        this.controller = gateController;
        setOrientation(1);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        RetryScheduler retryScheduler = this.controller.session;
        if (retryScheduler.active && !retryScheduler.expired) {
            // For example, a clock reading of 10,000 with a delay of 30,000 gives a deadline of
            // 40,000. The touch is still dispatched normally afterwards.
            retryScheduler.deadline = ((Number) ((Supplier) retryScheduler.clock).get()).longValue() + retryScheduler.delay;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        boolean z;
        super.onAttachedToWindow();
        GateController gateController = this.controller;
        // 0 is View.VISIBLE. Attachment alone does not request the gate if the window is hidden.
        if (getWindowVisibility() == 0) {
            z = true;
        } else {
            z = false;
        }
        gateController.requested = z;
        gateController.update();
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        GateController gateController = this.controller;
        // The request is dropped and update is called before super, while the view is still
        // attached.
        gateController.requested = false;
        gateController.update();
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    public final void onWindowVisibilityChanged(int i) {
        boolean z;
        super.onWindowVisibilityChanged(i);
        boolean z2 = false;
        // The isAttachedToWindow check stops a visibility callback that arrives while detached
        // from re-requesting the gate.
        if (isAttachedToWindow() && i == 0) {
            z = true;
        } else {
            z = false;
        }
        GateController gateController = this.controller;
        if (z) {
            z2 = true;
        }
        gateController.requested = z2;
        gateController.update();
    }
}
