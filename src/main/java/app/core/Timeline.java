/*
 * Holds a text style, a list of cells and a countedFrom index as an immutable value with
 * field-based equality, hashing and a readable toString.
 */
package app.core;

import java.util.List;

public final class Timeline {
    public final TextStyle style;
    public final List cells;
    public final int countedFrom;

    public Timeline(TextStyle style, List cells, int countedFrom) {
        this.style = style;
        this.cells = cells;
        this.countedFrom = countedFrom;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Timeline) {
                Timeline timeline = (Timeline) other;
                // style is compared by reference, while cells use list equality.
                if (this.style == timeline.style && this.cells.equals(timeline.cells) && this.countedFrom == timeline.countedFrom) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash folds style, then cells, then countedFrom with multiplier 31, using the same
        // fields equals compares.
        int styleHash = this.style.hashCode() * 31;
        int cellsHash = HashAndLayoutHelpers.hashList(this.cells, styleHash, 31);
        return Integer.hashCode(this.countedFrom) + cellsHash;
    }

    @Override
    public final String toString() {
        StringBuilder append = new StringBuilder("Timeline(style=").append(this.style).append(", cells=").append(this.cells);
        return append.append(", countedFrom=").append(this.countedFrom).append(")").toString();
    }
}
