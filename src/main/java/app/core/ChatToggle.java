package app.core;

/**
 * The switch rows inside one chat: verification, disappearing messages, mute.
 */
public enum ChatToggle {VERIFY, DISAPPEARING, MUTE}
