/*
 * Two small roles share this class. As an unlock outcome (LockController.attemptUnlock) it holds
 * the StorageState in source, the LockRecord the outcome refers to in mode and the failure count
 * in lastValue. As the still-camera watcher (ViewUtils.ioHelper) it holds the camera session and
 * the counter source; refresh ends the session when the app locks, as a tunnel end when the
 * counter moved since the last reading and as a screen lock otherwise.
 */
package app.core;

import app.core.functions.Supplier;

public final class ModeWatcher {
    public final Object source;
    public final Object mode;
    public int lastValue;
    public final Object session;
    public final Object valueSource;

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
}
