/*
 * Kinds of screen; only CALL_SCREEN is declared, with no data attached.
 */
package app.core;

/** Kinds of screen. */
public enum ScreenKind {
  CALL_SCREEN
}
