/*
 * The task executor the controllers hand their work to. accept runs a task on a background worker
 * and reject posts it to the main thread, where results are applied to the screens' state. onShow
 * and onHide hand a task to the executor's transfer and read lanes; an executor without such lanes
 * runs them like accept. isDismissable says whether the executor has those lanes, so that callers
 * may move droppable reads onto them.
 */
package app.core;

import app.core.functions.Supplier;

public interface TaskListener {
    void accept(Supplier task);

    void reject(Supplier task);

    default void onShow(Supplier task) {
        accept(task);
    }

    default void onHide(Supplier task) {
        accept(task);
    }

    default boolean isDismissable() {
        return false;
    }
}
