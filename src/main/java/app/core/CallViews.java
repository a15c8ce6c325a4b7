/*
 * Holds one call view's frame, inner layout, label and IconKind value together as final
 * references, so callers pass and read them as one unit.
 */
package app.core;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CallViews {
    public final FrameLayout frame;
    public final LinearLayout layout;
    public final TextView label;
    public final IconKind controller;

    public CallViews(FrameLayout frame, LinearLayout layout, TextView label, IconKind controller) {
        this.frame = frame;
        this.layout = layout;
        this.label = label;
        this.controller = controller;
    }
}
