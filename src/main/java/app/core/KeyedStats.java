/*
 * Per-thread timings of native calls: while a KeyedStats is installed in threadState on a thread,
 * ChatUiHelpers.traceSection times each call it wraps with provider's clock and records the time
 * under the call's key (the native command). Nothing installs one unless a caller wants timings.
 */
package app.core;

import java.util.HashMap;

public final class KeyedStats {
    public static final ThreadLocal threadState = new ThreadLocal();

    public final SharedResourceSupplier provider;
    /** key -> {calls, total time} */
    public final HashMap<Integer, long[]> totals = new HashMap<>();

    public KeyedStats(SharedResourceSupplier provider) {
        this.provider = provider;
    }

    public static void record(KeyedStats stats, int key, long elapsed) {
        long[] total = stats.totals.get(key);
        if (total == null) {
            total = new long[2];
            stats.totals.put(key, total);
        }
        total[0]++;
        total[1] += elapsed;
    }
}
