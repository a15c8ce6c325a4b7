/*
 * Lists the ways a call can end, each with a fixed numeric code from 1 to 9.
 */
package app.core;

public enum CallEndReason {
    HUNG_UP(1),
    PEER_HUNG_UP(2),
    CONNECTION_LOST(3),
    DECLINED(4),
    BUSY(5),
    NO_ANSWER(6),
    CANCELLED(7),
    GLARE(8),
    FAILED(9);

    public static final ViewUtils lookup = new ViewUtils();
    public final int code;

    private CallEndReason(int code) {
        this.code = code;
    }
}
