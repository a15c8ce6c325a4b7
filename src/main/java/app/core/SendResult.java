/*
 * Result values, each carrying a numeric code: OK is 0, DONE_NOTHING_SENT is 1, failures run from
 * 10 to 24, and OTHER is -1.
 */
package app.core;

public enum SendResult {
    OK(0),
    DONE_NOTHING_SENT(1),
    CONTACT_UNKNOWN(10),
    TOO_OLD(11),
    NOT_MINE(12),
    TRACE(13),
    NO_SUCH_ROW(14),
    CANNOT_QUEUE(15),
    VIEW_ONCE(16),
    STILL_SENDING(17),
    LIMIT(18),
    SAME_TEXT(19),
    EMPTY(20),
    TOO_LONG(21),
    PHOTO(22),
    NOT_RETRYABLE(23),
    UNSENT(24),
    OTHER(-1);
    
    /**
     * Codes differ from ordinals: CONTACT_UNKNOWN is ordinal 2 but code 10.
     */
    public final int code;

    public static final PayloadCodec lookup = new PayloadCodec();

    SendResult(int code) {
        this.code = code;
    }
}
