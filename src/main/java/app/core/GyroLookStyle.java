/*
 * Immutable value holding a WorkerState kind, spin and comet angles, glow, an optional PulseFrame,
 * a shake amount, a wait in seconds, an ARGB colour and a motion flag. equals, hashCode and
 * toString cover all nine fields, so two looks are equal only when every field matches.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class GyroLookStyle {
    public final WorkerState kind;
    public final float spinDeg;
    public final float cometDeg;
    public final float glow;
    /**
     * pulse may be null; equals and hashCode both accept a null value.
     */
    public final PulseFrame pulse;
    public final float shakeUnits;
    public final int waitSecs;
    public final int signalArgb;
    public final boolean motion;

    public GyroLookStyle(
        WorkerState kind,
        float spinDeg,
        float cometDeg,
        float glow,
        PulseFrame pulse,
        float shakeUnits,
        int waitSecs,
        int signalArgb,
        boolean motion
    ) {
        this.kind = kind;
        this.spinDeg = spinDeg;
        this.cometDeg = cometDeg;
        this.glow = glow;
        this.pulse = pulse;
        this.shakeUnits = shakeUnits;
        this.waitSecs = waitSecs;
        this.signalArgb = signalArgb;
        this.motion = motion;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GyroLookStyle) {
                GyroLookStyle look = (GyroLookStyle)other;
                // Floats are compared with Float.compare, so NaN equals NaN and 0.0 differs from
                // -0.0.
                if (this.kind == look.kind
                    && Float.compare(this.spinDeg, look.spinDeg) == 0
                    && Float.compare(this.cometDeg, look.cometDeg) == 0
                    && Float.compare(this.glow, look.glow) == 0
                    && Intrinsics.areEqual(this.pulse, look.pulse)
                    && Float.compare(this.shakeUnits, look.shakeUnits) == 0
                    && this.waitSecs == look.waitSecs
                    && this.signalArgb == look.signalArgb
                    && this.motion == look.motion) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // kind.hashCode() is called directly, so kind must be non-null for hashing. A null pulse
        // contributes 0.
        int result = this.kind.hashCode() * 31;
        int mixed = HashAndLayoutHelpers.hashFloat(this.spinDeg, result, 31);
        mixed = HashAndLayoutHelpers.hashFloat(this.cometDeg, mixed, 31);
        mixed = HashAndLayoutHelpers.hashFloat(this.glow, mixed, 31);
        PulseFrame pulse = this.pulse;
        // Each step multiplies the running total by 31 before adding the next field.
        result = (mixed + (pulse == null ? 0 : pulse.hashCode())) * 31;
        mixed = HashAndLayoutHelpers.hashFloat(this.shakeUnits, result, 31);
        mixed = HashAndLayoutHelpers.hashInt(this.waitSecs, mixed, 31);
        mixed = HashAndLayoutHelpers.hashInt(this.signalArgb, mixed, 31);
        return mixed + Boolean.hashCode(this.motion);
    }

    @Override
    public String toString() {
        // The output begins "GyroLook(" and names every field in declaration order.
        return HashAndLayoutHelpers.appendBoolAndString(
            new StringBuilder()
                .append("GyroLook(kind=")
                .append(this.kind)
                .append(", spinDeg=")
                .append(this.spinDeg)
                .append(", cometDeg=")
                .append(this.cometDeg)
                .append(", glow=")
                .append(this.glow)
                .append(", pulse=")
                .append(this.pulse)
                .append(", shakeUnits=")
                .append(this.shakeUnits)
                .append(", waitSecs=")
                .append(this.waitSecs)
                .append(", signalArgb=")
                .append(this.signalArgb)
                .append(", motion="),
            this.motion,
            ")"
        );
    }
}
