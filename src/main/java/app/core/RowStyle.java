/*
 * A value holding a row's name weight and whether its time is shown in cyan, with equality over
 * both fields.
 */
package app.core;

public final class RowStyle {
    public final int nameWeight;
    public final boolean timeCyan;

    public RowStyle(int nameWeight, boolean timeCyan) {
        this.nameWeight = nameWeight;
        this.timeCyan = timeCyan;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof RowStyle) {
            RowStyle o = (RowStyle) other;
            if (this.nameWeight == o.nameWeight && this.timeCyan == o.timeCyan) return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode(0) adds nothing. For example, weight 700 with timeCyan true gives 31 *
        // (700 * 31 + 1231) = 710861.
        int result = Integer.hashCode(0) + 31 * ((Integer.hashCode(this.nameWeight)) * 31 + Boolean.hashCode(this.timeCyan));
        return result;
    }

    @Override
    public final String toString() {
        // barDp is always printed as 0 because there is no such field.
        return "RowStyle(nameWeight=" + this.nameWeight + ", timeCyan=" + this.timeCyan + ", barDp=0)";
    }
}
