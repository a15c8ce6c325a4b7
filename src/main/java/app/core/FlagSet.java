/*
 * Pairs a count with a boolean array, which is stored as given and not copied.
 */
package app.core;

public final class FlagSet {
    public final int count;
    public final boolean[] bits;

    public FlagSet(int count, boolean[] bits) {
        this.count = count;
        this.bits = bits;
    }
}
