/*
 * Immutable value holding a NameCheckResult verdict together with the checked name, with equality
 * and hashing over both fields.
 */
package app.core;

public final class NameChecked {
    public final NameCheckResult verdict;
    public final String name;

    public NameChecked(NameCheckResult verdict, String name) {
        this.verdict = verdict;
        this.name = name;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NameChecked)) return false;
        NameChecked that = (NameChecked) other;
        // Verdicts compare by identity and names by String.equals; a null name makes equals and
        // hashCode throw NullPointerException.
        return this.verdict == that.verdict && this.name.equals(that.name);
    }

    public final int hashCode() {
        return (this.verdict.hashCode() * 31) + this.name.hashCode();
    }

    public final String toString() {
        return "NameChecked(verdict=" + this.verdict + ", name=" + this.name + ")";
    }
}
