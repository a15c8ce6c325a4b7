/*
 * Wraps one CallState3 as a DialCallAction value with field-based equality.
 */
package app.core;

public final class LineItem extends DialCallAction {
    public final CallState3 line;

    public LineItem(CallState3 line) {
        this.line = line;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LineItem)) return false;

        LineItem other = (LineItem) o;
        // Lines are compared by reference, while hashCode uses the line's own hashCode.
        return line == other.line;
    }

    @Override
    public int hashCode() {
        return line.hashCode();
    }

    @Override
    public String toString() {
        return "Line(" +
                "line=" + line +
                ")";
    }
}
