/*
 * Holds a channel id with two visibility ints, and compares instances by all three fields.
 */
package app.core;

public final class ChannelKey {
    public final String channelId;
    public final int channelVisibility;
    public final int noticeVisibility;

    public ChannelKey(int i, int i2, String str) {
        this.channelId = str;
        this.channelVisibility = i;
        this.noticeVisibility = i2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ChannelKey) {
            ChannelKey mail = (ChannelKey) obj;
            if (this.channelId.equals(mail.channelId) && this.channelVisibility == mail.channelVisibility && this.noticeVisibility == mail.noticeVisibility) {
                return true;
            }
        }
        return false;
    }

    /**
     * The hash starts from channelId times 31, mixes in channelVisibility through Hashing.combine
     * and adds noticeVisibility, so equal objects hash alike.
     */
    public final int hashCode() {
        int i = this.channelId.hashCode() * 31;
        int combined = HashAndLayoutHelpers.hashInt(this.channelVisibility, i, 31);
        return Integer.hashCode(this.noticeVisibility) + combined;
    }

    public final String toString() {
        return "Mail(channelId=" + this.channelId + ", channelVisibility=" + this.channelVisibility + ", noticeVisibility=" + this.noticeVisibility + ")";
    }
}
