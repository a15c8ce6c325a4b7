/*
 * Where tasks run: accept runs a task on the listener's worker, reject on its other thread (the
 * main thread for most), onShow and onHide on its transfer and read threads where it has them.
 * isDismissable tells whether a task must be handed over at all rather than run in place.
 * (SessionDelegate in some files is this type.)
 */
package app.core;

import app.core.functions.Supplier;

public interface TaskListener {
    void accept(Supplier task);

    void reject(Supplier task);

    default boolean isDismissable() {
        return true;
    }

    default void onShow(Supplier task) {
        accept(task);
    }

    default void onHide(Supplier task) {
        accept(task);
    }
}
