/*
 * Two small roles share this class. As an unlock outcome (LockController.attemptUnlock) it holds
 * the StorageState in source, the LockRecord the outcome refers to in mode and the failure count
 * in lastValue. As the still-camera watcher (ViewUtils.ioHelper) it holds the camera session and
 * the counter source; refresh ends the session when the app locks, as a tunnel end when the
 * counter moved since the last reading and as a screen lock otherwise.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.jvm.functions.Function1;

public final class ModeWatcher implements ScreenStateWatcher {
    public final Object source;
    public final Object mode;
    public int lastValue;
    public final Object session;
    public final Object valueSource;
    /**
     * Ends the watched camera session with a SessionEndReason; set where the watcher is built
     * (AppStateSupplier kind 1: BoundAction kind 6 on the session).
     */
    public Function1 onEnd;

    public ModeWatcher(StorageState source, Object mode, int lastValue) {
        this.source = source;
        this.mode = mode;
        this.lastValue = lastValue;
        this.session = null;
        this.valueSource = null;
    }

    public ModeWatcher(Object session, Supplier valueSource) {
        this.source = null;
        this.mode = null;
        this.session = session;
        this.valueSource = valueSource;
        this.lastValue = ((Number) valueSource.get()).intValue();
    }

    public ModeWatcher() {
        this.source = null;
        this.mode = null;
        this.session = null;
        this.valueSource = null;
    }

    /**
     * The app locked (locked true): the still-camera session ends, as TUNNEL when the counter moved
     * since the last reading and as SCREEN_LOCKED otherwise. An unlock changes nothing.
     */
    public final void refresh(boolean locked) {
        if (locked) {
            int value = ((Number) ((Supplier) this.valueSource).get()).intValue();
            boolean tunnel = value != this.lastValue;
            this.lastValue = value;
            if (this.onEnd != null) {
                this.onEnd.invoke(tunnel ? SessionEndReason.TUNNEL : SessionEndReason.SCREEN_LOCKED);
            }
        }
    }

    /** The screen went off (the watcher's SCREEN_OFF receiver): as a lock. */
    @Override
    public final void update(boolean changed) {
        refresh(changed);
    }
}
