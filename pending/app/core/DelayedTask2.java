/*
 * Task wrapper that runs its inner task and always returns VoidResult.INSTANCE. Every kind takes
 * the same path.
 */
package app.core;

import lang.VoidResult;
import task.Task;

public final class DelayedTask2 implements Task {
    public final int kind;
    public final Task task;

    public DelayedTask2(int kind, Task task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final Object run() {
        int i = this.kind;
        Task task = this.task;
        // All branches do the same thing, so kind never changes behaviour; the inner task's result
        // is discarded.
        switch (i) {
            case 0:
                task.run();
                break;
            case 1:
                task.run();
                break;
            case 2:
                task.run();
                break;
            case 3:
                task.run();
                break;
            default:
                task.run();
        }
        return VoidResult.INSTANCE;
    }
}
