/*
 * Derives a TransferPlan of rows, columns, label placement and stretching from the item count,
 * orientation, size class and tablet flag that an implementer supplies.
 */
package app.core;

import kotlin.ranges.RangesKt;

public interface ResponsiveLayout {

    /** Раскладка по числу элементов и классу размера экрана. */
    default TransferPlan layoutSpec() {
        int n = this.itemCount();
        boolean two = this.isLandscape();
        int mode = this.sizeClass();
        boolean three = this.isTablet();
        if (n < 1) {
            n = 1;
        }
        // Five items give clamp(3, 1, 4) = 3 columns, and 0 or 1 item falls to 1; landscape,
        // tablet or size class 3 and up then force one column.
        int cols = RangesKt.coerceIn((n - 2), 1, 4);
        if (two ||        three) {
            cols = 1;
        }
        if (mode >= 2) {
            cols = Math.min(cols, 2);
        }
        if (mode >= 3) {
            cols = 1;
        }
        boolean labelBelow = true;
        if (mode >= 3) {
            labelBelow = false;
        }
        boolean stretch = false;
        if (mode >= 4) {
            stretch = true;
        }
        int rows = 2;
        if (n < 6) {
            rows = 1;
        }
        return new TransferPlan(rows, cols, labelBelow, stretch);
    }

    int sizeClass();

    boolean isLandscape();

    int itemCount();

    boolean isTablet();
}
