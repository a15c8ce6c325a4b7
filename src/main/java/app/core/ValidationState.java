/*
 * Lists validation states, from lost through unvalidated and handover to validated.
 */
package app.core;

public enum ValidationState { LOST, UNVALIDATED, HANDOVER, VALIDATED }
