/*
 * Bundles a loader and reducer from the caller with a fixed Checks(6) sink and a PreviewScheduler
 * built around the session controller; the scheduler's TaskRunner gets this holder before the
 * constructor returns.
 */
package app.core;

import kotlin.jvm.functions.Function2;
import app.core.functions.Supplier;

public final class StoreHolder {
    public final PreviewScheduler store;
    public Object cached;
    public final Supplier loader;
    public final Function2 sink;
    public final Supplier reducer;

    public StoreHolder(ChatSessionController chatSessionController, Supplier supplier, Supplier supplier2) {
        this.loader = supplier;
        this.sink = new Checks(6);
        this.reducer = supplier2;
        this.store = new PreviewScheduler(new StateSupplier(chatSessionController, 12), new SystemProbe(27), new TaskRunner(this, chatSessionController, 12));
    }
}
