/*
 * A CamShape made of a list of points and a closed flag, with value equality and hashing over
 * both.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CamPoly extends PathSegment {

	public final List pts;
	public final boolean closed;

	/**
	 * Builds an open shape; closed defaults to false.
	 */
	public CamPoly(List pts) {
		this.pts = pts;
		this.closed = false;
	}

	public CamPoly(List pts, boolean closed) {
		this.pts = pts;
		this.closed = closed;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof CamPoly) {
			CamPoly that = (CamPoly) other;
			return Intrinsics.areEqual(pts, that.pts)
			       && closed == that.closed;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Calls pts.hashCode() directly, so pts must be non-null here, while equals accepts null
		// through Equality.
		int hash = pts.hashCode();

		return 31 * hash + Boolean.hashCode(closed);
	}

	@Override
	public String toString() {
		return "CamPoly(pts=" + pts
		       + ", closed=" + closed
		       + ")";
	}

}
