/*
 * The still photo quality preference: MAX takes the camera's maximum-resolution sizes.
 */
package app.core;

public enum StillQuality {
    MAX
}
