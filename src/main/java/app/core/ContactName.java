/*
 * Row item whose equality, hash and printout all come from its single NameLine.
 */
package app.core;

public final class ContactName extends ChatRowItem {
	public final NameLine key;

	public ContactName(NameLine key) {
		this.key = key;
	}

	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (other instanceof ContactName) {
				ContactName that = (ContactName)other;
				// Unlike the hash, this needs a non-null key.
				if (this.key.equals(that.key)) {
					return true;
				}
			}

			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {
		return this.key.hashCode();
	}

	@Override
	public final String toString() {
		return "Name(l=" + this.key + ")";
	}
}
