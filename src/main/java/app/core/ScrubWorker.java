/*
 * One thread's share of AppHub.runScrubFlood: runs AppHub.stressSharedMemory for its index and
 * count with the shared Phaser, and sets the shared failed flag when the share throws. A failed
 * share leaves the Phaser, so the other threads' phases still advance.
 */
package app.core;

import java.util.concurrent.Phaser;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScrubWorker implements Runnable {
    public final AppHub hub;
    public final int index;
    public final int count;
    public final ActionTask7 stopCheck;
    public final Phaser phaser;
    public final AtomicBoolean failed;

    public ScrubWorker(AppHub hub, int index, int count, ActionTask7 stopCheck, Phaser phaser, AtomicBoolean failed) {
        this.hub = hub;
        this.index = index;
        this.count = count;
        this.stopCheck = stopCheck;
        this.phaser = phaser;
        this.failed = failed;
    }

    @Override
    public final void run() {
        try {
            AppHub.stressSharedMemory(this.index, this.count, this.stopCheck, this.phaser);
        } catch (Throwable thrown) {
            this.failed.set(true);
            this.phaser.arriveAndDeregister();
        }
    }
}
