/*
 * The seal work that follows dropping the unlock keys (GhostAppCallbacks: the lock action, kind 6,
 * and the close-seal event, kind 1). When the session was open before, the native session is closed
 * and the unlock listener reset, as UnlockController.lockSession does; then the listener hears of
 * the new state and onDone (the close-seal event's callback, null for the lock action) runs. It is
 * handed to the unlock-loss thread, or run inline where that is refused; done lets it run once.
 */
package app.core;

import app.ghostline.chat.NativeBridge;
import app.core.functions.Supplier;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;

public final class SealTask implements Supplier {
    public final int kind;
    public final AtomicBoolean done;
    public final UnlockController keys;
    public final boolean sessionActive;
    public final Supplier onDone;

    public SealTask(AtomicBoolean done, UnlockController keys, boolean sessionActive, int kind) {
        this(done, keys, sessionActive, null, kind);
    }

    public SealTask(AtomicBoolean done, UnlockController keys, boolean sessionActive, Supplier onDone, int kind) {
        this.kind = kind;
        this.done = done;
        this.keys = keys;
        this.sessionActive = sessionActive;
        this.onDone = onDone;
    }

    @Override
    public final Object get() {
        runInline();
        return Unit.INSTANCE;
    }

    public final void runInline() {
        if (!done.compareAndSet(false, true)) {
            return;
        }
        if (sessionActive) {
            try {
                NativeBridge.nativeClose();
            } catch (Throwable ignored) {
            }
            StateSink listener = keys.listener;
            if (listener != null) {
                listener.reset();
            }
        }
        keys.notifyListener();
        if (onDone != null) {
            onDone.get();
        }
    }
}
