/*
 * Holds an integer state, an integer reason and an ok flag as an immutable value, with equality
 * and hashing over all three.
 */
package app.core;

public final class TunnelState2 {

	/**
	 * state and reason are raw ints, stored with no range checks.
	 */
	public final int state;
	public final int reason;
	public final boolean ok;

	public TunnelState2(int state, int reason, boolean ok) {
		this.state = state;
		this.reason = reason;
		this.ok = ok;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof TunnelState2) {
			TunnelState2 that = (TunnelState2) other;
			return state == that.state
			       && reason == that.reason
			       && ok == that.ok;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		int hash = Integer.hashCode(state);
		hash = 31 * hash + Integer.hashCode(reason);

		return 31 * hash + Boolean.hashCode(ok);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Prints the label TunnelState, without the trailing 2.
		sb.append("TunnelState(state=").append(state);
		sb.append(", reason=").append(reason);
		sb.append(", ok=").append(ok);

		return sb.append(')').toString();
	}

}
