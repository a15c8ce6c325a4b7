/*
 * FirstStartState is an immutable snapshot of a first-start flow: rows, an optional failure
 * message, busy, done and needsKey flags, a ConnectionPhase stage, fingerprints and an optional
 * ghost id. New states are derived from an existing one with copyWith. canProceed combines the
 * flags into a single go or no-go answer.
 */
package app.core;

import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class FirstStartState {
    public final List rows;
    public final String failure;
    public final boolean busy;
    public final boolean done;
    public final boolean needsKey;
    public final ConnectionPhase stage;
    public final List fingerprints;
    public final String ghostId;

    public FirstStartState(List rows, String failure, boolean busy, boolean done, boolean needsKey, ConnectionPhase stage, List fingerprints, String ghostId) {
        this.rows = rows;
        this.failure = failure;
        this.busy = busy;
        this.done = done;
        this.needsKey = needsKey;
        this.stage = stage;
        this.fingerprints = fingerprints;
        this.ghostId = ghostId;
    }

    /**
     * The start of the flow, every field at its default (SecurityScreen passes mask 255): no rows,
     * no failure, not busy, not done, a key still needed, the SKELETON phase, no fingerprints, no
     * Ghost ID.
     */
    public FirstStartState(int mask, Object marker) {
        this(EmptyList.INSTANCE, null, false, false, true, ConnectionPhase.SKELETON, EmptyList.INSTANCE, null);
    }

    /**
     * For each parameter, a set mask bit keeps base's value and a clear bit takes the argument.
     * Bits 1, 2, 4, 8, 0x10, 0x20, 0x40 and 0x80 map in order to rows through ghostId. Example:
     * mask 6 keeps base.failure and base.busy and takes the other six values from the arguments.
     */
    public static FirstStartState copyWith(FirstStartState base, List rows, String failure, boolean busy, boolean done, boolean needsKey,
                                    ConnectionPhase stage, List fingerprints, String ghostId, int mask) {
        List rows2 = (mask & 1) != 0 ? base.rows : rows;
        String failure2 = (mask & 2) != 0 ? base.failure : failure;
        boolean busy2 = (mask & 4) != 0 ? base.busy : busy;
        boolean done2 = (mask & 8) != 0 ? base.done : done;
        boolean needsKey2 = (mask & 0x10) != 0 ? base.needsKey : needsKey;
        ConnectionPhase stage2 = (mask & 0x20) != 0 ? base.stage : stage;
        List fingerprints2 = (mask & 0x40) != 0 ? base.fingerprints : fingerprints;
        String ghostId2 = (mask & 0x80) != 0 ? base.ghostId : ghostId;
        // These getClass calls throw NullPointerException when base, or the chosen rows, stage or
        // fingerprints, is null. failure and ghostId may stay null.
        base.getClass();
        rows2.getClass();
        stage2.getClass();
        fingerprints2.getClass();
        return new FirstStartState(rows2, failure2, busy2, done2, needsKey2, stage2, fingerprints2, ghostId2);
    }

    public final boolean canProceed() {
        // True only when done is set, busy is clear and there is no failure message.
        return this.done && !this.busy && this.failure == null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FirstStartState)) {
            return false;
        }
        FirstStartState other = (FirstStartState) o;
        if (!Intrinsics.areEqual(this.rows, other.rows)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.failure, other.failure)) {
            return false;
        }
        if (this.busy != other.busy) {
            return false;
        }
        if (this.done != other.done) {
            return false;
        }
        if (this.needsKey != other.needsKey) {
            return false;
        }
        if (this.stage != other.stage) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fingerprints, other.fingerprints)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ghostId, other.ghostId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // rows and stage must be non-null. failure and ghostId add 0 when null, and fingerprints
        // is folded in through hashList.
        int h = this.rows.hashCode() * 31;
        String failureValue = this.failure;
        int h1 = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean((h + (failureValue == null ? 0 : failureValue.hashCode())) * 31, 31, this.busy), 31, this.done), 31, this.needsKey);
        int h2 = (this.stage.hashCode() + h1) * 31;
        int h3 = HashAndLayoutHelpers.hashList(this.fingerprints, h2, 31);
        String ghostIdValue = this.ghostId;
        return h3 + (ghostIdValue != null ? ghostIdValue.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder("FirstStartState(rows=");
        result.append(this.rows);
        result.append(", failure=");
        result.append(this.failure);
        result.append(", busy=");
        HashAndLayoutHelpers.appendBooleans(result, this.busy, ", done=", this.done, ", needsKey=");
        result.append(this.needsKey);
        result.append(", stage=");
        result.append(this.stage);
        result.append(", fingerprints=");
        result.append(this.fingerprints);
        result.append(", ghostId=");
        result.append(this.ghostId);
        result.append(")");
        return result.toString();
    }

    /**
     * Builds an initial state with busy and done false, needsKey true, stage SKELETON, ghostId
     * null, and rows and fingerprints set to EmptyList.INSTANCE. Mask bit 2 drops the failure: new
     * FirstStartState(2, "x") has a null failure, while mask 0 keeps "x".
     */
    public FirstStartState(int mask, String failure) {
        this(EmptyList.INSTANCE, (mask & 2) != 0 ? null : failure, false, false, true, ConnectionPhase.SKELETON, EmptyList.INSTANCE, (String) null);
    }
}
