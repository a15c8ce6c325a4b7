/*
 * Composite callback: it runs inner, if one is set, first, then hands handle to
 * owner.resultMapper when dispose is set, then runs owner.stateProvider when finish is set, and
 * returns Unit.INSTANCE. The two flags are independent, so both, one or neither of the owner actions
 * run.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

/**
 * Runs the optional inner callback, then cancels [handle] on [owner] and/or
 * stops the owner, as flagged.
 */
public final class DisposeAction implements Supplier {
    public final Supplier inner;
    public final boolean dispose;
    /**
     * Not null-checked; it must be non-null whenever dispose or finish is true.
     */
    public final SweepScheduler owner;
    public final Task handle;
    public final boolean finish;

    public DisposeAction(Supplier inner, boolean dispose, SweepScheduler owner, Task handle, boolean finish) {
        this.inner = inner;
        this.dispose = dispose;
        this.owner = owner;
        this.handle = handle;
        this.finish = finish;
    }

    @Override
    public Object get() {
        Supplier callback = inner;
        if (callback != null) callback.get();
        if (dispose) {
            owner.resultMapper.invoke(handle);
        }
        if (finish) {
            owner.stateProvider.get();
        }
        return Unit.INSTANCE;
    }
}
