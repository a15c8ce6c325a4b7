/*
 * Bundles a phase, peer, duration, size and two play flags as an immutable value, with equality,
 * hashing and a string form over all six.
 */
package app.core;

// Inputs for a voice message bubble.
public final class VoiceBubbleFacts {

	// The message's current lifecycle phase.
	public final MessageState2 phase;
	/**
	 * Must be non-null, because equals and hashCode call methods on it directly.
	 */
	public final String peer;
	/**
	 * durationMs and sizeBytes are stored as given, with no range checks.
	 */
	public final long durationMs;
	public final long sizeBytes;
	public final boolean unplayed;
	public final boolean canPlay;

	public VoiceBubbleFacts(MessageState2 phase, String peer, long durationMs, long sizeBytes, boolean unplayed, boolean canPlay) {
		this.phase = phase;
		this.peer = peer;
		this.durationMs = durationMs;
		this.sizeBytes = sizeBytes;
		this.unplayed = unplayed;
		this.canPlay = canPlay;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof VoiceBubbleFacts) {
			VoiceBubbleFacts that = (VoiceBubbleFacts) other;
			// phase is compared with == and peer with equals, and neither is checked for null
			// first.
			return phase == that.phase
			       && peer.equals(that.peer)
			       && durationMs == that.durationMs
			       && sizeBytes == that.sizeBytes
			       && unplayed == that.unplayed
			       && canPlay == that.canPlay;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes in field order with multiplier 31, over the same six fields that equals compares.
		int hash = phase.hashCode();
		hash = 31 * hash + peer.hashCode();
		hash = 31 * hash + Long.hashCode(durationMs);
		hash = 31 * hash + Long.hashCode(sizeBytes);
		hash = 31 * hash + Boolean.hashCode(unplayed);

		return 31 * hash + Boolean.hashCode(canPlay);
	}

	@Override
	public String toString() {
		// Prints every field in declaration order.
		StringBuilder sb = new StringBuilder();
		sb.append("VoiceBubbleFacts(phase=").append(phase);
		sb.append(", peer=").append(peer);
		sb.append(", durationMs=").append(durationMs);
		sb.append(", sizeBytes=").append(sizeBytes);
		sb.append(", unplayed=").append(unplayed);
		sb.append(", canPlay=").append(canPlay);

		return sb.append(')').toString();
	}

}
