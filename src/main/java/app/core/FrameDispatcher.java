/*
 * Choreographer frame callback for a FrameDriver. On each frame it clears the driver's pending
 * flag and then runs the driver's callback, if one is set.
 */
package app.core;

import android.view.Choreographer;
import app.core.functions.Supplier;

public final class FrameDispatcher implements Choreographer.FrameCallback {
    public final FrameDriver owner;

    public FrameDispatcher(FrameDriver owner) {
        this.owner = owner;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        FrameDriver driver = this.owner;
        // pending is cleared before the callback runs, so the flag already reads false while the
        // callback executes.
        driver.pending = false;
        Supplier callback = driver.callback;
        if (callback != null) {
            callback.get();
        }
    }
}
