/*
 * Runnable for one worker: it runs AppHub.stressSharedMemory with its index, count, listener and
 * the shared Phaser. Any Throwable is caught, so the thread ends quietly and only the shared
 * failed flag records it. The flag is never cleared here, so one failing worker leaves it true for
 * all of them.
 */
package app.core;

import java.util.concurrent.Phaser;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PhasedWorker implements Runnable {

    public final int workerIndex;
    public final int count;
    public final ActionTask7 listener;
    public final Phaser phaser;
    public final AtomicBoolean failed;

    public PhasedWorker(final AppHub hub, final int workerIndex, final int count, final ActionTask7 listener, final Phaser phaser, final AtomicBoolean failed) {
        this.workerIndex = workerIndex;
        this.count = count;
        this.listener = listener;
        this.phaser = phaser;
        this.failed = failed;
    }

    @Override
    public void run() {
        final int workerIndex = this.workerIndex;
        final int count = this.count;
        final ActionTask7 listener = this.listener;
        final Phaser phaser = this.phaser;
        try {
            AppHub.stressSharedMemory(workerIndex, count, listener, phaser);
        } catch (final Throwable error) {
            failed.set(true);
        }
    }
}
