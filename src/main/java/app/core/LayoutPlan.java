/*
 * Immutable plan of three values (stacked, nameMax and apart) whose equals, hashCode and toString
 * all use every field.
 */
package app.core;

public final class LayoutPlan {
    public final boolean stacked;
    public final int nameMax;
    public final boolean apart;

    public LayoutPlan(int nameMax, boolean stacked, boolean apart) {
        this.stacked = stacked;
        this.nameMax = nameMax;
        this.apart = apart;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LayoutPlan) {
                LayoutPlan plan = (LayoutPlan)other;
                if (this.stacked == plan.stacked && this.nameMax == plan.nameMax && this.apart == plan.apart) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Hash is stacked's hash times 31, combined with nameMax by hashInt, plus apart's hash, so
        // equal plans hash equally.
        int result = Boolean.hashCode(this.stacked) * 31;
        int mixed = HashAndLayoutHelpers.hashInt(this.nameMax, result, 31);
        return mixed + Boolean.hashCode(this.apart);
    }

    @Override
    public String toString() {
        // The text starts with "Plan(" and lists the three fields; the helper appends apart and
        // the closing text.
        return HashAndLayoutHelpers.appendBoolAndString(
            new StringBuilder().append("Plan(stacked=").append(this.stacked).append(", nameMax=").append(this.nameMax).append(", apart="), this.apart, ")"
        );
    }
}
