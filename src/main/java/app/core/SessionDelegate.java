/*
 * The executor the erase sweeper dispatches through (GhostApp.sessionDelegate, AppStateProvider 7):
 * its background work and its transfer and read lanes run on a worker Engine of its own, so a
 * sweep never waits behind the app's other work, while its results go to the main thread through
 * the app's executor. clock is the monotonic clock (elapsedRealtime) it was built with.
 */
package app.core;

import app.core.functions.Supplier;

public final class SessionDelegate implements TaskListener {
    public final Engine worker;
    public final Supplier clock;
    public final TaskListener main;

    public SessionDelegate(Engine worker, Supplier clock, TaskListener main) {
        this.worker = worker;
        this.clock = clock;
        this.main = main;
    }

    @Override
    public final void accept(Supplier task) {
        worker.accept(task);
    }

    @Override
    public final void reject(Supplier task) {
        main.reject(task);
    }

    @Override
    public final void onShow(Supplier task) {
        worker.onShow(task);
    }

    @Override
    public final void onHide(Supplier task) {
        worker.onHide(task);
    }

    @Override
    public final boolean isDismissable() {
        return worker.isDismissable();
    }
}
