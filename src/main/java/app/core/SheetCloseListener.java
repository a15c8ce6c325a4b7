/*
 * Finishes a swipe sheet's animation by settling its controller into a final state. When the
 * animation ends without having been cancelled, the state's ordinal decides the result: 1 settles
 * it OPEN at 1.0, 3 settles it CLOSED at 0.0, and any other state is left as it is.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SheetCloseListener extends AnimatorListenerAdapter {
    public final PlusMenu menu;
    /**
     * Set on cancel and never cleared, so after one cancel this listener ignores every later end
     * event.
     */
    public boolean cancelled;
    public SheetCloseListener(PlusMenu b) { this.menu = b; }
    @Override
    public final void onAnimationCancel(Animator animation) {
        animation.getClass();
        this.cancelled = true;
    }
    @Override
    public final void onAnimationEnd(Animator animation) {
        animation.getClass();
        if (!this.cancelled) {
            SwipeSheetController ctr = this.menu.state;
            switch (ctr.state.ordinal()) {
                case 1:
                    ctr.setState(PanelState.OPEN, 1.0f);
                    break;
                case 3:
                    ctr.setState(PanelState.CLOSED, 0.0f);
                    break;
            }
        }
    }
}
