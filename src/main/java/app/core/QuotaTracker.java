/*
 * Keeps bounded in-memory counters of timed events read from an injected clock. These are four
 * ring buffers of recent timestamps chosen by category ordinal, sixty 360-unit count slots, and
 * sixteen start/end session slots. The record methods change these arrays and set dirty; snapshot
 * turns them into a CallRecord with per-category history, the slot trend, recent spans and a lower
 * time bound per category. recordSession and addCount ignore calls while the clock reads zero or
 * below. No method synchronizes, so callers must confine access to one thread or lock around it.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

public final class QuotaTracker {
    public static final byte[] MAGIC_BYTES = {71, 76, 82, 76};
    public long windowStart;
    public long unusedStamp;
    public boolean dirty;
    public int slotIndex;
    public long maxSessionTime;
    public long maxDailyTime;
    public final ValueSupplier2 clock;
    public long startTime;
    public final RecentTimestamps[] buckets;
    public final long[] minuteStamps;
    public final int[] minuteCounts;
    public final long[] slotStarts;
    public final long[] slotEnds;

    public QuotaTracker(ValueSupplier2 clock) {
        this.clock = clock;
        // Read once; snapshot uses min(startTime, now), so its bound is never later than the
        // current reading.
        this.startTime = ((Number)clock.get()).longValue();
        // Bucket i serves the category with ordinal i, so only ordinals 0 to 3 may reach tryRecord
        // or history's bucket path; the second argument is each bucket's window.
        this.buckets = new RecentTimestamps[]{new RecentTimestamps(64, 86400L), new RecentTimestamps(32, 21600L), new RecentTimestamps(8, 86400L), new RecentTimestamps(64, 86400L)};
        this.minuteStamps = new long[60];
        this.minuteCounts = new int[60];
        this.slotStarts = new long[16];
        this.slotEnds = new long[16];
    }

    public final boolean tryRecord(NotifyCategory notifyCategory, long timestamp) {
        long now = ((Number)this.clock.get()).longValue();
        RecentTimestamps bucket = this.buckets[notifyCategory.ordinal()];
        // Accept at most 120 units into the future and nothing older than the bucket window.
        if(timestamp > 0L && timestamp <= 120L + now) {
            long windowMs = bucket.windowMs;
            long[] buffer = (long[])bucket.buffer;
            // Example: with now 100000 and window 86400, stamps from 13600 through 100120 are
            // accepted.
            if(timestamp >= now - windowMs) {
                // Any stored copy of the same stamp rejects it, so a bucket never holds one value
                // twice.
                for(long seen : buffer) {
                    if(seen == timestamp) {
                        return false;
                    }
                }
                // count is the next write index; after capacity writes it wraps to 0 and the
                // oldest entry is overwritten, as on the eighth write to a capacity-8 bucket.
                int count = bucket.count;
                buffer[count] = timestamp;
                bucket.count = (count + 1) % bucket.capacity;
                this.dirty = true;
                return true;
            }
        }
        return false;
    }

    public final void recordSession() {
        long now = ((Number)this.clock.get()).longValue();
        if(now <= 0L) {
            return;
        }
        int newIdx = this.slotIndex;
        // The slot before newIdx, wrapping around: newIdx 0 gives 15.
        int prevIdx = (newIdx + 15) % 16;
        // A new slot opens only when the previous one is empty or already ended.
        if(this.slotStarts[prevIdx] == 0L || this.slotEnds[prevIdx] != 0L) {
            // While the previous slot is open (start set, end 0), calls record nothing, so at most
            // one span opened here is open at a time.
            this.slotStarts[newIdx] = now;
            this.slotEnds[newIdx] = 0L;
            this.slotIndex = (newIdx + 1) % 16;
            this.dirty = true;
        }
    }

    /**
     * Leaves the category buckets and startTime untouched.
     */
    public final void reset() {
        ArraysKt.fill(this.minuteStamps, 0L, 0, this.minuteStamps.length);
        Arrays.fill(this.minuteCounts, 0, this.minuteCounts.length, 0);
        ArraysKt.fill(this.slotStarts, 0L, 0, this.slotStarts.length);
        ArraysKt.fill(this.slotEnds, 0L, 0, this.slotEnds.length);
        this.slotIndex = 0;
        long now = ((Number)this.clock.get()).longValue();
        // Setting both to now keeps snapshot's lower bounds for ordinals 4 and 5 from falling
        // before this reset.
        if(now > 0L) {
            this.maxSessionTime = now;
            this.maxDailyTime = now;
        }
        this.dirty = true;
    }

    public final ArrayList perMinuteCounts() {
        // Time is cut into 360-unit slots; the list holds the last 60, oldest first, ending with
        // the current one.
        long curMinute = ((Number)this.clock.get()).longValue() / 360L;
        ArrayList counts = new ArrayList(60);
        for(int i = 0; i < 60; ++i) {
            long lookupMinute = curMinute - 59 + ((long)i);
            int idx = (int)Math.floorMod(lookupMinute, 60L);
            // A slot counts only if its stamp equals the slot looked up; an older stamp at that
            // index reads as 0. Example: now 36000 is slot 100, so i = 0 looks up slot 41 at index
            // 41.
            counts.add(Integer.valueOf((lookupMinute > 0L && this.minuteStamps[idx] == lookupMinute ? this.minuteCounts[idx] : 0)));
        }
        return counts;
    }

    public final List history(NotifyCategory notifyCategory) {
        // MESSAGE and CALL never consult a bucket and get EmptyList.INSTANCE; every other category gets its
        // bucket's samples relative to the clock.
        if(notifyCategory != NotifyCategory.MESSAGE && notifyCategory != NotifyCategory.CALL) {
            return this.buckets[notifyCategory.ordinal()].recentSamples(((Number)this.clock.get()).longValue());
        }
        return EmptyList.INSTANCE;
    }

    public final CallRecord snapshot() {
        long now = ((Number)this.clock.get()).longValue();
        long bootTime = Math.min(this.startTime, now);
        List tunnelKeyEvents = this.history(NotifyCategory.TUNNEL_KEY);
        List tunnelSessionEvents = this.history(NotifyCategory.TUNNEL_SESSION);
        List dailyEvents = this.history(NotifyCategory.DAILY);
        List chatEvents = this.history(NotifyCategory.CHAT);
        ArrayList sendingTrend = this.perMinuteCounts();
        ArrayList outgoingTrend = this.perMinuteCounts();
        // outgoingTotal is the sum of the second list, which has its own clock reading.
        int outgoingTotal = 0;
        for(Object element : outgoingTrend) {
            outgoingTotal += ((Number)element).intValue();
        }
        long current = ((Number)this.clock.get()).longValue();
        ArrayList spans = new ArrayList();
        for(int i = 0; i < 16; ++i) {
            long start = this.slotStarts[i];
            if(start != 0L && start <= current) {
                long end = this.slotEnds[i];
                // Open spans (end 0) are always kept; closed ones only if they ended within 21600
                // units, e.g. with current 50000 an end of 28400 is kept and 28399 is not.
                if(end == 0L || end <= current && end >= current - 21600L) {
                    spans.add(new CallSpan(start, end));
                }
            }
        }
        // Spans are ordered by the first mapper, with the second breaking ties; zero or one span
        // skips the sort.
        Comparator comparator = ComparisonsKt.compareBy(new ValueMapper(0), new ValueMapper(1));
        if(spans.size() > 1) {
            Collections.sort(spans, comparator);
        }
        NotifyCategory[] categories = NotifyCategory.values();
        int capacity = MapsKt.mapCapacity(categories.length);
        LinkedHashMap latest = new LinkedHashMap(capacity >= 16 ? capacity : 16);
        for(NotifyCategory category : categories) {
            long nowSample = ((Number)this.clock.get()).longValue();
            long started = Math.min(this.startTime, nowSample);
            int ordinal = category.ordinal();
            long max;
            scan: {
                // Example at now 36000: the slot window begins at (100 - 59) * 360 = 14760, and
                // the bound is the largest of that, the start time and maxSessionTime capped at
                // now.
                if(ordinal == 4) {
                    max = Math.max(started, Math.max(Math.min(this.maxSessionTime, nowSample), (nowSample / 360L - 59) * 360L));
                } else if(ordinal == 5) {
                    // Uses a fixed 21600-unit window, raised by maxDailyTime capped at now.
                    max = Math.max(started, Math.max(Math.min(this.maxDailyTime, nowSample), nowSample - 21600L));
                } else {
                    RecentTimestamps bucket = this.buckets[category.ordinal()];
                    long windowMs = bucket.windowMs;
                    long[] buffer = (long[])bucket.buffer;
                    max = Math.max(started, nowSample - windowMs);
                    // Until the ring buffer is full, the window start stands.
                    for(long stamp : buffer) {
                        if(stamp == 0L) {
                            break scan;
                        }
                    }
                    // With the buffer full, the entry at count is the oldest, the next to be
                    // overwritten; only when it is inside the window can the value CollectionsKt.last takes
                    // from the samples raise the bound.
                    long oldest = buffer[bucket.count];
                    if(oldest != 0L && oldest <= nowSample && oldest >= nowSample - bucket.windowMs) {
                        max = Math.max(max, ((Number)CollectionsKt.last(bucket.recentSamples(nowSample))).longValue());
                    }
                }
            }
            latest.put(category, max);
        }
        return new CallRecord(now, bootTime, tunnelKeyEvents, tunnelSessionEvents, dailyEvents, chatEvents, sendingTrend, outgoingTotal, spans, latest);
    }

    public final void addCount(int delta) {
        // Zero or negative deltas and an unset clock leave the counters unchanged.
        if(delta <= 0) {
            return;
        }
        long now = ((Number)this.clock.get()).longValue();
        if(now <= 0L) {
            return;
        }
        long min = now / 360L;
        // Example: now 720000 is slot 2000, kept at index 20; a stamp of 1940 there belongs to an
        // older pass, so that count restarts from 0.
        int idx = (int)Math.floorMod(min, 60L);
        if(this.minuteStamps[idx] != min) {
            this.minuteStamps[idx] = min;
            this.minuteCounts[idx] = 0;
        }
        // Counts saturate at 65535: 65530 plus 10 stores 65535, and summing as long avoids int
        // overflow on large deltas.
        this.minuteCounts[idx] = (int)Math.min(65535L, ((long)this.minuteCounts[idx]) + ((long)delta));
        this.dirty = true;
    }
}
