/*
 * Composite callback: it runs inner, if one is set, first, then cancels handle through
 * owner.resultMapper when dispose is set, then runs owner.stateProvider when finish is set, and
 * returns b.g_2.c. The two flags are independent, so both, one or neither of the owner actions
 * run.
 */
package app.core;

/**
 * Runs the optional inner callback, then cancels [handle] on [owner] and/or
 * stops the owner, as flagged.
 */
public final class DisposeAction implements m.a_2 {
    public final m.a_2 inner;
    public final boolean dispose;
    /**
     * Not null-checked; it must be non-null whenever dispose or finish is true.
     */
    public final SweepScheduler owner;
    public final Task handle;
    public final boolean finish;

    public DisposeAction(m.a_2 inner, boolean dispose, SweepScheduler owner, Task handle, boolean finish) {
        this.inner = inner;
        this.dispose = dispose;
        this.owner = owner;
        this.handle = handle;
        this.finish = finish;
    }

    @Override
    public Object a() {
        m.a_2 callback = inner;
        if (callback != null) callback.a();
        if (dispose) {
            owner.resultMapper.cancel(handle);
        }
        if (finish) {
            owner.stateProvider.run();
        }
        return b.g_2.c;
    }
}
