/*
 * Declares a fixed set of shared AppState2 marker instances. They have no fields, so code can tell
 * them apart only by reference, by comparing against these constants.
 */
package app.core;

public final class StateMarker
extends ChatHelpers2 {
    public static final StateMarker START_CHECK = new StateMarker();
    public static final StateMarker GETTING_KEY = new StateMarker();
    public static final StateMarker SESSION_STARTED = new StateMarker();
    public static final StateMarker TOUCH_DOWN = new StateMarker();
    public static final StateMarker TOUCH_UP = new StateMarker();
    public static final StateMarker TOUCH_MOVE = new StateMarker();
    public static final StateMarker OPENED = new StateMarker();
    public static final StateMarker NO_CONNECTION = new StateMarker();
    public static final StateMarker LINE_LOST = new StateMarker();
    public static final StateMarker LINE_UP = new StateMarker();
    public static final StateMarker SCAN_STARTED = new StateMarker();
    public static final StateMarker SCAN_FAILED = new StateMarker();
    public static final StateMarker SCAN_ENDED = new StateMarker();
    public static final StateMarker SCAN_SUCCEEDED = new StateMarker();
    public static final StateMarker CANCEL = new StateMarker();
    public static final StateMarker SESSION_ENDED = new StateMarker();
    public static final StateMarker TICK = new StateMarker();
    public static final StateMarker RETRY = new StateMarker();
    public static final StateMarker SESSION_CLEARED = new StateMarker();
}
