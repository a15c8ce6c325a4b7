/*
 * Defines thirteen DialCallAction constants of one subclass that declares no fields.
 */
package app.core;

/**
 * All thirteen come from the same implicit no-argument constructor, so they differ only as
 * separate objects.
 */
public final class SentinelKind extends DialCallAction {
    public static final SentinelKind MIC_PERMISSION_NEEDED = new SentinelKind();
    public static final SentinelKind REQUEST_MIC_PERMISSION = new SentinelKind();
    public static final SentinelKind ACCEPT = new SentinelKind();
    public static final SentinelKind HANG_UP = new SentinelKind();
    public static final SentinelKind START_SERVICE = new SentinelKind();
    public static final SentinelKind STOP_SERVICE = new SentinelKind();
    public static final SentinelKind RELEASE = new SentinelKind();
    public static final SentinelKind DISMISS_INCOMING = new SentinelKind();
    public static final SentinelKind REQUEST_FOCUS = new SentinelKind();
    public static final SentinelKind ABANDON_FOCUS = new SentinelKind();
    public static final SentinelKind CAMERA_PERMISSION_NEEDED = new SentinelKind();
    public static final SentinelKind REQUEST_CAMERA_PERMISSION = new SentinelKind();
    public static final SentinelKind STOP_CAMERA = new SentinelKind();
}
