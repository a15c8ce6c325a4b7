/*
 * Builds a scroll view and puts a vertical column from the hub inside it at full width. The scroll
 * view stretches its content to fill the viewport, never shows overscroll, and uses the app
 * background colour. The owner, hub and embedded flag are stored as given, and selected starts at
 * -1.
 */
package app.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

/** Holds a filling scroll view around one vertical column of content. */
public final class ScrollContainer {
    public final ScrollView scroll;
    public final LinearLayout column;
    public final AppHub host;
    public final boolean embedded;
    public final LockScreenTask owner;
    public int selected;

    public ScrollContainer(LockScreenTask owner, AppHub ui, boolean embedded) {
        // Throws NullPointerException at once if the hub is null, before host.first is cast to the
        // activity.
        this.host = java.util.Objects.requireNonNull(ui);
        this.embedded = embedded;
        this.owner = owner;
        Context context = (MainActivity) host.first;
        var s = new ScrollView(context);
        s.setFillViewport(true);
        s.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        s.setBackgroundColor(context.getColor(R.color.background));
        scroll = s;
        column = host.verticalColumn();
        selected = -1;
        // The column wraps its content height, and setFillViewport stretches it to the viewport
        // when it is shorter than the screen.
        scroll.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
