/*
 * Immutable snapshot of a tunnel's status. It holds int state and reason codes, an ok flag, four
 * long timestamps covering uptime, key refreshes and last contact, a relay number, byte counters
 * in each direction, a daily refresh count, node identifiers and a list of refreshes over 24
 * hours. equals, hashCode and toString cover all fourteen fields, so two snapshots are equal only
 * when every value matches.
 */
package app.core;

import java.util.ArrayList;

public final class TunnelStatus {
    public final int state;
    public final int reason;
    public final boolean ok;
    public final long upSince;
    public final long lastKeyRefresh;
    public final long nextKeyRefreshAt;
    public final long lastContactAt;
    public final int relay;
    public final long bytesIn;
    public final long bytesOut;
    public final int refreshesToday;
    public final String nodeShortId;
    public final String nodeName;
    /**
     * The untyped list supplied by the caller is stored by reference. Changing that list after
     * construction therefore changes this snapshot's equality and hash code.
     */
    public final ArrayList refreshes24h;

    public TunnelStatus(
            int state,
            int reason,
            boolean ok,
            long upSince,
            long lastKeyRefresh,
            long nextKeyRefreshAt,
            long lastContactAt,
            int relay,
            long bytesIn,
            long bytesOut,
            int refreshesToday,
            String nodeShortId,
            String nodeName,
            ArrayList refreshes24h
    ) {
        // The constructor only assigns its arguments and checks nothing. Null strings or a null
        // list are accepted here, but they fail later in equals and hashCode.
        this.state = state;
        this.reason = reason;
        this.ok = ok;
        this.upSince = upSince;
        this.lastKeyRefresh = lastKeyRefresh;
        this.nextKeyRefreshAt = nextKeyRefreshAt;
        this.lastContactAt = lastContactAt;
        this.relay = relay;
        this.bytesIn = bytesIn;
        this.bytesOut = bytesOut;
        this.refreshesToday = refreshesToday;
        this.nodeShortId = nodeShortId;
        this.nodeName = nodeName;
        this.refreshes24h = refreshes24h;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TunnelStatus)) return false;
        TunnelStatus that = (TunnelStatus) other;
        // Numbers and the flag are compared by value. nodeShortId, nodeName and refreshes24h are
        // compared with equals, so the list matches element by element and in order, and those
        // three fields must be non-null.
        return this.state == that.state
                && this.reason == that.reason
                && this.ok == that.ok
                && this.upSince == that.upSince
                && this.lastKeyRefresh == that.lastKeyRefresh
                && this.nextKeyRefreshAt == that.nextKeyRefreshAt
                && this.lastContactAt == that.lastContactAt
                && this.relay == that.relay
                && this.bytesIn == that.bytesIn
                && this.bytesOut == that.bytesOut
                && this.refreshesToday == that.refreshesToday
                && this.nodeShortId.equals(that.nodeShortId)
                && this.nodeName.equals(that.nodeName)
                && this.refreshes24h.equals(that.refreshes24h);
    }

    @Override
    public int hashCode() {
        // Uses multiplier 31 over the fields in declaration order. The list's own hashCode depends
        // on its elements, so the hash changes whenever the list changes.
        int h = Integer.hashCode(state);
        h = 31 * h + Integer.hashCode(reason);
        h = 31 * h + Boolean.hashCode(ok);
        h = 31 * h + Long.hashCode(upSince);
        h = 31 * h + Long.hashCode(lastKeyRefresh);
        h = 31 * h + Long.hashCode(nextKeyRefreshAt);
        h = 31 * h + Long.hashCode(lastContactAt);
        h = 31 * h + Integer.hashCode(relay);
        h = 31 * h + Long.hashCode(bytesIn);
        h = 31 * h + Long.hashCode(bytesOut);
        h = 31 * h + Integer.hashCode(refreshesToday);
        h = 31 * h + nodeShortId.hashCode();
        h = 31 * h + nodeName.hashCode();
        h = 31 * h + refreshes24h.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "TunnelStatus("
                + "state=" + state
                + ", reason=" + reason
                + ", ok=" + ok
                + ", upSince=" + upSince
                + ", lastKeyRefresh=" + lastKeyRefresh
                + ", nextKeyRefreshAt=" + nextKeyRefreshAt
                + ", lastContactAt=" + lastContactAt
                + ", relay=" + relay
                + ", bytesIn=" + bytesIn
                + ", bytesOut=" + bytesOut
                + ", refreshesToday=" + refreshesToday
                + ", nodeShortId=" + nodeShortId
                + ", nodeName=" + nodeName
                + ", refreshes24h=" + refreshes24h
                + ")";
    }
}
