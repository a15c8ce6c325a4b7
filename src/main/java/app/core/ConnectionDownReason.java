/*
 * Maps each reason for a down connection to its UiText, stored in downReason.
 */
package app.core;

public enum ConnectionDownReason {
    NO_NETWORK(ConnKeyState.CONN_DOWN_NO_NETWORK),
    NODE_NOT_ANSWERING(ConnKeyState.CONN_DOWN_NODE),
    CONNECTION_RESET(ConnKeyState.CONN_DOWN_RESET),
    RECONNECTING(ConnKeyState.CONN_DOWN_RECONNECTING);

    public final ConnKeyState downReason;

    ConnectionDownReason(ConnKeyState uiText) {
        this.downReason = uiText;
    }
}
