/*
 * Wraps a TaskListener so that every task passed to accept reaches upstream inside a BackgroundJob
 * tied to a OneShotReporter. If handing the task over throws, the guard's claim is released before
 * the error goes on up. The reject, onShow, onHide and isDismissable calls forward unchanged to
 * fallback, which the constructor sets to the same listener as upstream. The kind only chooses the
 * boolean given to BackgroundJob: false for kind 0, true for every other kind.
 */
package app.core;

import app.core.functions.Supplier;

public final class GuardedSource implements TaskListener {
    public final int kind;
    public final TaskListener upstream;
    public final OneShotReporter state;
    public final TaskListener fallback;

    public GuardedSource(TaskListener upstreamListener, OneShotReporter guard, int kind) {
        this.kind = kind;
        this.upstream = upstreamListener;
        this.state = guard;
        this.fallback = upstreamListener;
    }

    @Override
    public final boolean isDismissable() {
        switch (this.kind) {
            case 0:
                return this.fallback.isDismissable();
            default:
                return this.fallback.isDismissable();
        }
    }

    @Override
    public final void accept(Supplier supplier) {
        int kind = this.kind;
        // Fails at once with a NullPointerException on a null supplier, before anything reaches
        // upstream.
        supplier.getClass();
        switch (kind) {
            case 0: {
                TaskListener uUpstream = this.upstream;
                OneShotReporter uGuard = this.state;
                try {
                    uUpstream.accept(new BackgroundJob(uGuard, supplier, false, 5));
                    return;
                } catch (Throwable t) {
                    // Release the claim if handing over failed.
                    if (uGuard.pending.compareAndSet(true, false)) {
                        uGuard.owner.attempts
                            .updateAndGet(new DecrementClamp(0));
                    }
                    throw t;
                }
            }
            default: {
                TaskListener uUpstream = this.upstream;
                OneShotReporter uGuard = this.state;
                try {
                    // Same as kind 0 except that BackgroundJob receives true.
                    uUpstream.accept(new BackgroundJob(uGuard, supplier, true, 5));
                    return;
                } catch (Throwable t) {
                    if (uGuard.pending.compareAndSet(true, false)) {
                        uGuard.owner.attempts
                            .updateAndGet(new DecrementClamp(0));
                    }
                    throw t;
                }
            }
        }
    }

    @Override
    public final void reject(Supplier supplier) {
        switch (this.kind) {
            case 0:
                // Null check only; the supplier then goes straight to fallback.
                supplier.getClass();
                this.fallback.reject(supplier);
                return;
            default:
                supplier.getClass();
                this.fallback.reject(supplier);
                return;
        }
    }

    @Override
    public final void onShow(Supplier supplier) {
        switch (this.kind) {
            case 0:
                supplier.getClass();
                this.fallback.onShow(supplier);
                return;
            default:
                supplier.getClass();
                this.fallback.onShow(supplier);
                return;
        }
    }

    @Override
    public final void onHide(Supplier supplier) {
        switch (this.kind) {
            case 0:
                supplier.getClass();
                this.fallback.onHide(supplier);
                return;
            default:
                supplier.getClass();
                this.fallback.onHide(supplier);
                return;
        }
    }
}
