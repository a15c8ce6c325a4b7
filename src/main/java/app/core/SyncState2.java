/*
 * Keeps the last value a sink accepted and pushes a new one only when it changes. refresh derives
 * the value as active OR requested and offers it through invokeSuspend on source, cast to
 * Function2. Each constructor sets source and the starting state differently.
 */
package app.core;

import java.util.LinkedHashMap;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SyncState2 {

    public Object state;
    public boolean active;
    public boolean requested;
    public final Object source;

    public SyncState2() {
        active = false;
        LinkedHashMap map = new LinkedHashMap();
        source = map;
    }

    public void refresh() {
        boolean active = this.active;
        boolean requested = this.requested;
        Boolean value = (active || requested);

        // The comparison runs against the last accepted value, so an unchanged value makes no
        // call.
        boolean changed = !Intrinsics.areEqual(state, value);
        if (changed) {
            // Starts at -1, so a sink that throws counts as refusal and the next refresh tries
            // again.
            int result = -1;
            try {
                Object sink = source;
                result = ((Number) ((Function1) sink).invoke(value)).intValue();
            } catch (Throwable t) {
            }

            // only remember the value once the sink accepted it
            boolean success = result == 0;
            // Example: state null, active true gives value true; a sink returning 0 stores true,
            // and later refreshes with true make no call.
            if (success) {
                state = value;
            }
        }
    }

    public SyncState2(Function2 source, boolean active) {
        this.source = source;
        this.active = active;
    }

    public SyncState2(BiometricHelper value) {
        ReminderMode initial = ReminderMode.NONE;
        source = value;
        state = initial;
    }
}
