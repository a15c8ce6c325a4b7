/*
 * Enumerates two results of a seal step: the seal is proven, or a lock is written.
 */
package app.core;

public enum SealOutcome { SEAL_PROVEN, LOCK_WRITTEN }
