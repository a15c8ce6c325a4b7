/*
 * CallAction wrapping a non-null NoValueBase event. Hashing delegates to the wrapped event, and
 * equality compares it through Intrinsics.areEqual.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class EngineEvent extends RouteAction {
    public final NoValueBase event;

    public EngineEvent(NoValueBase event) {
        // A null event is rejected here with NullPointerException, which hashCode relies on.
        event.getClass();
        this.event = event;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return (other instanceof EngineEvent) && Intrinsics.areEqual(this.event, ((EngineEvent) other).event);
        }
    }

    @Override
    public final int hashCode() {
        return this.event.hashCode();
    }

    @Override
    public final String toString() {
        return "Engine(event=" + this.event + ")";
    }
}
