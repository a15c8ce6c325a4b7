/*
 * Video command event carrying a profile, with equality and hash taken from the profile alone, so
 * profile must be non-null.
 */
package app.core;

public final class SetRateEvent extends ChatHelpers2 {
    public final VideoProfile profile;

    public SetRateEvent(VideoProfile profile) {
        this.profile = profile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SetRateEvent) || !this.profile.equals(((SetRateEvent) o).profile)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.profile.hashCode();
    }

    @Override
    public String toString() {
        return "SetRate(profile=" + this.profile + ")";
    }
}
