/*
 * Two capture modes: continuous preview or a single still capture.
 */
package app.core;

public enum CaptureMode {
    PREVIEW,
    STILL_CAPTURE
}
