/*
 * Immutable description of a peer: its state, label, size and limit, hint, and two flags, with
 * per-field defaults chosen by a bit mask.
 */
package app.core;

public final class PeerInfo {
    public final UpdateState kind;
    public final String label;
    public final long sizeBytes;
    public final long sizeLimit;
    public final String hint;
    public final boolean active;
    public final boolean muted;
    /**
     * 126 sets every bit from 2 through 64, so EMPTY has kind UNKNOWN, an empty label and hint,
     * both sizes 0, and active and muted both false.
     */
    public static final PeerInfo EMPTY = new PeerInfo(UpdateState.UNKNOWN, null, 0L, 0L, null, false, 126);

    // Each set bit in defaults replaces the matching argument with its default; bit 64 clears muted.
    public PeerInfo(UpdateState kind, String label, long sizeBytes, long sizeLimit, String hint, boolean active, int defaults) {
        this.kind = kind;
        this.label = (defaults & 2) == 0 ? label : "";
        this.sizeBytes = (defaults & 4) == 0 ? sizeBytes : 0L;
        this.sizeLimit = (defaults & 8) == 0 ? sizeLimit : 0L;
        this.hint = (defaults & 16) == 0 ? hint : "";
        this.active = (defaults & 32) == 0 ? active : false;
        // muted takes no argument; it is true unless bit 64 is set.
        this.muted = (defaults & 64) == 0;
    }
}
