/*
 * Lists the auto-lock grace choices, each pairing a label string resource with a delay in
 * milliseconds, from 0 up to 900000 (15 minutes).
 */
package app.core;

import app.ghostline.chat.R;

/** Grace before auto-lock. "Immediately" is a real option: 0 ms. */
public enum LockDelay {
    IMMEDIATELY(R.string.lock_after_immediately, 0L),
    S30(R.string.lock_after_30s, 30_000L),
    M1(R.string.lock_after_1m, 60_000L),
    M5(R.string.lock_after_5m, 300_000L),
    M15(R.string.lock_after_15m, 900_000L);

    public final long delayMillis;
    public final int labelRes;

    LockDelay(int labelRes, long delayMillis) {
        this.labelRes = labelRes;
        this.delayMillis = delayMillis;
    }
}
