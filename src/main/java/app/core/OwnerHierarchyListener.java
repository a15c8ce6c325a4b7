/*
 * Tells the conversation screen's activity of a layout change whenever a child added to the
 * watched ViewGroup fills its parent in both directions. Removals are ignored.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

public final class OwnerHierarchyListener
implements ViewGroup.OnHierarchyChangeListener {
    public final ConversationScreen owner;

    public OwnerHierarchyListener(ConversationScreen conversationScreen) {
        this.owner = conversationScreen;
    }

    @Override
    public void onChildViewAdded(View view, View view2) {
        if (view2 == null) return;
        ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
        if (layoutParams == null) return;
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so a child that fixes or wraps either
        // dimension returns early.
        if (layoutParams.width != -1) return;
        if (layoutParams.height != -1) return;
        this.owner.screenHost.activity.onLayoutChanged();
    }

    @Override
    public void onChildViewRemoved(View view, View view2) {
    }
}
