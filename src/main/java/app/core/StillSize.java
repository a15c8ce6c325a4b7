/*
 * Holds an immutable width and height, with a pixel count and value equality.
 */
package app.core;

// A still image size in pixels.
public final class StillSize {

	/**
	 * No range checks: zero or negative values are stored as given, and area then returns zero or
	 * a negative number.
	 */
	public final int width;
	public final int height;

	public StillSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	// Pixel count as a long, so large sizes cannot overflow int.
	public long area() {
		// The cast comes before the multiply. Example: 50000 by 50000 gives 2500000000, which
		// exceeds Integer.MAX_VALUE but fits in a long.
		return ((long) width) * height;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof StillSize) {
			StillSize that = (StillSize) other;
			return width == that.width
			       && height == that.height;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		int hash = Integer.hashCode(width);

		return 31 * hash + Integer.hashCode(height);
	}

	@Override
	public String toString() {
		return "StillSize(width=" + width
		       + ", height=" + height
		       + ")";
	}

}
