/*
 * How long the app waits after a loss event before it locks (the lock record's lossWait). code
 * is the value the lock record stores (ChatUtils2 reads 0 as ONE_MINUTE, 2 as FIVE_MINUTES and
 * anything else as IMMEDIATELY); delayMs is the back-off window RetryGate2 opens, where 0 fires
 * at once. choices is the list the loss-wait sheet offers, in display order.
 */
package app.core;

import app.ghostline.chat.R;

import java.util.List;
import kotlin.collections.CollectionsKt;

public enum LockDelay2 {
    IMMEDIATELY(R.string.lock_after_immediately, 1, 0L),
    ONE_MINUTE(R.string.lock_after_1m, 0, 60_000L),
    FIVE_MINUTES(R.string.lock_after_5m, 2, 300_000L);

    public static final LockDelayDefaults factory = new LockDelayDefaults();
    public static final List choices = CollectionsKt.listOf(new LockDelay2[]{IMMEDIATELY, ONE_MINUTE, FIVE_MINUTES});

    public final int labelRes;
    public final int code;
    public final long delayMs;

    LockDelay2(int labelRes, int code, long delayMs) {
        this.labelRes = labelRes;
        this.code = code;
        this.delayMs = delayMs;
    }
}
