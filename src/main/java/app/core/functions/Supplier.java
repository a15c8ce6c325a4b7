/*
 * A function of no arguments, the one type of the app's tasks, callbacks and value sources: they
 * implement get(). It is also a kotlin Function0, so kotlin-stdlib (lazy) can call it.
 */
package app.core.functions;

import kotlin.jvm.functions.Function0;

public interface Supplier extends Function0 {
    Object get();

    default Object invoke() {
        return get();
    }
}
