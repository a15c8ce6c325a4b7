/*
 * Defines twenty-six CallEvent constants that serve as distinct action tokens. CallTaskRunner, for
 * example, passes DISMISS_FAILURE and DISMISS_TUNNEL to applyEvent. Each constant is a separate instance with
 * no fields of its own, so the constants differ only by which reference is held.
 */
package app.core;

public final class CallAction3 extends RouteAction {
    /**
     * The letters carry no meaning in this class; what each action does is decided wherever
     * applyEvent handles it.
     */
    public static final CallAction3 VIDEO_STOP = new CallAction3();
    public static final CallAction3 ANSWER = new CallAction3();
    public static final CallAction3 DECLINE = new CallAction3();
    public static final CallAction3 HANG_UP = new CallAction3();
    public static final CallAction3 DISMISS_FAILURE = new CallAction3();
    public static final CallAction3 DISMISS_TUNNEL = new CallAction3();
    public static final CallAction3 TOGGLE_MUTE = new CallAction3();
    public static final CallAction3 TOGGLE_SPEAKER = new CallAction3();
    public static final CallAction3 REQUEST_MIC = new CallAction3();
    public static final CallAction3 PERMISSION_DENIED = new CallAction3();
    public static final CallAction3 DISMISS_ENDED = new CallAction3();
    public static final CallAction3 REDIAL = new CallAction3();
    public static final CallAction3 SHOW_WORDS = new CallAction3();
    public static final CallAction3 SHOW_ROUTE = new CallAction3();
    public static final CallAction3 SHOW_PQ = new CallAction3();
    public static final CallAction3 CLOSE_SHEET = new CallAction3();
    public static final CallAction3 FOCUS_REGAINED = new CallAction3();
    public static final CallAction3 AUDIO_FAILED = new CallAction3();
    public static final CallAction3 TOGGLE_VIDEO = new CallAction3();
    public static final CallAction3 FLIP_CAMERA = new CallAction3();
    public static final CallAction3 REQUEST_CAMERA = new CallAction3();
    public static final CallAction3 CAMERA_READY = new CallAction3();
    public static final CallAction3 CAMERA_FAILED = new CallAction3();
    public static final CallAction3 RESET = new CallAction3();
    public static final CallAction3 CONNECTION_LOST = new CallAction3();
    public static final CallAction3 SERVICE_FAILED = new CallAction3();
}
