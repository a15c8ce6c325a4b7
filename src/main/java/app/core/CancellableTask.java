/*
 * Cancels pending work in one of three ways chosen by kind: 0 removes a DispatchTask from the
 * Scheduler handler's queue, 1 asks an AppHub to cancel its pending work, and any other kind
 * removes a DispatchTask from UiDispatch's main handler.
 */
package app.core;

import android.os.Handler;

import app.ghostline.chat.MainActivity;

public final class CancellableTask implements Cancellable {
    public final int kind;
    public final Object target;

    public CancellableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void cancel() {
        switch (kind) {
            // Removing callbacks only drops runs that have not started; a task already running
            // finishes.
            case 0: {
                Scheduler sc = Scheduler.INSTANCE;
                ((Handler) Scheduler.mainHandler.getValue()).removeCallbacks((DispatchTask) target);
                break;
            }
            case 1: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                ((AppHub) target).cancelPending();
                break;
            }
            default: {
                ((Handler) UiDispatch.mainHandler.getValue()).removeCallbacks((DispatchTask) target);
                break;
            }
        }
    }
}
