/*
 * Value pairing an angle in degrees with an integer state.
 */
package app.core;

public final class RingSegment
{
    public final float angleDeg;
    public final int state;
    
    public RingSegment(final float angleDeg, final int state) {
        this.angleDeg = angleDeg;
        this.state = state;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof RingSegment) {
            final RingSegment ringSegment = (RingSegment)o;
            // Float.compare rather than ==, so NaN angles match each other and 0.0 differs from
            // -0.0, consistent with Float.hashCode below.
            if (Float.compare(this.angleDeg, ringSegment.angleDeg) != 0 || this.state != ringSegment.state) {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Angle hash times 31 plus the state hash.
        return Integer.hashCode(this.state) + Float.hashCode(this.angleDeg) * 31;
    }
    
    @Override
    public final String toString() {
        return "RingSegment(angleDeg=" + this.angleDeg + ", state=" + this.state + ")";
    }
}
