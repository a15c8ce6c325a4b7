/*
 * Holds one switch's track, outline and knob colours and its knob side as an immutable value.
 * Equality, hashing and text also cover an outline width that is always zero, so two looks are
 * equal exactly when the four fields match.
 */
package app.core;

/**
 * The colours of one switch: track fill, outline, knob, and whether the knob
 * sits on the right.
 */
public final class SwitchLook {
    public final long trackFill;
    public final long outline;
    public final long knob;
    public final boolean knobOnRight;

    public SwitchLook(long trackFill, long outline, long knob, boolean knobOnRight) {
        this.trackFill = trackFill;
        this.outline = outline;
        this.knob = knob;
        this.knobOnRight = knobOnRight;
    }

    /**
     * The look of a switch that is on (amber track, knob on the right) or off (dark track with a
     * muted outline, knob on the left); the knob is silver white either way. styleKey names the row the
     * switch belongs to and does not change the colours.
     */
    public static SwitchLook themeFor(String styleKey, boolean on) {
        styleKey.getClass();
        if (on) {
            return new SwitchLook(0xFFFCAB1CL, 0xFFFCAB1CL, 0xFFE6EAF2L, true);
        }
        return new SwitchLook(0xFF1B1F21L, 0xFF6F7578L, 0xFFE6EAF2L, false);
    }

    /**
     * Only another SwitchLook can be equal, and since the class is final no subclass can break
     * symmetry.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SwitchLook)) {
            return false;
        }
        SwitchLook other = (SwitchLook) o;
        // the outline width is fixed at 0dp, so that part always matches
        return trackFill == other.trackFill && outline == other.outline && Float.compare(0.0F, 0.0F) == 0
                && knob == other.knob && knobOnRight == other.knobOnRight;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in with multiplier 31 in declaration order, with the constant 0.0F in
        // the outline width's place, so equal looks always hash alike.
        int hash = Long.hashCode(trackFill) * 31;
        int hash1 = HashAndLayoutHelpers.hashFloat(0.0F, HashAndLayoutHelpers.hashLong(outline, hash, 31), 31);
        int hash2 = HashAndLayoutHelpers.hashLong(knob, hash1, 31);
        return Boolean.hashCode(knobOnRight) + hash2;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("SwitchLook(trackFill=");
        builder.append(trackFill);
        builder.append(", outline=");
        builder.append(outline);
        // The outline width is printed as fixed text rather than read from a field.
        HashAndLayoutHelpers.appendLong(builder, ", outlineDp=0.0, knob=", knob, ", knobOnRight=");
        return HashAndLayoutHelpers.appendBoolAndString(builder, knobOnRight, ")");
    }
}
