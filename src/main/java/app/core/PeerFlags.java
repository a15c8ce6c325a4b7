/*
 * Immutable bundle of per-peer boolean flags and two int settings.
 */
package app.core;

public final class PeerFlags {
    public final boolean incoming;
    public final int limit;
    public final boolean pinned;
    public final int priority;
    public final boolean video;

    /**
     * The argument order differs from the field order: the two ints come first, then incoming,
     * video and pinned.
     */
    public PeerFlags(int i1, int i2, boolean z1, boolean z2, boolean z3) {
        this.incoming = z1;
        this.video = z2;
        this.priority = i1;
        this.limit = i2;
        this.pinned = z3;
    }
}
