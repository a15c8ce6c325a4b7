/*
 * Maps each call header variant to the style name string it carries.
 */
package app.core;

public enum CallHeaderStyle {
    VIDEO_CALL("call-header-video"),
    CALL("call-header-call"),
    DOME("mini-dome");

    public final String styleName;

    CallHeaderStyle(String styleNameRes) {
        this.styleName = styleNameRes;
    }
}
