/*
 * Keeps one process-wide ExpiringCache of integer ids stamped with times from a replaceable probe.
 * All three entry points follow the same order: change the map, then run evictExpired and
 * updateKeySnapshot while holding cache.lock, then call the listeners after releasing it. touch
 * records an id at the current time and forget drops one. isExpired changes no entry itself; it
 * only runs the same upkeep and reports the cache's expired flag.
 */
package app.core;

public abstract class TimeTracker {
    public static final ExpiringCache tracker = new ExpiringCache();
    /**
     * Volatile, so a replaced probe is seen by every thread on its next call; its result is read
     * as a Number and narrowed to a long.
     */
    public static volatile SystemProbe clock = new SystemProbe(19);

    public static void touch(int id) {
        ExpiringCache cache = tracker;
        long now = ((Number) clock.get()).longValue();
        boolean evicted;
        boolean changed;
        synchronized (cache.lock) {
            cache.timestamps.put(Integer.valueOf(id), Long.valueOf(now));
            evicted = cache.evictExpired(now);
            changed = cache.updateKeySnapshot();
        }
        // Listeners run outside the synchronized block, so a listener that calls back into Clock
        // does not find cache.lock already held; a null listener is skipped.
        if (evicted) {
            TaskRunner4 expiryListener = cache.expiryListener;
            if (expiryListener != null) {
                expiryListener.get();
            }
        }
        if (changed) {
            SystemProbe sizeListener = cache.sizeListener;
            if (sizeListener != null) {
                sizeListener.get();
            }
        }
    }

    public static void forget(int id) {
        ExpiringCache cache = tracker;
        boolean evicted;
        boolean changed;
        synchronized (cache.lock) {
            cache.timestamps.remove(Integer.valueOf(id));
            // No clock reading is taken here: eviction runs against cache.lastTouched instead of a
            // fresh time.
            evicted = cache.evictExpired(cache.lastTouched);
            changed = cache.updateKeySnapshot();
        }
        if (evicted) {
            TaskRunner4 expiryListener = cache.expiryListener;
            if (expiryListener != null) {
                expiryListener.get();
            }
        }
        if (changed) {
            SystemProbe sizeListener = cache.sizeListener;
            if (sizeListener != null) {
                sizeListener.get();
            }
        }
    }

    public static boolean isExpired() {
        ExpiringCache cache = tracker;
        long now = ((Number) clock.get()).longValue();
        boolean evicted;
        boolean expired;
        boolean changed;
        synchronized (cache.lock) {
            evicted = cache.evictExpired(now);
            // Read under the lock right after eviction, so the returned value reflects this pass
            // even if another thread changes the cache before the listeners run.
            expired = cache.hasEntries;
            changed = cache.updateKeySnapshot();
        }
        if (evicted) {
            TaskRunner4 expiryListener = cache.expiryListener;
            if (expiryListener != null) {
                expiryListener.get();
            }
        }
        if (changed) {
            SystemProbe sizeListener = cache.sizeListener;
            if (sizeListener != null) {
                sizeListener.get();
            }
        }
        return expired;
    }
}
