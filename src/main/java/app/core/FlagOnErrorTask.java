/*
 * Runs AppHub.stressTextMeasure with two ids and a callback, and records any failure in a flag
 * that the caller passes in.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagOnErrorTask implements Runnable {
    public final int firstId;
    public final ActionTask7 seconds;
    /**
     * Only ever set to true here and never reset, so a flag shared by several tasks stays true
     * once any of them fails.
     */
    public final AtomicBoolean failed;
    public final int secondId;

    public FlagOnErrorTask(AppHub hub, int firstId, int secondId, ActionTask7 seconds, AtomicBoolean failed) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.seconds = seconds;
        this.failed = failed;
    }

    public final void run() {
        int firstId = this.firstId;
        int secondId = this.secondId;
        ActionTask7 onChange = this.seconds;
        try {
            AppHub.stressTextMeasure(firstId, secondId, onChange);
        } catch (Throwable t) {
            this.failed.set(true);
        }
    }
}
