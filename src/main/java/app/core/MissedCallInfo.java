/*
 * Immutable record of a peer's unseen count and last time in milliseconds. equals and hashCode use
 * all three fields. The constructor takes unseen and lastMs before peer, which is not the field
 * order.
 */
package app.core;

/**
 * Unseen count and last time for one peer.
 */
public final class MissedCallInfo {
  /**
   * Must be non-null: equals and hashCode call methods on it directly.
   */
  public final String peer;

  public final int unseen;

  public final long lastMs;

  public MissedCallInfo(final int unseen, final long lastMs, final String peer) {
    this.peer = peer;
    this.unseen = unseen;
    this.lastMs = lastMs;
  }

  @Override
  public boolean equals(final Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof MissedCallInfo)) {
      return false;
    }
    final MissedCallInfo that = (MissedCallInfo) other;
    return peer.equals(that.peer) && unseen == that.unseen && lastMs == that.lastMs;
  }

  @Override
  public int hashCode() {
    int hash = this.peer.hashCode() * 31;
    hash = HashAndLayoutHelpers.hashInt(unseen, hash, 31);
    // The result is peer hash times 31, mixed with unseen, plus the hash of lastMs.
    return Long.hashCode(lastMs) + hash;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("MissedInfo(");
    sb.append("peer=").append(peer);
    sb.append(", unseen=").append(unseen);
    sb.append(", lastMs=").append(lastMs);
    sb.append(")");
    return sb.toString();
  }
}
