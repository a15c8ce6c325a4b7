/*
 * Describes a settings row that carries a switch: whether the switch is on, whether it is enabled,
 * and an int sub. equals, hashCode and toString all use these three fields.
 */
package app.core;

public final class SwitchRowSpec {
	public final boolean switchOn;
	public final boolean switchEnabled;
	public final int sub;

	/**
	 * The constructor takes sub first, unlike the order in which the fields are declared.
	 */
	public SwitchRowSpec(
			int sub,
			boolean switchOn,
			boolean switchEnabled) {
		this.switchOn = switchOn;
		this.switchEnabled = switchEnabled;
		this.sub = sub;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof SwitchRowSpec)) return false;
		SwitchRowSpec o = (SwitchRowSpec) other;
		if (this.switchOn != o.switchOn) return false;
		if (this.switchEnabled != o.switchEnabled) return false;
		if (this.sub != o.sub) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// The hash starts from a constant true, which matches the showRow=true printed by
		// toString, although no showRow field is stored.
		int result = Boolean.hashCode(true) * 31;
		result = HashAndLayoutHelpers.hashBoolean(result, 31, this.switchOn);
		result = HashAndLayoutHelpers.hashBoolean(result, 31, this.switchEnabled);
		result = Integer.hashCode(this.sub) + result;
		return result;
	}

	@Override
	public String toString() {
		return "Spec(showRow=true, switchOn="
				+ this.switchOn
				+ ", switchEnabled="
				+ this.switchEnabled
				+ ", sub="
				+ this.sub
				+ ")";
	}
}
