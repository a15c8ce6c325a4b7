/*
 * Immutable value holding two countdown flags, a fraction, a CountdownLevel and seconds left, with
 * field-by-field equality and matching hashCode and toString.
 */
package app.core;

public final class BurnReading {
    public final boolean started;
    public final boolean gone;
    public final float fraction;
    public final CountdownLevel state;
    public final long secsLeft;

    public BurnReading(boolean started, boolean gone, float fraction, CountdownLevel state,
                       long secsLeft) {
        this.started = started;
        this.gone = gone;
        this.fraction = fraction;
        this.state = state;
        this.secsLeft = secsLeft;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BurnReading)) return false;

        BurnReading other = (BurnReading) o;
        return started == other.started &&
                gone == other.gone &&
                Float.compare(fraction, other.fraction) == 0 &&
                state == other.state &&
                secsLeft == other.secsLeft;
    }

    @Override
    public int hashCode() {
        // The hash is built field by field in declaration order through HashCodes helpers. It
        // calls state.hashCode(), so it needs a non-null state.
        int result = HashAndLayoutHelpers.hashBoolean(Boolean.hashCode(started) * 31, 31, gone);
        result = HashAndLayoutHelpers.hashFloat(fraction, result, 31);
        result = (state.hashCode() + result) * 31;
        return Long.hashCode(secsLeft) + result;
    }

    @Override
    public String toString() {
        return "BurnReading(" +
                "started=" + started + ", " +
                "gone=" + gone + ", " +
                "fraction=" + fraction + ", " +
                "state=" + state + ", " +
                "secsLeft=" + secsLeft +
                ")";
    }
}
