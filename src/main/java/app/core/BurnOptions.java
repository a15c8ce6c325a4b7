/*
 * Holds the burn timer choices: the interval list is shared with IntervalSeconds, and a parallel
 * list of six label string resources.
 */
package app.core;

import kotlin.collections.CollectionsKt;
import app.ghostline.chat.R;

import java.util.List;

/** Burn timer options and the label resources shown for them. */
public abstract class BurnOptions {

    public static final List defaultOptions =
            IntervalSeconds.INTERVAL_SECONDS;

    /**
     * Labels run off, 30 s, 1 min, 1 h, 1 day, 1 week; code pairing them with the intervals by
     * position needs both lists to keep this order.
     */
    public static final List burnLabels =
            CollectionsKt.listOf(
                    new Integer[] {
                            Integer.valueOf(R.string.burn_off),
                            Integer.valueOf(R.string.burn_30s),
                            Integer.valueOf(R.string.burn_1m),
                            Integer.valueOf(R.string.burn_1h),
                            Integer.valueOf(R.string.burn_1d),
                            Integer.valueOf(R.string.burn_1w)
                    });
}
