/*
 * Immutable value record for a picture's peer, three millisecond times, a direction flag, a level
 * and an unplayed flag; equals, hashCode and toString all cover all seven fields.
 */
package app.core;

public final class PictureTail {
    public final String peer;
    public final long moveMs;
    public final long shownMs;
    public final boolean outgoing;
    public final int level;
    public final long voiceMs;
    public final boolean unplayed;

    /**
     * No null check is made; a null peer makes equals and hashCode throw NullPointerException.
     */
    public PictureTail(String peer, long moveMs, long shownMs, boolean outgoing, int level, long voiceMs, boolean unplayed) {
        this.peer = peer;
        this.moveMs = moveMs;
        this.shownMs = shownMs;
        this.outgoing = outgoing;
        this.level = level;
        this.voiceMs = voiceMs;
        this.unplayed = unplayed;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PictureTail)) {
            return false;
        }
        PictureTail pictureTail = (PictureTail) obj;
        // Primitives are compared with ==, and peer with String.equals.
        return this.peer.equals(pictureTail.peer) && this.moveMs == pictureTail.moveMs && this.shownMs == pictureTail.shownMs && this.outgoing == pictureTail.outgoing && this.level == pictureTail.level && this.voiceMs == pictureTail.voiceMs && this.unplayed == pictureTail.unplayed;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31; unplayed is added last
        // without a further multiply.
        int result = this.peer.hashCode() * 31;
        int withMove = HashAndLayoutHelpers.hashLong(this.moveMs, result, 31);
        int withOutgoing = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashLong(this.shownMs, withMove, 31), 31, this.outgoing);
        int withLevel = HashAndLayoutHelpers.hashInt(this.level, withOutgoing, 31);
        int withVoice = HashAndLayoutHelpers.hashLong(this.voiceMs, withLevel, 31);
        return Boolean.hashCode(this.unplayed) + withVoice;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PictureTail(peer=").append(this.peer);
        sb.append(", moveMs=").append(this.moveMs);
        // The helper is given both the shownMs label and the following outgoing label, so the next
        // append supplies only the outgoing value.
        HashAndLayoutHelpers.appendLong(sb, ", shownMs=", this.shownMs, ", outgoing=");
        sb.append(this.outgoing);
        sb.append(", level=").append(this.level);
        sb.append(", voiceMs=").append(this.voiceMs);
        sb.append(", unplayed=").append(this.unplayed);
        sb.append(")");
        return sb.toString();
    }
}
