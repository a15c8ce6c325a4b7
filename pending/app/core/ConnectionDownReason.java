/*
 * Maps each reason for a down connection to its UiText, stored in downReason.
 */
package app.core;

public enum ConnectionDownReason {
    NO_NETWORK(UiText.CONN_DOWN_NO_NETWORK),
    NODE_NOT_ANSWERING(UiText.CONN_DOWN_NODE),
    CONNECTION_RESET(UiText.CONN_DOWN_RESET),
    RECONNECTING(UiText.CONN_DOWN_RECONNECTING);

    public final UiText downReason;

    ConnectionDownReason(UiText uiText) {
        this.downReason = uiText;
    }
}
