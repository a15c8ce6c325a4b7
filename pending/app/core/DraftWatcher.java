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
 */
package app.core;

import app.ghostline.chat.MainActivity;

import kotlin.collections.ArraysKt;

public final class DraftWatcher {
    public static final byte[] headerV1 = {71, 76, 83, 49};
    public static final byte[] headerV2 = {71, 76, 83, 50};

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

    /**
     * The seal record as stored: the V2 header when armed, else V1, then salt, wrapped key,
     * digest and sealed part.
     */
    public final byte[] toBytes() {
        byte[] header = this.armed ? headerV2 : headerV1;
        return ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(header, (byte[]) this.host), (byte[]) this.timer), (byte[]) this.pending), (byte[]) this.callback);
    }
}
