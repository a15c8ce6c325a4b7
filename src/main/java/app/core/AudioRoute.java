/*
 * Four audio output routes; values() and ordinals follow the declared order.
 */
package app.core;

public enum AudioRoute {
    EARPIECE,
    SPEAKER,
    WIRED,
    BLUETOOTH
}
