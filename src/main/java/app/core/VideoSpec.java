/*
 * Immutable set of video display settings: the remote toggle state, whether the remote view and
 * the self view show, and an optional banner. Equality and hashing cover all four fields, and a
 * null banner is allowed and hashed as 0.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class VideoSpec {
    public final CallText banner;
    public final ToggleState remote;
    public final boolean remoteVisible;
    public final boolean selfView;

    public VideoSpec(ToggleState toggleState, boolean z, boolean z2, CallText callText) {
        // A null toggle state is rejected here with a NullPointerException. Only the banner may be
        // null.
        toggleState.getClass();
        this.remote = toggleState;
        this.remoteVisible = z;
        this.selfView = z2;
        this.banner = callText;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoSpec)) {
            return false;
        }
        VideoSpec videoSpec = (VideoSpec) obj;
        // remote is compared by reference, so two specs are equal only when they hold the same
        // ToggleState object.
        if (this.remote != videoSpec.remote || this.remoteVisible != videoSpec.remoteVisible || this.selfView != videoSpec.selfView || !Intrinsics.areEqual(this.banner, videoSpec.banner)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashBoolean = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(this.remote.hashCode() * 31, 31, this.remoteVisible), 31, this.selfView);
        CallText callText = this.banner;
        return hashBoolean + (callText == null ? 0 : callText.hashCode());
    }

    public final String toString() {
        return "VideoSpec(remote=" + this.remote + ", remoteVisible=" + this.remoteVisible + ", selfView=" + this.selfView + ", banner=" + this.banner + ")";
    }
}
