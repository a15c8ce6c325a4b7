/*
 * Immutable triple of an index, a count and an enabled flag.
 */
package app.core;

public final class IndexedFlag {
    public final int index;
    public final int count;
    public final boolean enabled;

    public IndexedFlag(int index, int count, boolean enabled) {
        this.index = index;
        this.count = count;
        this.enabled = enabled;
    }
}
