/*
 * The lock and erase stages, in declared order from FIRST to ERASE_NOW.
 */
package app.core;

public enum LockStage {
    FIRST,
    PASSWORD_LOCK,
    TUNNEL_LOCK,
    PRIVACY,
    ERASE_PANIC,
    ERASE_NOW
}
