/*
 * Which camera is in use: front or back.
 */
package app.core;

public enum CameraFacing2 {
   FRONT,
   BACK;
}
