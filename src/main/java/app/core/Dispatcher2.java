/*
 * Records an integer into a StateStore's current state while holding the store's lock, and only
 * while the store is enabled. Anything thrown while recording is swallowed, so a failed record
 * never reaches the caller.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Dispatcher2 implements AppCallbacks {
    public final StateStore host;
    public final StatsSyncer sink;
    public final AtomicBoolean dispatched;

    public Dispatcher2(StateStore host, StatsSyncer sink) {
        this.host = host;
        this.sink = sink;
        this.dispatched = new AtomicBoolean(false);
    }

    public final void dispatch(int i) {
        try {
            StateStore stateStore = this.host;
            synchronized (stateStore) {
                if (!stateStore.enabled) {
                } else {
                    stateStore.getState().addCount(i);
                }
            }
        } catch (Throwable th) {
        }
    }

    /** The chats' media that arrived (ChatActionTask4) count as messages, as ChatClient's texts do. */
    @Override
    public final void notifyDelivered(int count) {
        dispatch(count);
    }
}
