/*
 * Value tying a RingKind to its label and description texts.
 */
package app.core;

public final class LegendCell {
    public final RingKind element;
    public final ConnKeyState label;
    public final ConnKeyState describer;

    public LegendCell(RingKind element, ConnKeyState label, ConnKeyState describer) {
        // Only element is null-checked.
        element.getClass();
        this.element = element;
        this.label = label;
        this.describer = describer;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LegendCell) {
                LegendCell other = (LegendCell) o;
                // label and describer match only when they are the same instances; they are
                // compared by reference, not with equals.
                if (element == other.element && label == other.label && describer == other.describer) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // label and describer must be non-null here, or hashCode throws.
        int hash = element.hashCode() * 31;
        int hash2 = (label.hashCode() + hash) * 31;
        return describer.hashCode() + hash2;
    }

    @Override
    public final String toString() {
        return "LegendCell(element=" + element + ", label=" + label + ", describe=" + describer + ")";
    }
}
