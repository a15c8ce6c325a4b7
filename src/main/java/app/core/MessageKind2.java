/*
 * Eight message kinds whose codes match their declaration order, 0 to 7. All kinds share one
 * PayloadCodec instance held in lookup.
 */
package app.core;

/** Kinds of chat message, each with a numeric code. */
public enum MessageKind2 {
    OWN_TEXT(0), RECEIVED_TEXT(1), OWN_PHOTO(2), RECEIVED_PHOTO(3),
    THEIR_TRACE(4), MY_TRACE(5), OWN_TEXT_UNSENT(6), UNKNOWN(7);

    public static final PayloadCodec lookup = new PayloadCodec();
    public final int code;

    MessageKind2(int code) {
        this.code = code;
    }
}
