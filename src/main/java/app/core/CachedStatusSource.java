/*
 * Wraps an AppHub source as a ResponsiveLayout and forwards every call to it directly, except
 * getPlan, whose result is kept for two seconds together with the clock time it was fetched.
 */
package app.core;

import kotlin.Pair;

public final class CachedStatusSource implements ResponsiveLayout {

    /**
     * Volatile, so a time and plan pair written by one thread is seen whole by others; two threads
     * can still both miss and both fetch.
     */
    public volatile Pair cached;

    public final AppHub source;

    public final SystemProbe clock;

    public CachedStatusSource(AppHub pair, SystemProbe function0) {
        this.source = pair;
        this.clock = function0;
    }

    @Override
    public final int sizeClass() {
        return this.source.sizeClass();
    }

    @Override
    public final TransferPlan layoutSpec() {
        // Example: a plan fetched at 10000 is reused at 11999 and fetched again at 12000; if the
        // clock runs backwards the difference is negative and the cached plan is kept.
        long jLongValue = ((Number) this.clock.get()).longValue();
        Pair entry = this.cached;
        // Reuse the last plan for two seconds
        if (entry != null && jLongValue - ((Number) entry.getFirst()).longValue() < 2000L) {
            return (TransferPlan) entry.getSecond();
        }
        TransferPlan transferPlan = this.source.layoutSpec();
        Long l = Long.valueOf(jLongValue);
        this.cached = new Pair(l, transferPlan);
        return transferPlan;
    }

    @Override
    public final boolean isLandscape() {
        return this.source.isLandscape();
    }

    @Override
    public final int itemCount() {
        return this.source.itemCount();
    }

    @Override
    public final boolean isTablet() {
        return this.source.isTablet();
    }
}
