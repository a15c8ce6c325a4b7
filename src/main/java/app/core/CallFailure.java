/*
 * Enumerates six call failure reasons, from no answer to a lost connection.
 */
package app.core;

public enum CallFailure {
    LENGTH,
    NO_ANSWER,
    DECLINED,
    BUSY,
    COULDNT_CONNECT,
    CONNECTION_LOST,
    ;

    CallFailure() {

    }

}
