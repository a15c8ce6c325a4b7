/*
 * Value holder for a list of rings plus a fallback flag, compared and hashed by both fields.
 */
package app.core;

import java.util.List;

public final class RingPicture {
    public final List rings;
    public final boolean fallback;

    public RingPicture(List avatars, boolean fallback) {
        this.rings = avatars;
        this.fallback = fallback;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RingPicture)) {
            return false;
        }
        RingPicture other2 = (RingPicture) other;
        // rings must be non-null, since equals and hashCode call it directly.
        return rings.equals(other2.rings) && fallback == other2.fallback;
    }

    @Override
    public final int hashCode() {
        // The rings hash is multiplied by 31 and the flag hash added, so equal instances always
        // hash equally.
        return Boolean.hashCode(fallback) + (rings.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "RingPicture(rings=" + rings + ", fallback=" + fallback + ")";
    }
}
