/*
 * Wraps one ToggleState; two instances are equal only when they hold the identical state, and hash
 * and text follow it.
 */
package app.core;

public final class PeerVideoState extends NoValueBase {
    public final ToggleState state;

    public PeerVideoState(ToggleState state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof PeerVideoState) && this.state == ((PeerVideoState) other).state;
    }

    @Override
    public int hashCode() {
        return this.state.hashCode();
    }

    @Override
    public String toString() {
        return "PeerVideo(state=" + this.state + ")";
    }
}
