/*
 * Immutable value that carries one on flag; two instances are equal exactly when their flags
 * match.
 */
package app.core;

public final class PeerMuted extends NoValueBase {
    public final boolean on;

    public PeerMuted(boolean z) {
        this.on = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PeerMuted)) {
            return false;
        }
        PeerMuted peerMuted = (PeerMuted) obj;
        return this.on == peerMuted.on;
    }

    @Override
    public final int hashCode() {
        // Hashes only the flag, matching equals, which compares only the flag.
        return java.lang.Boolean.hashCode(this.on);
    }

    @Override
    public final String toString() {
        return "PeerMuted(on=" + this.on + ")";
    }
}
