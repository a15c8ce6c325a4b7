/*
 * Immutable value naming the peer and item shown in the fullscreen viewer, with its size and an
 * optional picture, compared, hashed and printed on all five fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * What the fullscreen viewer is showing and whose it is.
 */
public final class ViewerView {
    public final String peer;
    public final String id;
    public final long width;
    public final long height;
    /**
     * May be null; hashCode counts a null picture as 0.
     */
    public final Recyclable picture;

    public ViewerView(String peer, String id, long width, long height, Recyclable picture) {
        this.peer = peer;
        this.id = id;
        this.width = width;
        this.height = height;
        this.picture = picture;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ViewerView)) {
            return false;
        }
        ViewerView view = (ViewerView) other;
        // peer and id are compared with equals and must not be null, while picture goes through
        // Intrinsics.areEqual, so it may be null.
        return peer.equals(view.peer) && id.equals(view.id) && width == view.width && height == view.height
                && Intrinsics.areEqual(picture, view.picture);
    }

    @Override
    public final int hashCode() {
        // Fields are mixed in declaration order with multiplier 31, so equal views always hash
        // alike.
        int hash = HashAndLayoutHelpers.hashString(peer.hashCode() * 31, 31, id);
        int hash1 = HashAndLayoutHelpers.hashLong(width, hash, 31);
        int hash2 = HashAndLayoutHelpers.hashLong(height, hash1, 31);
        Recyclable picture = this.picture;
        return hash2 + (picture == null ? 0 : picture.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder builder = HashAndLayoutHelpers.concatFive("ViewerView(peer=", peer, ", id=", id, ", width=");
        builder.append(width);
        HashAndLayoutHelpers.appendLong(builder, ", height=", height, ", picture=");
        return builder.append(picture).append(")").toString();
    }
}
