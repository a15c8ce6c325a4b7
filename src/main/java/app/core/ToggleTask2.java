/*
 * Two actions over an ActionBar's RetryGate. Mode 0 claims a retry and rebuilds the checks; any
 * other mode consumes that claim by running the content task.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ToggleTask2 implements Supplier {
    public final int mode;
    public final ScreenBuilder state;

    public ToggleTask2(ScreenBuilder actionBar, int mode) {
        this.mode = mode;
        this.state = actionBar;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                ScreenBuilder actionBar = this.state;
                ((RetryGate) actionBar.slotB).retryClaimed = true;
                actionBar.rebuildChecks();
                return Unit.INSTANCE;
            default:
                ScreenBuilder actionBar2 = this.state;
                RetryGate retryGate = (RetryGate) actionBar2.slotB;
                // Runs the pending action only once per claim.
                if (retryGate.retryClaimed) {
                    // The claim is cleared before the task runs, so a call back into this from
                    // inside that task does not run it a second time.
                    retryGate.retryClaimed = false;
                    ((LockScreenTask) actionBar2.content).get();
                }
                return Unit.INSTANCE;
        }
    }
}
