/*
 * An immutable value bundling one reading of connection state: tunnel status, a history list,
 * own-key and key-refresh details, a waiting count, opened and current times, a key line, a
 * silence flag, and the reason and time hint for a down connection. Equality and hashing cover
 * every field, so two snapshots are equal only when all eleven fields match.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionSnapshot {
    public final TunnelStatus status;
    /**
     * Stored as Object even though the constructor takes a List; equals and hashCode call it
     * directly, so it must be non-null.
     */
    public final Object history;
    public final OwnKeysStatus own;
    public final KeyRefreshSummary summary;
    public final Integer waiting;
    public final long openedAtSecs;
    public final long nowSecs;
    public final TextMessage keyLine;
    public final boolean lineSilent;
    public final ConnectionDownReason downWord;
    public final long downSinceHint;

    public ConnectionSnapshot(TunnelStatus tunnelStatus, List list, OwnKeysStatus ownKeysStatus, KeyRefreshSummary keyRefreshSummary, Integer num, long j, long j2, TextMessage keyLine, boolean z, ConnectionDownReason connectionDownReason, long j3) {
        this.status = tunnelStatus;
        this.history = list;
        this.own = ownKeysStatus;
        this.summary = keyRefreshSummary;
        this.waiting = num;
        this.openedAtSecs = j;
        this.nowSecs = j2;
        this.keyLine = keyLine;
        this.lineSilent = z;
        this.downWord = connectionDownReason;
        this.downSinceHint = j3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionSnapshot)) {
            return false;
        }
        ConnectionSnapshot connectionSnapshot = (ConnectionSnapshot) obj;
        // The nullable fields are compared through Intrinsics.areEqual, while history, the three longs and
        // lineSilent are compared directly and downWord is compared by identity.
        return Intrinsics.areEqual(this.status, connectionSnapshot.status) && this.history.equals(connectionSnapshot.history) && Intrinsics.areEqual(this.own, connectionSnapshot.own) && Intrinsics.areEqual(this.summary, connectionSnapshot.summary) && Intrinsics.areEqual(this.waiting, connectionSnapshot.waiting) && this.openedAtSecs == connectionSnapshot.openedAtSecs && this.nowSecs == connectionSnapshot.nowSecs && Intrinsics.areEqual(this.keyLine, connectionSnapshot.keyLine) && this.lineSilent == connectionSnapshot.lineSilent && this.downWord == connectionSnapshot.downWord && this.downSinceHint == connectionSnapshot.downSinceHint;
    }

    @Override
    public final int hashCode() {
        TunnelStatus tunnelStatus = this.status;
        // Each step adds one field's hash, with 0 for null, and multiplies by 31. The longs and
        // the boolean are folded in through DataClassSupport, and downSinceHint is added last with
        // no final multiply.
        int hash = (this.history.hashCode() + ((tunnelStatus == null ? 0 : tunnelStatus.hashCode()) * 31)) * 31;
        OwnKeysStatus ownKeysStatus = this.own;
        int hash2 = (hash + (ownKeysStatus == null ? 0 : ownKeysStatus.hashCode())) * 31;
        KeyRefreshSummary keyRefreshSummary = this.summary;
        int hash3 = (hash2 + (keyRefreshSummary == null ? 0 : keyRefreshSummary.hashCode())) * 31;
        Integer num = this.waiting;
        int hash4 = (hash3 + (num == null ? 0 : num.hashCode())) * 31;
        int withOpened = HashAndLayoutHelpers.hashLong(this.openedAtSecs, hash4, 31);
        int withNow = HashAndLayoutHelpers.hashLong(this.nowSecs, withOpened, 31);
        TextMessage keyLine = this.keyLine;
        int withSilent = HashAndLayoutHelpers.hashBoolean((withNow + (keyLine == null ? 0 : keyLine.hashCode())) * 31, 31, this.lineSilent);
        ConnectionDownReason connectionDownReason = this.downWord;
        return Long.hashCode(this.downSinceHint) + ((withSilent + (connectionDownReason != null ? connectionDownReason.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ConnectionSnapshot(status=");
        sb.append(this.status);
        sb.append(", history=");
        sb.append(this.history);
        sb.append(", own=");
        sb.append(this.own);
        sb.append(", summary=");
        sb.append(this.summary);
        sb.append(", waiting=");
        sb.append(this.waiting);
        sb.append(", openedAtSecs=");
        sb.append(this.openedAtSecs);
        // The keyLine label is passed as the last argument to appendLong, so the chain below
        // appends only the keyLine value before the remaining labelled fields.
        HashAndLayoutHelpers.appendLong(sb, ", nowSecs=", this.nowSecs, ", keyLine=");
        return sb.append(this.keyLine).append(", lineSilent=").append(this.lineSilent).append(", downWord=").append(this.downWord)
                .append(", downSinceHint=").append(this.downSinceHint).append(")").toString();
    }
}
