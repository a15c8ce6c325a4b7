/*
 * Row holding a message's peer name, peer key, sent time and expiry time. peerName and peerKey
 * must be non-null, and preview starts null and may be set later.
 */
package app.core;

public final class MessageRecord {
    public final long expiresAt;
    public final String peerKey;
    public final String peerName;
    public String preview;
    public final long rowId;
    public final long sentAt;

    public MessageRecord(long j, String str, String str2, long j2, long j3) {
        str.getClass();
        str2.getClass();
        this.rowId = j;
        this.peerName = str;
        this.peerKey = str2;
        this.sentAt = j2;
        this.expiresAt = j3;
        this.preview = null;
    }
}
