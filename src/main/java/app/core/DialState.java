/*
 * Immutable value that holds one frame of dial motion: four float values and four nullable parts.
 * equals and hashCode cover all eight fields in the same order, so equal frames hash alike.
 * toString prints the fields under the label HaloMotionFrame.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class DialState {
    /**
     * Resting frame: shift 0, no parts, and pulse, call and callEnd at 1.
     */
    public static final DialState DEFAULT = new DialState(0.0f, null, null, null, 1.0f, 1.0f, null, 1.0f);

    public final float callEnd;
    public final float shift;
    public final HaloLeaving leaving;
    public final TickFx tick;
    public final RippleEffect ripple;
    public final float pulse;
    public final float call;
    public final DashEffect dash;

    /**
     * Parameters arrive in a different order from the field declarations; badge is stored as
     * ripple and hand as dash.
     */
    public DialState(float shift, HaloLeaving leaving, TickFx tick, RippleEffect badge, float pulse, float call, DashEffect hand, float callEnd) {
        this.shift = shift;
        this.leaving = leaving;
        this.tick = tick;
        this.ripple = badge;
        this.pulse = pulse;
        this.call = call;
        this.dash = hand;
        this.callEnd = callEnd;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DialState)) {
            return false;
        }
        DialState dialState = (DialState) obj;
        // Floats are compared with Float.compare, so NaN equals NaN while 0.0f and -0.0f differ.
        if (Float.compare(this.shift, dialState.shift) != 0) {
            return false;
        }
        // The object parts are compared with Intrinsics.areEqual one after another, and the first mismatch ends
        // the check.
        if (!Intrinsics.areEqual(this.leaving, dialState.leaving)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tick, dialState.tick)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ripple, dialState.ripple)) {
            return false;
        }
        if (Float.compare(this.pulse, dialState.pulse) != 0) {
            return false;
        }
        if (Float.compare(this.call, dialState.call) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dash, dialState.dash)) {
            return false;
        }
        return Float.compare(this.callEnd, dialState.callEnd) == 0;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain over the same fields as equals, where a null part adds 0; pulse
        // and call are folded in through HashAndLayoutHelpers.hashFloat.
        int hashCode = Float.hashCode(this.shift) * 31;
        HaloLeaving tally = this.leaving;
        int hashCode2 = (hashCode + (tally == null ? 0 : tally.hashCode())) * 31;
        TickFx arc = this.tick;
        int hashCode3 = (hashCode2 + (arc == null ? 0 : arc.hashCode())) * 31;
        RippleEffect badge = this.ripple;
        DashEffect hand = this.dash;
        return Float.hashCode(this.callEnd) + (((hand != null ? hand.hashCode() : 0) + HashAndLayoutHelpers.hashFloat(this.call, HashAndLayoutHelpers.hashFloat(this.pulse, (hashCode3 + (badge != null ? badge.hashCode() : 0)) * 31, 31), 31)) * 31);
    }

    @Override
    public final String toString() {
        HaloLeaving tally = this.leaving;
        TickFx arc = this.tick;
        RippleEffect badge = this.ripple;
        DashEffect hand = this.dash;
        StringBuilder sb = new StringBuilder("HaloMotionFrame(shift=");
        sb.append(this.shift);
        sb.append(", leaving=");
        sb.append(tally);
        sb.append(", tick=");
        sb.append(arc);
        sb.append(", ripple=");
        sb.append(badge);
        sb.append(", pulse=");
        sb.append(this.pulse);
        sb.append(", call=");
        sb.append(this.call);
        sb.append(", dash=");
        sb.append(hand);
        sb.append(", callEnd=");
        sb.append(this.callEnd);
        sb.append(")");
        return sb.toString();
    }
}
