/*
 * Immutable holder that pairs a view with integer x and y offsets, all fixed at construction.
 */
package app.core;

import android.view.View;

public final class ViewAnchor {

    public final View view;
    public final int offsetX;
    public final int offsetY;

    public ViewAnchor(View view, int offsetX, int offsetY) {
        this.view = view;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
