/*
 * Immutable value for one audio route entry. Two options are equal only when route, label,
 * deviceName and the chosen flag all match, and hashCode mixes the same four fields.
 */
package app.core;

import app.core.Checks;
import kotlin.jvm.internal.Intrinsics;

/**
 * One audio route choice: the route, its label, the device name and whether it is chosen.
 */
public final class RouteOption {

    public final AudioRoute route;

    public final CallText label;

    public final String deviceName;

    public final boolean chosen;

    public RouteOption(final AudioRoute route, final CallText label, final String deviceName, final boolean chosen) {
        this.route = route;
        this.label = label;
        this.deviceName = deviceName;
        this.chosen = chosen;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof RouteOption)) return false;
        final RouteOption o = (RouteOption) other;
        // Routes are compared by reference, not with equals.
        if (route != o.route) return false;
        if (!Intrinsics.areEqual(label, o.label)) return false;
        if (!Intrinsics.areEqual(deviceName, o.deviceName)) return false;
        if (chosen != o.chosen) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier chaining. route must be non-null, while label and deviceName may
        // be null and then hash as 0.
        int r = route.hashCode();
        r = 31 * r + (label == null ? 0 : label.hashCode());
        r = 31 * r + (deviceName != null ? deviceName.hashCode() : 0);
        r = 31 * r + Boolean.hashCode(chosen);
        return r;
    }

    @Override
    public String toString() {
        return "RouteOption(route=" + route + ", label=" + label + ", deviceName=" + deviceName + ", chosen=" + chosen + ")";
    }
}
