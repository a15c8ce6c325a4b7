/*
 * Three readiness outcomes, with WAITING kept apart from both READY and NOT_READY.
 */
package app.core;

public enum ReadyState { WAITING, READY, NOT_READY };
