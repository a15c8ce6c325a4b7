/*
 * Immutable pair of a packet count and a peak value, with value equality over both.
 */
package app.core;

public final class VoiceFeedAnswer {
    public final long packets;
    public final int peak;

    /**
     * Arguments come peak first, then packets.
     */
    public VoiceFeedAnswer(int peak, long packets) {
        this.packets = packets;
        this.peak = peak;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VoiceFeedAnswer)) {
            return false;
        }
        VoiceFeedAnswer voiceFeedAnswer = (VoiceFeedAnswer) obj;
        return this.packets == voiceFeedAnswer.packets && this.peak == voiceFeedAnswer.peak;
    }

    @Override
    public final int hashCode() {
        // Combines both fields with the multiply-by-31 scheme, over the same fields that equals
        // compares.
        return Integer.hashCode(this.peak) + (Long.hashCode(this.packets) * 31);
    }

    @Override
    public final String toString() {
        return "VoiceFeedAnswer(packets=" + this.packets + ", peak=" + this.peak + ")";
    }
}
