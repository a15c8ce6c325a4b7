/*
 * Holds six wheel-frame values with field-by-field equality. Floats compare with Float.compare, so
 * NaN equals NaN while 0.0f and -0.0f differ. hashCode starts from the hash of steps times 31,
 * passes each further field through a HashAndLayoutHelpers step with 31, and adds the hash of
 * marker last. steps, ringDeg and marker must be non-null, because equals and hashCode call
 * methods on them directly.
 */
package app.core;

import java.util.List;
import java.util.Map;

public final class WheelFrame {
    /**
     * Typed as Object even though the constructor only accepts a Map; equality still uses the
     * map's own equals.
     */
    public final Object steps;
    public final float apart;
    public final List ringDeg;
    public final float green;
    public final float seams;
    public final Object marker;

    public WheelFrame(Map steps, float apart, List ringDeg, float green, float seams, Map marker) {
        this.steps = steps;
        this.apart = apart;
        this.ringDeg = ringDeg;
        this.green = green;
        this.seams = seams;
        this.marker = marker;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof WheelFrame && steps.equals(((WheelFrame) other).steps)
                && Float.compare(apart, ((WheelFrame) other).apart) == 0
                && ringDeg.equals(((WheelFrame) other).ringDeg)
                && Float.compare(green, ((WheelFrame) other).green) == 0
                && Float.compare(seams, ((WheelFrame) other).seams) == 0
                && marker.equals(((WheelFrame) other).marker);
    }

    @Override
    public final int hashCode() {
        int result = steps.hashCode() * 31;
        result = HashAndLayoutHelpers.hashFloat(apart, result, 31);
        result = HashAndLayoutHelpers.hashList(ringDeg, result, 31);
        result = HashAndLayoutHelpers.hashFloat(green, result, 31);
        result = HashAndLayoutHelpers.hashFloat(seams, result, 31);
        return marker.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "WheelFrame(steps=" + steps
                + ", apart=" + apart
                + ", ringDeg=" + ringDeg
                + ", green=" + green
                + ", seams=" + seams
                + ", marker=" + marker
                + ")";
    }
}
