/*
 * Carries ten sync counters and timings as an immutable value, with equality, hashing and a
 * readable string over all of them.
 */
package app.core;

// Counters describing sync progress.
public final class SyncProgress {

	public final int version;
	public final boolean running;
	public final long earlyTexts;
	public final long syncs;
	public final long firstItemMs;
	public final long frameCompleteMs;
	public final long earlyItems;
	public final long earlyReplayedNoDup;
	public final long frameInvalidAfterEarly;
	public final long earlyThenCut;

	/**
	 * Takes all ten values by position. Several longs sit side by side, so swapped arguments still
	 * compile and show up only in toString.
	 */
	public SyncProgress(int version, boolean running, long earlyTexts, long syncs, long firstItemMs, long frameCompleteMs, long earlyItems, long earlyReplayedNoDup, long frameInvalidAfterEarly, long earlyThenCut) {
		this.version = version;
		this.running = running;
		this.earlyTexts = earlyTexts;
		this.syncs = syncs;
		this.firstItemMs = firstItemMs;
		this.frameCompleteMs = frameCompleteMs;
		this.earlyItems = earlyItems;
		this.earlyReplayedNoDup = earlyReplayedNoDup;
		this.frameInvalidAfterEarly = frameInvalidAfterEarly;
		this.earlyThenCut = earlyThenCut;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof SyncProgress) {
			SyncProgress that = (SyncProgress) other;
			// Compares every field with ==, so two values are equal only when all ten match
			// exactly, including running.
			return version == that.version
			       && running == that.running
			       && earlyTexts == that.earlyTexts
			       && syncs == that.syncs
			       && firstItemMs == that.firstItemMs
			       && frameCompleteMs == that.frameCompleteMs
			       && earlyItems == that.earlyItems
			       && earlyReplayedNoDup == that.earlyReplayedNoDup
			       && frameInvalidAfterEarly == that.frameInvalidAfterEarly
			       && earlyThenCut == that.earlyThenCut;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes the fields in declaration order with multiplier 31, over the same set that equals
		// compares.
		int hash = Integer.hashCode(version);
		hash = 31 * hash + Boolean.hashCode(running);
		hash = 31 * hash + Long.hashCode(earlyTexts);
		hash = 31 * hash + Long.hashCode(syncs);
		hash = 31 * hash + Long.hashCode(firstItemMs);
		hash = 31 * hash + Long.hashCode(frameCompleteMs);
		hash = 31 * hash + Long.hashCode(earlyItems);
		hash = 31 * hash + Long.hashCode(earlyReplayedNoDup);
		hash = 31 * hash + Long.hashCode(frameInvalidAfterEarly);

		return 31 * hash + Long.hashCode(earlyThenCut);
	}

	@Override
	public String toString() {
		// Writes field names as literal text, so renaming a field also means changing its label
		// here.
		StringBuilder sb = new StringBuilder();
		sb.append("SyncProgress(version=").append(version);
		sb.append(", running=").append(running);
		sb.append(", earlyTexts=").append(earlyTexts);
		sb.append(", syncs=").append(syncs);
		sb.append(", firstItemMs=").append(firstItemMs);
		sb.append(", frameCompleteMs=").append(frameCompleteMs);
		sb.append(", earlyItems=").append(earlyItems);
		sb.append(", earlyReplayedNoDup=").append(earlyReplayedNoDup);
		sb.append(", frameInvalidAfterEarly=").append(frameInvalidAfterEarly);
		sb.append(", earlyThenCut=").append(earlyThenCut);

		return sb.append(')').toString();
	}

}
