/*
 * Enumerates seventeen user actions, such as answer, mute, flip and lock.
 */
package app.core;

public enum ButtonKind {
    ALLOW,
    NOT_NOW,
    END,
    ANSWER,
    DECLINE,
    MUTE,
    SPEAKER,
    CAMERA,
    FLIP,
    CALL_AGAIN,
    BACK,
    CLOSE_SHEET,
    WORDS_INFO,
    CHECK_NOW,
    MINIMIZE,
    PQ_INFO,
    LOCK;
}
