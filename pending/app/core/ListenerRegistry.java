/*
 * The set of armed PreviewSchedulers: schedule registers a scheduler once its delayed task is
 * armed, and stop, or the task itself when it fires, takes it out again.
 */
package app.core;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry {
    public static final Set<Object> armed = ConcurrentHashMap.newKeySet();

    public static void register(Object scheduler, boolean armedNow) {
        if (armedNow) {
            armed.add(scheduler);
        } else {
            armed.remove(scheduler);
        }
    }
}
