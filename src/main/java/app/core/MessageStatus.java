/*
 * How far an edit or a delete for everyone of an own message got with the peer, by the status
 * byte the native core reports: still being sent, sent but not confirmed, stored by the peer, not
 * found there, kept by the peer (the change refused), expired before it arrived, or delivered but
 * not confirmed. PayloadCodec.toCompression reads the byte; an unknown byte reads as STORED.
 */
package app.core;

public enum MessageStatus {
    SENDING(0),
    SENT(1),
    STORED(2),
    NOT_FOUND(3),
    KEPT(4),
    EXPIRED(5),
    DELIVERED(6);

    public final int code;

    /** The reader of status bytes. */
    public static final PayloadCodec parser = new PayloadCodec();

    MessageStatus(int code) {
        this.code = code;
    }
}
