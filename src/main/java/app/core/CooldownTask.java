/*
 * Adds a fixed offset of 1800000 to the timestamp cached under key and subtracts the start value.
 * With a stored 1000 and a start of 2000, it returns 1799000. It returns null when no timestamp is
 * stored for that key.
 */
package app.core;

import app.core.functions.Supplier;

public final class CooldownTask implements Supplier {
    public final ExpiringCache owner;
    public final int key;
    public final long start;

    public CooldownTask(ExpiringCache expiringCache, int i, long j) {
        this.owner = expiringCache;
        this.key = i;
        this.start = j;
    }

    @Override
    public final Object get() {
        Long l2 = (Long) this.owner.timestamps.get(this.key);
        if (l2 != null) {
            return Long.valueOf((l2.longValue() + 1800000) - this.start);
        }
        return null;
    }
}
