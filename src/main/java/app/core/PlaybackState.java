/*
 * Lists five playback phases, from idle through opening, playing and paused to ended.
 */
package app.core;

public enum PlaybackState {
    IDLE,
    OPENING,
    PLAYING,
    PAUSED,
    ENDED
}
