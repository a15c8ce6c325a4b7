/*
 * Two camera directions, BACK and FRONT, with ordinals in that order.
 */
package app.core;

public enum CameraFacing {
   BACK,
   FRONT
}
