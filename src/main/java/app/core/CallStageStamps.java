/*
 * Immutable snapshot of call stage timing: a bit mask, a list of per-stage stamps, silence
 * durations, and two clock readings, one from the engine and one in Unix milliseconds. EMPTY,
 * built once in the static block, serves as the zero value.
 */
package app.core;

import java.util.ArrayList;

public final class CallStageStamps {

    /** Пустой набор: маска 0 и 15 нулевых отметок. */
    public static final CallStageStamps EMPTY;

    public final long mask;

    /**
     * Holds Long stamps compared element by element in equals, so a list of different length or
     * order makes the snapshots unequal.
     */
    public final ArrayList stages;

    public final long silentMs;

    public final long silentMaxMs;

    public final long engineNowMs;

    public final long unixMs;

    static {
        ArrayList list = new ArrayList<>(15);
        // Each slot gets an explicit zero so the list has size 15, not just capacity 15, before
        // EMPTY is built.
        for (int i = 0; i < 15; i++) {
            list.add(Long.valueOf(0L));
        }
        EMPTY = new CallStageStamps(0L, list, 0L, 0L, 0L, 0L);
    }

    public CallStageStamps(long mask, ArrayList stages, long silentMs, long silentMaxMs, long engineNowMs, long unixMs) {
        this.mask = mask;
        this.stages = stages;
        this.silentMs = silentMs;
        this.silentMaxMs = silentMaxMs;
        this.engineNowMs = engineNowMs;
        this.unixMs = unixMs;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CallStageStamps)) {
            return false;
        }
        CallStageStamps q = (CallStageStamps) o;
        return this.mask == q.mask && this.stages.equals(q.stages) && this.silentMs == q.silentMs && this.silentMaxMs == q.silentMaxMs && this.engineNowMs == q.engineNowMs && this.unixMs == q.unixMs;
    }

    @Override
    public final int hashCode() {
        // Folds mask, stages, silentMs, silentMaxMs and engineNowMs with factor 31 and adds unixMs
        // last.
        return Long.hashCode(this.unixMs) + (HashAndLayoutHelpers.hashLong(this.engineNowMs, (HashAndLayoutHelpers.hashLong(this.silentMaxMs, (HashAndLayoutHelpers.hashLong(this.silentMs, (this.stages.hashCode() + (Long.hashCode(this.mask) * 31)) * 31, 31)), 31)), 31));
    }

    @Override
    public final String toString() {
        StringBuilder builderStart = new StringBuilder("CallStageStamps(mask=");
        builderStart.append(this.mask);
        builderStart.append(", stages=");
        builderStart.append(this.stages);
        HashAndLayoutHelpers.appendLong(builderStart, ", silentMs=", this.silentMs, ", silentMaxMs=");
        builderStart.append(this.silentMaxMs);
        HashAndLayoutHelpers.appendLong(builderStart, ", engineNowMs=", this.engineNowMs, ", unixMs=");
        builderStart.append(this.unixMs);
        builderStart.append(")");
        return builderStart.toString();
    }
}
