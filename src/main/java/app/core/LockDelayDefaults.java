/*
 * The companion of LockDelay2 (LockDelay2.factory); it holds nothing of its own.
 */
package app.core;

public final class LockDelayDefaults {
}
