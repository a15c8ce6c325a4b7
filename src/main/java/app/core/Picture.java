/*
 * A chat row item wrapping one MediaBubbleState, with equality, hashing and the string form
 * delegated to that payload.
 */
package app.core;

public final class Picture extends ChatRowItem {

	public final MediaBubbleState payload;

	public Picture(MediaBubbleState payload) {
		this.payload = payload;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof Picture) {
			Picture that = (Picture) other;
			// Calls payload.equals directly, so a null payload throws here, and also in hashCode.
			return payload.equals(that.payload);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return payload.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Picture(p=").append(payload).append(')');
		return sb.toString();
	}
}
