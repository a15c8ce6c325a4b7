/*
 * Value object holding four screen guard conditions, with field-wise equality. isBlocked reports
 * whether any condition blocks. For example, secureVideo and calm both true with no overlay and
 * accessibility off is not blocked. Turning on accessibility alone, or clearing either secureVideo
 * or calm, makes it blocked.
 */
package app.core;

public final class Guards {
    public final boolean secureVideo;
    public final boolean calm;
    public final boolean overlayOpen;
    public final boolean accessibilityOn;

    public Guards(boolean secureVideo, boolean calm, boolean overlayOpen, boolean accessibilityOn) {
        this.secureVideo = secureVideo;
        this.calm = calm;
        this.overlayOpen = overlayOpen;
        this.accessibilityOn = accessibilityOn;
    }

    public final boolean isBlocked() {
        // Blocked if either required flag is false or either unwanted flag is true.
        return !secureVideo || !calm || overlayOpen || accessibilityOn;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Guards)) {
            return false;
        }
        Guards other = (Guards) o;
        if (secureVideo != other.secureVideo) {
            return false;
        }
        if (calm != other.calm) {
            return false;
        }
        if (overlayOpen != other.overlayOpen) {
            return false;
        }
        return accessibilityOn == other.accessibilityOn;
    }

    @Override
    public final int hashCode() {
        // Folds all four flags with multiplier 31 in field order, so objects that are equal by
        // equals get the same hash.
        int hash = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(Boolean.hashCode(secureVideo) * 31, 31, calm), 31, overlayOpen);
        return Boolean.hashCode(accessibilityOn) + hash;
    }

    @Override
    public final String toString() {
        return "Guards(secureVideo=" + secureVideo + ", calm=" + calm + ", overlayOpen=" + overlayOpen + ", accessibilityOn=" + accessibilityOn + ")";
    }
}
