/*
 * Task wrapper that runs its inner task and always returns VoidResult.INSTANCE. Every kind takes
 * the same path.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class DelayedTask2 implements Supplier {
    public final int kind;
    public final Supplier task;

    public DelayedTask2(int kind, Supplier task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        Supplier task = this.task;
        // All branches do the same thing, so kind never changes behaviour; the inner task's result
        // is discarded.
        switch (i) {
            case 0:
                task.get();
                break;
            case 1:
                task.get();
                break;
            case 2:
                task.get();
                break;
            case 3:
                task.get();
                break;
            default:
                task.get();
        }
        return Unit.INSTANCE;
    }
}
