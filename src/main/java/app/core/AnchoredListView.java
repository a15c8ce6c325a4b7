/*
 * A list view that stays pinned to its last row until the user interacts with it. anchor.enabled
 * is switched on when the view is attached. It is cleared by a touch down, a generic scroll, a key
 * press or an accessibility action. While it is on and the view is in touch mode, every layout
 * pass selects the final adapter position first. All scroll listeners run through one
 * ScrollListenerGroup installed in the constructor, and setOnScrollListener appends to that group
 * instead of replacing it.
 */
package app.core;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import app.ghostline.chat.MainActivity;

import java.util.Arrays;

public final class AnchoredListView extends ListView {
    public final CameraFlags2 anchor;
    public final ScrollListenerGroup scrolls;

    public AnchoredListView(MainActivity mainActivity) {
        super(mainActivity);
        this.anchor = new CameraFlags2();
        ScrollListenerGroup scrollListenerGroup = new ScrollListenerGroup();
        AbsListView.OnScrollListener[] onScrollListenerArr = new AbsListView.OnScrollListener[0];
        scrollListenerGroup.listeners = onScrollListenerArr;
        this.scrolls = scrollListenerGroup;
        // The group is handed to super directly because the overridden setOnScrollListener would
        // instead append the group to its own listener array.
        super.setOnScrollListener(scrollListenerGroup);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // ACTION_DOWN (0) marks the start of a user gesture, which releases the anchor.
        if (motionEvent.getActionMasked() == 0) {
            this.anchor.enabled = false;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public final CameraFlags2 getAnchor$app_release() {
        return this.anchor;
    }

    public final ScrollListenerGroup getScrolls$app_release() {
        return this.scrolls;
    }

    @Override // android.widget.AbsListView
    public final void layoutChildren() {
        int count;
        Adapter adapter = getAdapter();
        if (adapter != null) {
            count = adapter.getCount();
        } else {
            count = 0;
        }
        // The adapter count includes headers and footers, so they are subtracted only to test that
        // real rows exist. For example, a count of 5 with one header and no footer leaves 4 rows,
        // and position 4 is selected.
        if (isInTouchMode() && this.anchor.enabled && count - getHeaderViewsCount() - getFooterViewsCount() > 0) {
            // Selection is set before super.layoutChildren so that this same pass lays out around
            // the last position.
            setSelection(count - 1);
        }
        super.layoutChildren();
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.anchor.enabled = true;
    }

    @Override // android.view.View
    public final boolean onGenericMotionEvent(MotionEvent motionEvent) {
        // ACTION_SCROLL (8), such as a mouse wheel, also releases the anchor.
        if (motionEvent.getActionMasked() == 8) {
            this.anchor.enabled = false;
        }
        return super.onGenericMotionEvent(motionEvent);
    }

    @Override // android.view.View
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        this.anchor.enabled = false;
        return super.onKeyDown(i, keyEvent);
    }

    @Override // android.view.View
    public final boolean performAccessibilityAction(int i, Bundle bundle) {
        this.anchor.enabled = false;
        return super.performAccessibilityAction(i, bundle);
    }

    @Override // android.widget.AbsListView
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        ScrollListenerGroup scrollListenerGroup = this.scrolls;
        // Listeners are matched by identity, so registering the same instance twice has no effect.
        // Listeners are only ever appended, never removed.
        if (listener != null) {
            AbsListView.OnScrollListener[] onScrollListenerArr = scrollListenerGroup.listeners;
            boolean z = true;
            int length = onScrollListenerArr.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    z = false;
                    break;
                } else if (onScrollListenerArr[i] == listener) {
                    break;
                } else {
                    i++;
                }
            }
            if (z) {
                return;
            }
            AbsListView.OnScrollListener[] onScrollListenerArr2 = scrollListenerGroup.listeners;
            int length2 = onScrollListenerArr2.length;
            // A new array one slot longer is built and then assigned, so the group's array
            // reference is replaced rather than changed in place.
            Object[] copyOf = Arrays.copyOf(onScrollListenerArr2, length2 + 1);
            copyOf[length2] = listener;
            AbsListView.OnScrollListener[] elements = (AbsListView.OnScrollListener[]) copyOf;
            scrollListenerGroup.listeners = elements;
            return;
        }
        // A null listener leaves the group unchanged, so passing null does not clear the listeners
        // already registered.
        scrollListenerGroup.getClass();
    }
}
