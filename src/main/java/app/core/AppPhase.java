/*
 * Seven app phases, ending in either ready or failed.
 */
package app.core;

public enum AppPhase {
   NEEDS_ACTIVATION,
   NEEDS_LICENCE,
   FIRST_START,
   STARTING,
   SEALED,
   READY,
   FAILED;
}
