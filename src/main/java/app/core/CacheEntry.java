/*
 * One chat's messages held by MessageCache: the cache generation and attempt count it was loaded
 * under (a later reset or attempt makes it stale), when it was stored, the messages and their
 * meta rows, its estimated size in bytes and whether older messages remain.
 */
package app.core;

import java.util.ArrayList;

public final class CacheEntry {
    public final long generation;
    public final long attempts;
    public final long storedAtMs;
    public final ArrayList messages;
    public final ArrayList meta;
    public final long bytes;
    public final boolean more;

    public CacheEntry(long generation, long attempts, long storedAtMs, ArrayList messages, ArrayList meta, long bytes, boolean more) {
        this.generation = generation;
        this.attempts = attempts;
        this.storedAtMs = storedAtMs;
        this.messages = messages;
        this.meta = meta;
        this.bytes = bytes;
        this.more = more;
    }
}
