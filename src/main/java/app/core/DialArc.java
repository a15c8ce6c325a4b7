/*
 * One call drawn on the halo dial: the span of minutes it covers, from fromAge out to toAge (0 is
 * now), and whether it is still running. Compared by value, so snapshots that hold equal arcs
 * compare equal.
 */
package app.core;

public final class DialArc {
    public final float fromAge;
    public final float toAge;
    public final boolean running;

    public DialArc(float fromAge, float toAge, boolean running) {
        this.fromAge = fromAge;
        this.toAge = toAge;
        this.running = running;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DialArc)) {
            return false;
        }
        DialArc arc = (DialArc) other;
        return Float.compare(this.fromAge, arc.fromAge) == 0 && Float.compare(this.toAge, arc.toAge) == 0
                && this.running == arc.running;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.running) + HashAndLayoutHelpers.hashFloat(this.toAge, Float.hashCode(this.fromAge) * 31, 31);
    }

    @Override
    public final String toString() {
        return "DialArc(fromAge=" + this.fromAge + ", toAge=" + this.toAge + ", running=" + this.running + ")";
    }
}
