/*
 * Immutable bundle of per-peer boolean flags and two int settings.
 */
package app.core;

public final class PeerFlags {
    public final boolean showSend;
    public final int paddingDp;
    public final boolean showMic;
    public final int marginDp;
    public final boolean showCamera;

    /**
     * The argument order differs from the field order: the two ints come first, then incoming,
     * video and pinned.
     */
    public PeerFlags(int i1, int i2, boolean z1, boolean z2, boolean z3) {
        this.showSend = z1;
        this.showCamera = z2;
        this.marginDp = i1;
        this.paddingDp = i2;
        this.showMic = z3;
    }
}
