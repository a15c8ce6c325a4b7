/*
 * One thread's share of AppHub.runTextFlood: runs AppHub.stressTextMeasure for its index and count
 * until the stop check says stop, and sets the shared failed flag when the share throws.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FloodWorker implements Runnable {
    public final AppHub hub;
    public final int index;
    public final int count;
    public final ActionTask7 stopCheck;
    public final AtomicBoolean failed;

    public FloodWorker(AppHub hub, int index, int count, ActionTask7 stopCheck, AtomicBoolean failed) {
        this.hub = hub;
        this.index = index;
        this.count = count;
        this.stopCheck = stopCheck;
        this.failed = failed;
    }

    @Override
    public final void run() {
        try {
            AppHub.stressTextMeasure(this.index, this.count, this.stopCheck);
        } catch (Throwable thrown) {
            this.failed.set(true);
        }
    }
}
