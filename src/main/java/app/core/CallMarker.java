/*
 * Value object combining a video flag, a CallText label and an IconKind icon; two markers are
 * equal only when all three match, and the hash folds them in that order.
 */
package app.core;

public final class CallMarker {
    public final boolean video;
    public final CallText label;
    public final IconKind icon;

    public CallMarker(boolean video, CallText label, IconKind icon) {
        this.video = video;
        this.label = label;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CallMarker)) return false;
        CallMarker marker = (CallMarker)other;
        if (video != marker.video) return false;
        if (!label.equals(marker.label)) return false;
        return icon == marker.icon;
    }

    @Override
    public int hashCode() {
        int result = Boolean.hashCode(video);
        int valueHash = label.hashCode();
        result = result * 31 + valueHash;
        // With field hashes v, l and i the result is (v*31+l)*31+i.
        return icon.hashCode() + (result * 31);
    }

    @Override
    public String toString() {
        return "CallMarker(video=" + video + ", label=" + label + ", icon=" + icon + ")";
    }
}
