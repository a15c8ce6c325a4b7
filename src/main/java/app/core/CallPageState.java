/*
 * What the Calls sub-page of the You page shows: whether incoming calls are silenced, and whether
 * to ask for the full-screen notification access that lets calls ring on a locked phone.
 */
package app.core;

public final class CallPageState {
    public final boolean silenced;
    public final boolean askFullScreen;

    public CallPageState(boolean silenced, boolean askFullScreen) {
        this.silenced = silenced;
        this.askFullScreen = askFullScreen;
    }
}
