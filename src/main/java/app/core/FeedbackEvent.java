/*
 * Enum of six event kinds with no fields or methods of its own.
 */
package app.core;

public enum FeedbackEvent {
    TAP, RING, CONNECT, AUDIO_BEGIN, AUDIO_END, DRAW;

    FeedbackEvent() {
    }
}
