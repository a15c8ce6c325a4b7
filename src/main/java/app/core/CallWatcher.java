/*
 * Follows whether a call is running (GhostTask kind 11 sets active from the call phase): update
 * tells the listener once per change.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public final class CallWatcher {
    public boolean active;
    public Boolean told;
    public final Function1 listener;

    public CallWatcher(Function1 listener) {
        this.listener = listener;
    }

    public final synchronized void update() {
        if (told == null || told != active) {
            told = active;
            listener.invoke(active);
        }
    }
}
