/*
 * Holds immutable download progress: a state, bytes transferred and total, a label and a flag, and
 * offers a shared EMPTY value.
 */
package app.core;

import kotlin.ranges.RangesKt;

public final class TransferProgress {
	public final DownloadState state;
	public final long transferred;
	public final long total;
	public final String label;
	public final boolean flag;

	public TransferProgress(DownloadState state, long transferred, long total,
	                        String label, boolean flag, int $mask) {
		// Mask bits 2, 4, 8 and 16 replace transferred, total, label and flag with 0, 0, an empty
		// string and false. EMPTY uses mask 30, so its null label becomes an empty string.
		this(state, ($mask & 2) != 0 ? 0L : transferred, ($mask & 4) != 0 ? 0L : total,
				($mask & 8) != 0 ? "" : label, ($mask & 16) != 0 ? false : flag);
	}

	public TransferProgress(DownloadState state, long transferred, long total,
	                        String label, boolean flag) {
		this.state = state;
		this.transferred = transferred;
		this.total = total;
		this.label = label;
		this.flag = flag;
	}

	/** Integer percent, 0 until the total is known. */
	public final int progressPercent() {
		if (this.total <= 0L) {
			return 0;
		}
		// transferred is first clamped to the range 0 to total, so 150 of 100 gives 100, and 25 of
		// 200 gives 12 after integer division.
		return (int) (RangesKt.coerceIn(this.transferred, 0L, this.total) * 100L / this.total);
	}

	public static final TransferProgress EMPTY = new TransferProgress(DownloadState.NONE, 0L, 0L, null, false, 30);
}
