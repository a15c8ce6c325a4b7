/*
 * Immutable snapshot holding two maps and a silence flag. copy builds a changed version in which
 * each set bit of i keeps the existing field and ignores the argument passed for it.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class CallHistoryState {

    public final Map rows;

    public final Map missed;

    public final boolean silence;

    public CallHistoryState(Map map, Map map2, boolean z) {
        // Both maps must be non-null and are stored as given, so later changes the caller makes to
        // them show through here.
        map.getClass();
        map2.getClass();
        this.rows = map;
        this.missed = map2;
        this.silence = z;
    }

    /**
     * Bit 1 keeps rows, bit 2 keeps missed and bit 4 keeps silence; example: i = 3 keeps both maps
     * and takes only the new z, so the unused map arguments may be null.
     */
    public static CallHistoryState copy(CallHistoryState callHistoryState, Map map, LinkedHashMap linkedHashMap, boolean z, int i) {
        Map map2 = linkedHashMap;
        if ((i & 1) != 0) {
            map = callHistoryState.rows;
        }
        if ((i & 2) != 0) {
            map2 = callHistoryState.missed;
        }
        if ((i & 4) != 0) {
            z = callHistoryState.silence;
        }
        callHistoryState.getClass();
        map.getClass();
        map2.getClass();
        return new CallHistoryState(map, map2, z);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallHistoryState)) {
            return false;
        }
        CallHistoryState callHistoryState = (CallHistoryState) obj;
        return Intrinsics.areEqual(this.rows, callHistoryState.rows) && Intrinsics.areEqual(this.missed, callHistoryState.missed) && this.silence == callHistoryState.silence;
    }

    @Override
    public final int hashCode() {
        // Folds rows, then missed, then silence with multiplier 31, in the same order equals
        // compares them.
        return Boolean.hashCode(this.silence) + ((this.missed.hashCode() + (this.rows.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return HashAndLayoutHelpers.appendBoolAndString(new StringBuilder("CallHistoryState(rows=").append(this.rows).append(", missed=").append(this.missed).append(", silence="), this.silence, ")");
    }
}
