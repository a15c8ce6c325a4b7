/*
 * Caches message lists per conversation key, together with per-key attempt counters, a generation
 * number, temporary block deadlines and a byte budget, all guarded by lock. A loader takes a
 * ticket from newTicket, fetches messages, and passes the ticket to storeEntry. storeEntry accepts
 * the data only if the generation and the key's attempt count still match, so reset, clear,
 * recordAttempt and retainKeys each make in-flight loads fail. retainKeys sets the key order, and
 * only keys at positions 0 to 2 may hold entries. lookupKey reports the first of those keys that
 * needs loading, and removeEntry keeps totalBytes equal to the sum of the stored entry sizes.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

public final class MessageCache {
    /**
     * Monitor for every locked method; removeEntry, findUsableKey, evictOldest and countEvent take
     * no lock themselves and rely on callers already holding it.
     */
    public final Object lock;
    /**
     * Maps a key to a Long count; a key with no mapping counts as 0 in attemptsFor.
     */
    public final Serializable attempts;
    public final Serializable entries;
    /**
     * Keys in priority order; an index here decides both the three-key window and eviction order.
     */
    public Object order;
    /**
     * Maps a key to a Long deadline in ms; findUsableKey skips the key while nowMs is below it.
     */
    public final Object blockedUntil;
    /**
     * Long.MIN_VALUE means no check is recorded, which turns off the 5000 ms gate in lookupKey.
     */
    public long lastCheckMs;
    /**
     * One int per EntryState2 constant, indexed by ordinal and incremented by countEvent.
     */
    public final Object counters;
    public boolean enabled;
    /**
     * Copied into every ticket; bumping it rejects all tickets and entries created earlier.
     */
    public long generation;
    public long totalBytes;

    public MessageCache() {
        this.lock = new Object();
        this.attempts = new HashMap();
        this.entries = new HashMap();
        this.order = EmptyList.INSTANCE;
        this.blockedUntil = new HashMap();
        this.lastCheckMs = Long.MIN_VALUE;
        // Sized to EntryState2.values() so every ordinal passed to countEvent has a slot.
        this.counters = new int[EntryState2.values().length];
    }

    public MessageCache(ContactFetchState contactState, FileUpdateStatus lock, UpdateState order, boolean enabled, long generation, long totalBytes, long lastCheckMs, String attempts, String entries, byte[] blockedUntil, byte[] counters) {
        this.lock = lock;
        this.order = order;
        this.enabled = enabled;
        this.generation = generation;
        this.totalBytes = totalBytes;
        this.lastCheckMs = lastCheckMs;
        this.attempts = attempts;
        this.entries = entries;
        this.blockedUntil = blockedUntil;
        this.counters = counters;
    }

    /**
     * Dropping the cached entry means the key is reported as needing a load once the deadline
     * passes.
     */
    public void blockUntil(long until, String key) {
        synchronized (this.lock) {
            ((HashMap) this.blockedUntil).put(key, until);
            removeEntry(key);
        }
    }

    /**
     * While disabled, lookupKey returns null for 5000 ms after lastCheckMs.
     */
    public void disable() {
        synchronized (this.lock) {
            this.enabled = false;
        }
    }

    /**
     * Reads generation and attempts in one locked step, so the ticket sees a consistent pair for
     * storeEntry to compare later.
     */
    public TimeSample newTicket(String key) {
        TimeSample instance;
        synchronized (this.lock) {
            long gen = this.generation;
            long attempts = attemptsFor(key);
            instance = new TimeSample(gen, attempts, key);
        }
        return instance;
    }

    public void retainKeys(ArrayList keys) {
        synchronized (this.lock) {
            this.order = new ArrayList(keys);
            // only the first three keys may keep a cached entry
            Set hashSet = new HashSet(CollectionsKt.take((List) this.order, 3));
            Iterable keySet = ((HashMap) this.entries).keySet();
            // Keys are collected first because removing from a HashMap while iterating its keySet
            // would throw ConcurrentModificationException.
            ArrayList staleEntries = new ArrayList();
            for (Object next : keySet) {
                if (!hashSet.contains((String) next)) {
                    staleEntries.add(next);
                }
            }
            for (Object next : staleEntries) {
                String key = (String) next;
                ((HashMap) this.attempts).put(key, Long.valueOf(attemptsFor(key) + 1));
                removeEntry(key);
            }
            // Block deadlines survive for every key still anywhere in the new order, not only the
            // first three.
            hashSet = new HashSet((Collection) this.order);
            Iterable keySet2 = ((HashMap) this.blockedUntil).keySet();
            ArrayList staleBlocks = new ArrayList();
            for (Object next : keySet2) {
                if (!hashSet.contains((String) next)) {
                    staleBlocks.add(next);
                }
            }
            for (Object next : staleBlocks) {
                ((HashMap) this.blockedUntil).remove((String) next);
            }
        }
    }

    /**
     * Returns the first key in the three-key window that is not blocked and has no current, fresh
     * entry, or null if there is none. An entry counts as fresh for 120000 ms: stored at 1000, it
     * is skipped at 100000 but returned at 130000. If storedAt lies after nowMs, the entry counts
     * as stale.
     */
    public String findUsableKey(long nowMs) {
        for (String str : (List<String>) CollectionsKt.take((List) this.order, 3)) {
            Long l = (Long) ((HashMap) this.blockedUntil).get(str);
            if (l == null || nowMs >= l.longValue()) {
                CacheEntry cacheEntry = (CacheEntry) ((HashMap) this.entries).get(str);
                // An entry stored under an older generation or attempt count is treated as
                // missing.
                Object obj = (cacheEntry == null || cacheEntry.generation != this.generation || cacheEntry.attempts != attemptsFor(str)) ? null : 1;
                if (obj != null) {
                    long storedAt = cacheEntry.storedAtMs;
                    // a fresh entry needs no reload
                    if (nowMs >= storedAt && nowMs - storedAt <= 120000) {
                        continue;
                    }
                }
                return str;
            }
        }
        return null;
    }

    public final void countEvent(EntryState2 entryState) {
        int[] counts = (int[]) this.counters;
        int ordinal = entryState.ordinal();
        counts[ordinal] = counts[ordinal] + 1;
    }

    /**
     * Loops while totalBytes exceeds 8388608 and entries remain. Each round removes the key with
     * the highest index in order, and a key absent from order is treated as Integer.MAX_VALUE.
     * Example: with order [a,b,c] and entries a, c and x, x goes first and then c. The loop ends
     * because removeEntry lowers totalBytes.
     */
    public final void evictOldest() {
        HashMap hashMap = (HashMap) this.entries;
        while (true) {
            long total = this.totalBytes;
            Object obj = (total <= 8388608 || hashMap.isEmpty()) ? null : 1;
            if (obj != null) {
                String str = null;
                Iterable keySet = hashMap.keySet();
                Iterator it = keySet.iterator();
                if (it.hasNext()) {
                    Object next = it.next();
                    // A single entry skips the comparison and is removed directly.
                    if (it.hasNext()) {
                        // evict the key that comes last in the order; unknown keys go first
                        String first = (String) next;
                        int indexOf = ((List) this.order).indexOf(first);
                        if (indexOf < 0) {
                            indexOf = Integer.MAX_VALUE;
                        }
                        do {
                            Object candidate = it.next();
                            String candidateKey = (String) candidate;
                            int candidateIndex = ((List) this.order).indexOf(candidateKey);
                            if (candidateIndex < 0) {
                                candidateIndex = Integer.MAX_VALUE;
                            }
                            // Only a strictly greater index replaces the choice, so on a tie the
                            // key iterated first is evicted.
                            if (indexOf < candidateIndex) {
                                next = candidate;
                                indexOf = candidateIndex;
                            }
                        } while (it.hasNext());
                    }
                    str = (String) next;
                }
                if (str == null) {
                    return;
                }
                removeEntry(str);
            } else {
                return;
            }
        }
    }

    public final long attemptsFor(String key) {
        Long l = (Long) ((HashMap) this.attempts).get(key);
        return l != null ? l.longValue() : 0;
    }

    /**
     * Example: while disabled with lastCheckMs 10000, nowMs 14999 returns null, and nowMs 15000 or
     * any nowMs before 10000 falls through to findUsableKey.
     */
    public String lookupKey(long nowMs) {
        int i = 0;
        String findUsableKey;
        synchronized (this.lock) {
            if (!this.enabled) {
                long lastCheck = this.lastCheckMs;
                if (lastCheck != Long.MIN_VALUE && nowMs >= lastCheck && nowMs - lastCheck < 5000) {
                    i = 1;
                }
                if (i != 0) {
                    return null;
                }
            }
            findUsableKey = findUsableKey(nowMs);
        }
        return findUsableKey;
    }

    /**
     * Bumping the count rejects outstanding tickets for the key, and removing the entry makes
     * findUsableKey report it again.
     */
    public void recordAttempt(String key) {
        synchronized (this.lock) {
            ((HashMap) this.attempts).put(key, Long.valueOf(attemptsFor(key) + 1));
            removeEntry(key);
        }
    }

    /**
     * A missing key changes nothing; otherwise the entry's bytes are subtracted so totalBytes
     * stays in step with entries.
     */
    public void removeEntry(String key) {
        CacheEntry cacheEntry = (CacheEntry) ((HashMap) this.entries).remove(key);
        if (cacheEntry != null) {
            this.totalBytes -= cacheEntry.bytes;
        }
    }

    /**
     * Attempts, blocks and order are kept; only entries and the generation change.
     */
    public void reset() {
        synchronized (this.lock) {
            this.generation++;
            ((HashMap) this.entries).clear();
            this.totalBytes = 0;
        }
    }

    public void clear() {
        synchronized (this.lock) {
            ((HashMap) this.entries).clear();
            ((HashMap) this.attempts).clear();
            ((HashMap) this.blockedUntil).clear();
            this.order = EmptyList.INSTANCE;
            this.totalBytes = 0;
            // The bump is needed even though attempts were cleared: an old ticket with attempts 0
            // would otherwise match again.
            this.generation++;
        }
    }

    /**
     * Stores messages only if the ticket's start equals generation, its value equals the key's
     * attempt count, and the key sits at index 0 to 2 of order. A list of more than 400 messages
     * instead blocks the key for 600000 ms. Any other mismatch does nothing.
     */
    public void storeEntry(TimeSample timeSample, List messages, List meta, long nowMs, boolean flag) {
        synchronized (this.lock) {
            String str = (String) timeSample.tag;
            if (timeSample.start == this.generation) {
                if (timeSample.value == attemptsFor(str)) {
                    int indexOf = ((List) this.order).indexOf(str);
                    if (indexOf >= 0) {
                        if (indexOf < 3) {
                            if (messages.size() <= 400) {
                                Set ids = new HashSet();
                                Iterator it = messages.iterator();
                                while (it.hasNext()) {
                                    ids.add(((Message) it.next()).id);
                                }
                                // Keeps only meta records whose id belongs to one of the given
                                // messages.
                                ArrayList matchedMeta = new ArrayList();
                                for (Object next : meta) {
                                    if (ids.contains(((VanishMeta) next).id)) {
                                        matchedMeta.add(next);
                                    }
                                }
                                if (!matchedMeta.isEmpty()) {
                                    Iterator metaIt = matchedMeta.iterator();
                                    while (metaIt.hasNext()) {
                                        VanishMeta vanishMeta = (VanishMeta) metaIt.next();
                                        // A matched kind 1 record with expiresAtMs at or below 0
                                        // aborts the store and leaves any earlier entry in place.
                                        if (vanishMeta.kind == 1 && vanishMeta.expiresAtMs <= 0) {
                                            return;
                                        }
                                    }
                                }
                                Set vanishingIds = new HashSet();
                                Iterator vanishIt = matchedMeta.iterator();
                                while (vanishIt.hasNext()) {
                                    VanishMeta vanishMeta2 = (VanishMeta) vanishIt.next();
                                    int kind = vanishMeta2.kind;
                                    // Messages with a matched record of kind 2, 3 or 4 are stored
                                    // with their text passed through StringsKt.take(text, 0).
                                    int isVanishing = (kind == 2 || kind == 3 || kind == 4) ? 1 : 0;
                                    if (isVanishing != 0) {
                                        vanishingIds.add(vanishMeta2.id);
                                    }
                                }
                                ArrayList stored = new ArrayList(CollectionsKt.collectionSizeOrDefault(messages, 10));
                                Iterator messageIt = messages.iterator();
                                while (messageIt.hasNext()) {
                                    Message message = (Message) messageIt.next();
                                    if (vanishingIds.contains(message.id)) {
                                        message = Message.withText(message, StringsKt.take(message.text, 0));
                                    }
                                    stored.add(message);
                                }
                                Iterator sizeIt = stored.iterator();
                                long chars = 0;
                                long overhead = 0;
                                while (sizeIt.hasNext()) {
                                    Message message2 = (Message) sizeIt.next();
                                    // Example: 10 messages, each with 50 text chars and a 10-char
                                    // id, give chars 600 and overhead 2000, so bytes is 3200.
                                    chars += (long) (message2.text.length() + message2.id.length());
                                    overhead += 200;
                                }
                                // rough size estimate: two bytes per char plus a fixed overhead per message
                                long bytes = overhead + (chars * 2);
                                // An entry larger than the whole 8388608 budget is never stored;
                                // the key is blocked for 600000 ms instead.
                                if (bytes > 8388608) {
                                    ((HashMap) this.blockedUntil).put(str, Long.valueOf(nowMs + 600000));
                                    return;
                                }
                                // Removing the old entry first subtracts its bytes, so replacing
                                // an entry does not count it twice.
                                removeEntry(str);
                                ((HashMap) this.entries).put(str, new CacheEntry(timeSample.start, timeSample.value, nowMs, stored, matchedMeta, bytes, flag));
                                this.totalBytes += bytes;
                                // The entry just stored can itself be evicted here if its key
                                // ranks last.
                                evictOldest();
                                ((HashMap) this.entries).containsKey(str);
                                return;
                            }
                            ((HashMap) this.blockedUntil).put(str, Long.valueOf(nowMs + 600000));
                        }
                    }
                }
            }
        }
    }
}
