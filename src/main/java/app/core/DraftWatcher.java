/*
 * One class for three small roles, told apart by kind, with four untyped slots (host, timer,
 * pending, callback) and a flag (armed).
 * Kind 0 is the unlock seal record: host is the 16-byte salt, timer the 32-byte wrapped key,
 * pending the 32-byte check digest, callback the 60-byte sealed part, and armed marks a V2 record.
 * toBytes writes the 144-byte file that ScreenBuilder.readSeal parses back.
 * Kind 4 is an update dialog: host the title (or null), timer the lines, pending the percent (or
 * null), callback the actions, and armed whether a retry hint shows.
 * Kind 1 is the shake sensor of the lock screen: host is the activity whose sensor service is
 * used, timer the task run on a shake, pending the MotionSample of the current registration,
 * callback the ShakeDetector listener, and armed whether the listener is registered.
 * Kind 2 is the idle session shared by the password fields of the change screen: host holds the
 * main-looper Handler, timer the TimeSample of the last activity, pending the fields (ValueHolder2
 * listeners), callback the check (TaskRunner3 kind 16) that clears them all once IDLE_CLEAR_MS
 * passed with text in them; armed is set while the screen is detached, and the check then stops.
 */
package app.core;

import android.os.Handler;

import app.core.functions.Supplier;
import app.ghostline.chat.MainActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.ArraysKt;

public final class DraftWatcher {
    public static final byte[] headerV1 = {71, 76, 83, 49};
    public static final byte[] headerV2 = {71, 76, 83, 50};
    public static final long CHECK_EVERY_MS = 1000L;

    public final int kind;
    public Object host;
    public Object timer;
    public Object pending;
    public Object callback;
    public boolean armed;

    public DraftWatcher(Object host, Object timer, Object pending, Object callback, boolean armed, int kind) {
        this.kind = kind;
        this.host = host;
        this.timer = timer;
        this.pending = pending;
        this.callback = callback;
        this.armed = armed;
    }

    public DraftWatcher(MainActivity activity, LockScreenTask onShake) {
        this.kind = 1;
        this.host = activity;
        this.timer = onShake;
        this.pending = new MotionSample();
        this.callback = new ShakeDetector(this);
    }

    public DraftWatcher(Supplier clock, ProtocolReader handler) {
        this.kind = 2;
        this.host = handler;
        this.timer = new TimeSample(PasswordInputView.IDLE_CLEAR_MS, clock);
        this.pending = new ArrayList();
        this.callback = new TaskRunner3(this, 16);
    }

    /** Kind 2: posts the next idle check, replacing one already queued. */
    public final void schedule() {
        Handler handler = (Handler) ((ProtocolReader) this.host).value;
        handler.removeCallbacks((Runnable) this.callback);
        handler.postDelayed((Runnable) this.callback, CHECK_EVERY_MS);
    }

    /** Kind 2: whether any of the fields holds text. */
    public final boolean hasText() {
        for (Object listener : (List) this.pending) {
            CharSequence text = ((ValueHolder2) listener).view.passwordInput.getText();
            if (text != null && text.length() != 0) {
                return true;
            }
        }
        return false;
    }

    /** Kind 2: clears every field; the check is not posted again until the next activity. */
    public final void cancel() {
        ((Handler) ((ProtocolReader) this.host).value).removeCallbacks((Runnable) this.callback);
        for (Object listener : (List) this.pending) {
            ((ValueHolder2) listener).view.clearPassword();
        }
    }

    /** Kind 2: a field saw activity, so the idle wait starts again. */
    public final void touch() {
        TimeSample sample = (TimeSample) this.timer;
        sample.value = ((Number) ((Supplier) sample.tag).get()).longValue();
        if (!this.armed) {
            schedule();
        }
    }

    /**
     * The seal record as stored: the V2 header when armed, else V1, then salt, wrapped key,
     * digest and sealed part.
     */
    public final byte[] toBytes() {
        byte[] header = this.armed ? headerV2 : headerV1;
        return ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(header, (byte[]) this.host), (byte[]) this.timer), (byte[]) this.pending), (byte[]) this.callback);
    }
}
