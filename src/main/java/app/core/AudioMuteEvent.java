/*
 * Value-style call action carrying one mute flag. Two events are equal exactly when their flags
 * match, and the hash and text form come from that flag alone.
 */
package app.core;

public final class AudioMuteEvent extends DialCallAction {
    public final boolean on;

    public AudioMuteEvent(boolean on) {
        this.on = on;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof AudioMuteEvent) && on == ((AudioMuteEvent) other).on;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(on);
    }

    @Override
    public final String toString() {
        return "AudioMute(on=" + on + ")";
    }
}
