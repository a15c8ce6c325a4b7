/*
 * Keeps a RetryScheduler and start and stop callbacks in step with the requested and ready flags,
 * which callers set before calling update. The running flag makes onStart and onStop fire once per
 * change, not on every update.
 */
package app.core;

public final class GateController {
    public final RetryScheduler session;
    public final SensorValueSupplier onStart;
    public final SensorValueSupplier onStop;

    public boolean requested;
    public boolean ready;
    public boolean running;

    public GateController(RetryScheduler session, SensorValueSupplier onStart, SensorValueSupplier onStop) {
        this.session = session;
        this.onStart = onStart;
        this.onStop = onStop;
    }

    public void update() {
        // If either flag is false, the session is stopped, its generation bumped and any pending
        // task cancelled.
        if (!requested || !ready) {
            session.active = false;
            session.expired = false;
            session.generation++;
            Cancellable pending = session.pending;
            if (pending != null) {
                pending.cancel();
            }
            session.pending = null;
            if (running) {
                running = false;
                onStop.get();
            }
            return;
        }

        if (!session.active) {
            session.start();
        }
        if (!running) {
            running = true;
            onStart.get();
        }
    }
}
