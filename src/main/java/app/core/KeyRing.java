/*
 * Value pairing a list of segments with an optional next angle, with equals, hashCode and toString
 * over both fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class KeyRing {
    public final ArrayList segments;
    public final Float nextAngleDeg;

    /**
     * The list is stored as passed; equals and hashCode read it, so changing it afterwards changes
     * both results.
     */
    public KeyRing(ArrayList segments, Float nextAngleDeg) {
        this.segments = segments;
        this.nextAngleDeg = nextAngleDeg;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof KeyRing) {
                KeyRing other = (KeyRing) o;
                if (segments.equals(other.segments) && Intrinsics.areEqual(nextAngleDeg, other.nextAngleDeg)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null nextAngleDeg contributes 0.
        int hash = segments.hashCode() * 31;
        Float angle = this.nextAngleDeg;
        return hash + (angle == null ? 0 : angle.hashCode());
    }

    @Override
    public final String toString() {
        return "KeyRing(segments=" + segments + ", nextAngleDeg=" + nextAngleDeg + ")";
    }
}
