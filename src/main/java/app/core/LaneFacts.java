/*
 * An immutable snapshot of six device and app conditions: metered network, ongoing call, battery
 * saver, low battery, screen on and app in front. Equality checks all six flags. The hash and text
 * also carry a fixed allowed=true and mobileAnswer=1, which are the same for every instance and so
 * never tell two snapshots apart.
 */
package app.core;

public final class LaneFacts {
    public final boolean metered;
    public final boolean inCall;
    public final boolean batterySaver;
    public final boolean batteryLow;
    public final boolean screenOn;
    public final boolean appInFront;

    public LaneFacts(boolean metered, boolean inCall, boolean batterySaver, boolean batteryLow, boolean screenOn, boolean appInFront) {
        this.metered = metered;
        this.inCall = inCall;
        this.batterySaver = batterySaver;
        this.batteryLow = batteryLow;
        this.screenOn = screenOn;
        this.appInFront = appInFront;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LaneFacts)) {
            return false;
        }
        LaneFacts laneFacts = (LaneFacts) other;
        // Only the six stored flags decide equality.
        return this.metered == laneFacts.metered && this.inCall == laneFacts.inCall && this.batterySaver == laneFacts.batterySaver && this.batteryLow == laneFacts.batteryLow && this.screenOn == laneFacts.screenOn && this.appInFront == laneFacts.appInFront;
    }

    public final int hashCode() {
        // The constant true is hashed first and the constant 1 last, so the hash matches the
        // allowed and mobileAnswer values that toString prints.
        return (((((((((((((Boolean.hashCode(true) * 31) + Boolean.hashCode(this.metered)) * 31) + Boolean.hashCode(this.inCall)) * 31) + Boolean.hashCode(this.batterySaver)) * 31) + Boolean.hashCode(this.batteryLow)) * 31) + Boolean.hashCode(this.screenOn)) * 31) + Boolean.hashCode(this.appInFront)) * 31) + Integer.hashCode(1);
    }

    public final String toString() {
        // The values allowed and mobileAnswer are fixed text, not fields.
        return "LaneFacts(allowed=true, metered=" + this.metered + ", inCall=" + this.inCall + ", batterySaver=" + this.batterySaver + ", batteryLow=" + this.batteryLow + ", screenOn=" + this.screenOn + ", appInFront=" + this.appInFront + ", mobileAnswer=1)";
    }
}
