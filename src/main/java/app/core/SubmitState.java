/*
 * States of a submit control, from empty input to waiting.
 */
package app.core;

public enum SubmitState {
    EMPTY,
    READY,
    PRESSED,
    WORKING,
    SUCCESS,
    WRONG,
    WAITING
}
