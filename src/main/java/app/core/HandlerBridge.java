/*
 * Routes work onto the ChatOverlayController's main handler. invoke posts a DelayedRunnable at
 * once. c takes a delay in ms and a task, posts the task wrapped in a DispatchTask after that
 * delay, and returns a DelayedCancel bound to the controller and that runnable.
 */
package app.core;

import kotlin.jvm.functions.Function2;
import app.core.functions.Supplier;

public final class HandlerBridge implements Function2, Callback {
    public final ChatOverlayController host;

    public HandlerBridge(ChatOverlayController chatOverlayController) {
        this.host = chatOverlayController;
    }

    @Override
    public void invoke() {
        this.host.mainHandler.post(new DelayedRunnable(this.host, 1));
    }

    @Override
    public Object invoke(Object o, Object i1) {
        long delayMs = (Long) o;
        Supplier task = (Supplier) i1;
        // A null task throws at getClass, before anything is posted.
        task.getClass();
        DispatchTask r = new DispatchTask(25, task);
        ChatOverlayController chatOverlayController = this.host;
        chatOverlayController.mainHandler.postDelayed(r, delayMs);
        return new DelayedCancel(chatOverlayController, r, 2);
    }
}
