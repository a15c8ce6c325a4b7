/*
 * The microphone permission result, posted on the app's event bus and fed to applyEvent.
 */
package app.core;

public final class MicPermissionState extends RouteAction {
    public final boolean granted;

    public MicPermissionState(boolean granted) {
        this.granted = granted;
    }
}
