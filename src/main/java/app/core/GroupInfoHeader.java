/*
 * GroupInfoHeader builds the view skeleton for a group screen. A FrameLayout root holds a
 * full-size vertical column, with a header bar on top and, below it, a scroll view that wraps the
 * body column. The constructor's i chooses between two header variants. The two button factories
 * produce styled, clickable TextViews that callers add into body. root is the view to attach, and
 * body is where rows go.
 */
package app.core;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;
import app.core.functions.Supplier;

public final class GroupInfoHeader {
    public final ScreenBinder screen;
    public final GroupView model;
    public final FrameLayout root;
    public final AppHub ui;
    public final LinearLayout body;

    public GroupInfoHeader(ScreenBinder screen, GroupView model, int i) {
        // i equal to 1 builds the message-info variant, titled from R.string.group_msginfo_title
        // and tagged group-msginfo-header. Any other value builds a header with an empty title,
        // tagged group-info-header.
        switch (i) {
            case 1: {
                this.screen = screen;
                this.model = model;
                AppHub app = screen.host;
                FrameLayout layout = new FrameLayout((MainActivity) app.activity);
                this.root = layout;
                this.ui = app;
                LinearLayout layout1 = app.verticalColumn();
                this.body = layout1;
                LinearLayout content = app.verticalColumn();
                // -1 is MATCH_PARENT, so the column fills the root in both directions.
                content.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                View header = ChatUtils.buildHeaderBar(screen, screen.formatString(R.string.group_msginfo_title));
                header.setTag("group-msginfo-header");
                content.addView(header);
                View scrollView = ViewUtils.wrapInScrollView(screen, layout1);
                // Zero height with weight 1 makes the scroll view take all the height left below
                // the header, so a long body scrolls while the header stays in place.
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
                content.addView(scrollView);
                layout.addView(content);
                break;
            }
            default: {
                this.screen = screen;
                this.model = model;
                AppHub app2 = screen.host;
                FrameLayout layout2 = new FrameLayout((MainActivity) app2.activity);
                this.root = layout2;
                this.ui = app2;
                LinearLayout layout3 = app2.verticalColumn();
                this.body = layout3;
                LinearLayout content2 = app2.verticalColumn();
                content2.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                View header = ChatUtils.buildHeaderBar(screen, "");
                header.setTag("group-info-header");
                content2.addView(header);
                View scrollView = ViewUtils.wrapInScrollView(screen, layout3);
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
                content2.addView(scrollView);
                layout2.addView(content2);
                break;
            }
        }
    }

    /**
     * Returns a compact centred button at least 48 dp square, with 10 dp side padding,
     * wrap-content width and 48 dp height. Clicks are routed through IndexedClickListener with
     * index 11 and action, and description becomes the accessibility label.
     */
    public TextView actionButton(String text, int color, String tag, String description, Supplier action) {
        TextView row = AppHub.makeTextView(this.ui, text, 15.0F, color, false, false, 0.0F, 600, 56);
        row.setTag(tag);
        row.setGravity(Gravity.CENTER);
        row.setMinimumHeight(this.ui.dpToPx(48));
        row.setMinimumWidth(this.ui.dpToPx(48));
        row.setPadding(this.ui.dpToPx(10), 0, this.ui.dpToPx(10), 0);
        row.setContentDescription(description);
        row.setClickable(true);
        row.setFocusable(true);
        row.setOnClickListener(new IndexedClickListener(11, action));
        row.setLayoutParams(new LinearLayout.LayoutParams(-2, this.ui.dpToPx(48)));
        return row;
    }

    /**
     * Returns a full-width red button 56 dp tall with an 8 dp top margin, wired through
     * IndexedClickListener with index 10.
     */
    public TextView dangerButton(String text, String tag, Supplier action) {
        TextView button = AppHub.makeTextView(this.ui, text, 17.0F, R.color.red, false, false, 0.0F, 600, 56);
        button.setTag(tag);
        button.setGravity(Gravity.CENTER);
        button.setMinimumHeight(this.ui.dpToPx(56));
        button.setClickable(true);
        button.setFocusable(true);
        button.setOnClickListener(new IndexedClickListener(10, action));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, this.ui.dpToPx(56));
        params.topMargin = this.ui.dpToPx(8);
        button.setLayoutParams(params);
        return button;
    }
}
