/*
 * Immutable row description compared field by field: id and tone by identity, value and
 * switchState null-safely.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ContactRowSpec {
	public final ChatToggle id;
	public final int title;
	public final IndexedItems value;
	public final SignalLevel tone;
	public final Boolean switchState;

	public ContactRowSpec(ChatToggle id, int title, IndexedItems value, SignalLevel tone, Boolean switchState) {
		this.id = id;
		this.title = title;
		this.value = value;
		this.tone = tone;
		this.switchState = switchState;
	}

	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (other instanceof ContactRowSpec) {
				ContactRowSpec that = (ContactRowSpec)other;
				// Equal objects must agree on all five fields; a null value or switchState equals
				// only another null.
				if (this.id == that.id && this.title == that.title && Intrinsics.areEqual(this.value, that.value) && this.tone == that.tone && Intrinsics.areEqual(this.switchState, that.switchState)) {
					return true;
				}
			}

			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {
		// Combines fields with multiplier 31, counting a null value or switchState as 0; a null id
		// or tone makes this throw NullPointerException.
		int idHash = this.id.hashCode() * 31;
		int withTitle = HashAndLayoutHelpers.hashInt(this.title, idHash, 31);
		IndexedItems value = this.value;
		int withValue = (withTitle + (value == null ? 0 : value.hashCode())) * 31;
		int withTone = (this.tone.hashCode() + withValue) * 31;
		Boolean switchState = this.switchState;
		return withTone + (switchState != null ? switchState.hashCode() : 0);
	}

	@Override
	public final String toString() {
		return "ContactRowSpec(id=" + this.id + ", title=" + this.title + ", value=" + this.value + ", tone=" + this.tone + ", switch=" + this.switchState + ")";
	}
}
