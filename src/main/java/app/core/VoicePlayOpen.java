/*
 * Immutable record of an opened voice playback: handle, packet count and duration in ms, with
 * value equality over all three fields. hashCode starts from handle times 31, folds packets in
 * through Hashing.hashLong with factor 31, then adds durationMs's hash, so equal records hash
 * equally.
 */
package app.core;

public final class VoicePlayOpen {
    public final int handle;
    public final long packets;
    public final long durationMs;

    public VoicePlayOpen(int handle, long packets, long durationMs) {
        this.handle = handle;
        this.packets = packets;
        this.durationMs = durationMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof VoicePlayOpen)) return false;
        VoicePlayOpen other = (VoicePlayOpen) obj;
        // Only primitive fields are compared, so == suffices and no null case arises.
        return this.handle == other.handle
                && this.packets == other.packets
                && this.durationMs == other.durationMs;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.durationMs) + HashAndLayoutHelpers.hashLong(this.packets,
                Integer.hashCode(this.handle) * 31,
                31);
    }

    @Override
    public final String toString() {
        int handle = this.handle;
        long packets = this.packets;
        long durationMs = this.durationMs;
        StringBuilder stringBuilder = new StringBuilder("VoicePlayOpen(handle=");
        stringBuilder.append(handle);
        stringBuilder.append(", packets=");
        stringBuilder.append(packets);
        stringBuilder.append(", durationMs=");
        stringBuilder.append(durationMs);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
