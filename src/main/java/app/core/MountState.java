/*
 * Fixed set of mount states, ABSENT through DIM.
 */
package app.core;

public enum MountState { ABSENT, IDLE, SCANNING, FAILED, PASSWORD_NEEDED, DIM }
