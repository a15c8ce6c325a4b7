/*
 * Erase-after choices, each with a minute count and a label resource; OFF carries 0 minutes.
 */
package app.core;

import app.ghostline.chat.R;

public enum EraseAfter {
    OFF(0, R.string.erase_after_off),
    THREE(3, R.string.erase_after_3),
    FIVE(5, R.string.erase_after_5),
    TEN(10, R.string.erase_after_10);
    
    public final int labelRes;
    public final int minutes;

    /**
     * Takes the minutes first and the label second, the reverse of the field declaration order.
     */
    EraseAfter(int m, int label) {
        this.minutes = m;
        this.labelRes = label;
    }
}
