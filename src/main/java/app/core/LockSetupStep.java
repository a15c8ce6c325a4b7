/*
 * Names each step of the lock and setup flow; NONE is ordinal zero.
 */
package app.core;

/**
 * Steps of the lock screen and its setup.
 */
public enum LockSetupStep {
    NONE,
    LOCK,
    CHOOSE_FIRST,
    SECURITY,
    CHANGE,
    EMERGENCY,
    CHECK,
    NOTICE,
    ERASE_CARD,
    SCREEN_LOCK,
    WEAK,
    ERASE_NOTICE,
    KEY_GONE
}
