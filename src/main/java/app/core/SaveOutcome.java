/*
 * Seven possible results of a save, two of them taken.
 */
package app.core;

public enum SaveOutcome {
   TAKEN,
   TAKEN_NOT_STORED,
   SAME_FILE,
   BAD,
   EXPIRED,
   NOT_NEWER,
   NOT_RUNNING;
}
