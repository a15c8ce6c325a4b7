/*
 * The set of armed PreviewSchedulers: schedule registers a scheduler once its delayed task is
 * armed, and stop, or the task itself when it fires, takes it out again.
 */
package app.core;

import app.core.functions.Supplier;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry {
    public static final Set<Object> armed = ConcurrentHashMap.newKeySet();
    /**
     * The schedulers' delay in ms as set (SystemProbe 26 and 27 read it, with 3000 as the floor);
     * by default SystemProbe 28, which answers 0, so the floor applies.
     */
    public static volatile Supplier lock = new SystemProbe(28);

    public static void register(Object scheduler, boolean armedNow) {
        if (armedNow) {
            armed.add(scheduler);
        } else {
            armed.remove(scheduler);
        }
    }
}
