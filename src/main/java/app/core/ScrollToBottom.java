/*
 * Scrolls the ScrollView found inside a ClaimPanel container to a target offset, capped at the
 * bottom, or straight to the bottom when the page has failed.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public final class ScrollToBottom implements Runnable {

    public final ClaimPanel owner;
    public final FrameLayout container;
    public final ClaimPageSpec info;
    public final int target;

    public ScrollToBottom(ClaimPanel claimPanel, FrameLayout frameLayout, ClaimPageSpec claimPageSpec, int i) {
        this.owner = claimPanel;
        this.container = frameLayout;
        this.info = claimPageSpec;
        this.target = i;
    }

    @Override
    public final void run() {
        int i;
        ScrollView sv = ClaimPanel.findScrollView(this.container);
        if (sv != null) {
            View child = sv.getChildAt(0);
            int h = child != null ? child.getHeight() : 0;
            // The furthest scroll is content height minus viewport height, floored at 0. A child
            // 1200 px tall in an 800 px view gives 400; a missing child gives 0, which keeps the
            // view at the top.
            int maxY = Math.max(0, h - sv.getHeight());
            if (this.info.failed == null) {
                // With no failure the target is capped at maxY, so a target of 600 in that example
                // lands on 400.
                i = Math.min(this.target, maxY);
            } else {
                i = maxY;
            }
            sv.scrollTo(0, i);
        }
    }
}
