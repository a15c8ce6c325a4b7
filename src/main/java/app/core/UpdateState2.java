/*
 * Immutable record of next, since and validUntil times, a failure count, a byte array and an
 * AskDays policy, copied field by field under a bit mask.
 */
package app.core;

import kotlin.collections.CollectionsKt;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateState2 {
    public final byte[] data;
    public final int fails;
    public final AskDays policy;
    public final long since;
    public final long validUntil;
    public final long next;

    /**
     * Bits 1, 4, 8 and 0x10 of mask replace next, since, validUntil and data with 0 or an empty
     * array. fails always starts at 0 and policy at AskDays.DEFAULT. For example, mask 5 zeroes
     * next and since and keeps validUntil and data.
     */
    public UpdateState2(long next, long since, long validUntil, byte[] data, int mask) {
        this((mask & 1) != 0 ? 0L : next, 0, (mask & 4) != 0 ? 0L : since, (mask & 8) != 0 ? 0L : validUntil,
                (mask & 0x10) != 0 ? new byte[0] : data, AskDays.EMPTY);
    }

    /**
     * Each set mask bit keeps that field from state and each clear bit takes the argument: 1 is
     * next, 2 fails, 4 since, 8 validUntil, 0x10 data and 0x20 policy. For example, mask 0x3D
     * takes only fails from the arguments.
     */
    public static UpdateState2 copy(UpdateState2 state, long next, int fails, long since, long validUntil, byte[] data, AskDays policy, int mask) {
        long newNext = (mask & 1) != 0 ? state.next : next;
        int newFails = (mask & 2) != 0 ? state.fails : fails;
        long newSince = (mask & 4) != 0 ? state.since : since;
        long newValidUntil = (mask & 8) != 0 ? state.validUntil : validUntil;
        byte[] newData;
        if ((mask & 0x10) != 0) {
            newData = state.data;
        } else {
            newData = data;
        }
        AskDays newPolicy;
        if ((mask & 0x20) != 0) {
            newPolicy = state.policy;
        } else {
            newPolicy = policy;
        }
        return new UpdateState2(newNext, newFails, newSince, newValidUntil, newData, newPolicy);
    }

    public UpdateState2(final long next, int fails, final long since, final long validUntil, final byte[] data, final AskDays policy) {
        this.next = next;
        this.fails = fails;
        this.since = since;
        this.validUntil = validUntil;
        this.data = data;
        this.policy = policy;
    }

    @Override
    public boolean equals(final Object other) {
        if (other instanceof UpdateState2) {
            final UpdateState2 updateState = (UpdateState2)other;
            // data is compared by content with Arrays.equals, not by reference.
            if (this.next == updateState.next && this.fails == updateState.fails && this.since == updateState.since && this.validUntil == updateState.validUntil && Arrays.equals(this.data, updateState.data) && Intrinsics.areEqual(this.policy, updateState.policy)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is that of a list of the six values, with data reduced to Arrays.hashCode.
        return CollectionsKt.listOf(this.next, this.fails, this.since, this.validUntil, Arrays.hashCode(this.data), this.policy.hashCode()).hashCode();
    }

    @Override
    public String toString() {
        // toString omits the bytes and prints seen as data.length / 16, so 48 bytes show as 3.
        final int seen = this.data.length / 16;
        final StringBuilder sb = new StringBuilder("UpdateState(next=");
        sb.append(this.next);
        sb.append(", fails=");
        sb.append(this.fails);
        HashAndLayoutHelpers.appendLong(sb, ", since=", this.since, ", validUntil=");
        sb.append(this.validUntil);
        sb.append(", seen=");
        sb.append(seen);
        sb.append(")");
        return sb.toString();
    }
}
