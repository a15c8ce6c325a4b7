/*
 * Immutable value record of one media transfer: the id, peer and direction, integer codes for
 * type, format, state, reason and flags, times, part counters and pixel size. equals and hashCode
 * cover all eighteen fields, so two items with the same mediaId but different progress, for
 * example partsDone 3 and 4, are unequal and hash differently.
 */
package app.core;

/**
 * One media item with its transfer progress and dimensions.
 */
public final class MediaItem {
    public final String mediaId;
    public final int format;
    public final int reason;
    public final int flags;
    public final long timerSecs;
    public final long createdAt;
    public final long endsAt;
    public final long totalLen;
    public final long partsDone;

    public final String peer;
    public final long sentAt;
    public final long partsTotal;
    public final long partsConfirmed;
    public final long width;
    public final long height;
    public final boolean outgoing;
    public final int mediaType;
    public final int state;

    /**
     * The parameter order differs from the field order (peer comes second, partsTotal before
     * partsDone), so callers must follow this list. mediaId and peer are not null-checked, but
     * equals and hashCode call methods on them, so a null there throws a NullPointerException.
     */
    public MediaItem(String mediaId, String peer, boolean outgoing, int mediaType, int format, int state, int reason, int flags, long timerSecs, long sentAt, long createdAt, long endsAt, long totalLen, long partsTotal, long partsDone, long partsConfirmed, long width, long height)  {
        this.mediaId = mediaId;
        this.peer = peer;
        this.outgoing = outgoing;
        this.mediaType = mediaType;
        this.format = format;
        this.state = state;
        this.reason = reason;
        this.flags = flags;
        this.timerSecs = timerSecs;
        this.sentAt = sentAt;
        this.createdAt = createdAt;
        this.endsAt = endsAt;
        this.totalLen = totalLen;
        this.partsTotal = partsTotal;
        this.partsDone = partsDone;
        this.partsConfirmed = partsConfirmed;
        this.width = width;
        this.height = height;
    }

    /**
     * Strings are compared with equals, and every primitive with ==.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MediaItem)) return false;
        MediaItem item = (MediaItem) other;
        if (!mediaId.equals(item.mediaId)) return false;
        if (!peer.equals(item.peer)) return false;
        if (outgoing != item.outgoing) return false;
        if (mediaType != item.mediaType) return false;
        if (format != item.format) return false;
        if (state != item.state) return false;
        if (reason != item.reason) return false;
        if (flags != item.flags) return false;
        if (timerSecs != item.timerSecs) return false;
        if (sentAt != item.sentAt) return false;
        if (createdAt != item.createdAt) return false;
        if (endsAt != item.endsAt) return false;
        if (totalLen != item.totalLen) return false;
        if (partsTotal != item.partsTotal) return false;
        if (partsDone != item.partsDone) return false;
        if (partsConfirmed != item.partsConfirmed) return false;
        if (width != item.width) return false;
        if (height != item.height) return false;
        return true;
    }

    /**
     * The usual 31-multiplier chain over the same fields equals compares, so equal items always
     * share a hash; long fields are folded to int by Long.hashCode.
     */
    @Override
    public int hashCode() {
        int result = mediaId.hashCode();
        result = 31 * result + peer.hashCode();
        result = 31 * result + Boolean.hashCode(outgoing);
        result = 31 * result + mediaType;
        result = 31 * result + format;
        result = 31 * result + state;
        result = 31 * result + reason;
        result = 31 * result + flags;
        result = 31 * result + Long.hashCode(timerSecs);
        result = 31 * result + Long.hashCode(sentAt);
        result = 31 * result + Long.hashCode(createdAt);
        result = 31 * result + Long.hashCode(endsAt);
        result = 31 * result + Long.hashCode(totalLen);
        result = 31 * result + Long.hashCode(partsTotal);
        result = 31 * result + Long.hashCode(partsDone);
        result = 31 * result + Long.hashCode(partsConfirmed);
        result = 31 * result + Long.hashCode(width);
        result = 31 * result + Long.hashCode(height);
        return result;
    }

    @Override
    public String toString() {
        // mediaId is printed under the label "id".
        return "MediaItem(id=" + mediaId + ", peer=" + peer + ", outgoing=" + outgoing + ", mediaType=" + mediaType + ", format=" + format + ", state=" + state + ", reason=" + reason + ", flags=" + flags + ", timerSecs=" + timerSecs + ", sentAt=" + sentAt + ", createdAt=" + createdAt + ", endsAt=" + endsAt + ", totalLen=" + totalLen + ", partsTotal=" + partsTotal + ", partsDone=" + partsDone + ", partsConfirmed=" + partsConfirmed + ", width=" + width + ", height=" + height + ")";
    }
}
