/*
 * Five camera states: CLOSED, OPENING, PREVIEW, CAPTURING and HELD.
 */
package app.core;

public enum CameraState {
   CLOSED,
   OPENING,
   PREVIEW,
   CAPTURING,
   HELD;
}
