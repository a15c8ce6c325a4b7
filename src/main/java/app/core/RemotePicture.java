/*
 * Command that hands the peer's video state to the host, so the remote picture is shown or hidden.
 */
package app.core;

public final class RemotePicture extends DialCallAction {
    public final ToggleState state;

    public RemotePicture(ToggleState state) {
        this.state = state;
    }
}
