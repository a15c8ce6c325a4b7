/*
 * One member row on a group's info page: the name, an optional role chip and the action links
 * laid out in a line, with the given gap between them and the given minimum height. GroupView
 * keeps the name, chip and actions in the fields.
 */
package app.core;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;

import java.util.ArrayList;

public final class MemberRowLayout extends LinearLayout {
    public final int gap;
    public TextView nameView;
    public TextView roleView;
    public final ArrayList actionViews = new ArrayList();

    public MemberRowLayout(MainActivity activity, int gap, int minHeight) {
        super(activity);
        this.gap = gap;
        setOrientation(HORIZONTAL);
        setGravity(16);
        setMinimumHeight(minHeight);
        setPadding(gap * 3, 0, gap * 3, 0);
    }

    @Override
    public final void addView(View child) {
        // The name takes the room left; the chip and the links follow it with the gap before each.
        if (getChildCount() == 0) {
            super.addView(child, new LinearLayout.LayoutParams(0, -2, 1.0f));
            return;
        }
        LinearLayout.LayoutParams params = child.getLayoutParams() instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) child.getLayoutParams() : new LinearLayout.LayoutParams(-2, -2);
        params.leftMargin = Math.max(params.leftMargin, this.gap);
        super.addView(child, params);
    }
}
