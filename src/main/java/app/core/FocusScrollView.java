/*
 * A ScrollView that keeps the card holding the focused view on screen when focus moves, when a
 * child asks for a rectangle, and after its own height changes. onMeasure pushes the available
 * height and keyboard state into a CollapsibleLayout child. onSizeChanged marks a scroll as
 * pending, and the next onLayout either jumps to the top or brings the focused card into view.
 * Smooth scrolling is off, so every adjustment lands at once.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.widget.ScrollView;

import app.ghostline.chat.MainActivity;

/**
 * A [ScrollView] that keeps the card holding the focused view on screen.
 */
public final class FocusScrollView extends ScrollView {
    public FocusScrollView(MainActivity context) {
        super(context);
        setSmoothScrollingEnabled(false);
    }

    private final int getMargin() {
        // 8dp rounded to pixels, which is 22px at density 2.75.
        return Math.round(getResources().getDisplayMetrics().density * 8);
    }

    /** Scrolls so the card around the given view is visible, never past the card's top. */
    public final void ensureVisible(View view) {
        // Climbs parents until it reaches a ContainerFrame, this view or a non-View parent; when
        // no card is found nothing scrolls.
        while (view != null && view != this && !(view instanceof ContainerFrame)) {
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        ContainerFrame card = view instanceof ContainerFrame ? (ContainerFrame) view : null;

        // A zero height means layout has not run yet, so no offsets are computed.
        if (card != null && card.getHeight() != 0 && getHeight() != 0) {
            Rect rectangle = new Rect(0, 0, card.getWidth(), card.getHeight());
            offsetDescendantRectToMyCoords(card, rectangle);
            int top = rectangle.top;
            int bottom = rectangle.bottom;
            int scrollY = getScrollY();
            int height = getHeight();
            int margin = getMargin();

            // Example with scrollY 100, height 800 and margin 22: a card from 600 to 1000 spills
            // 122 and scrolls down 122, while a card from 300 to 1500 spills 622 but scrolls only
            // 200, which leaves its top at the viewport top.
            int delta = 0;
            if (top < scrollY) {
                delta = top - scrollY;
            } else {
                int overflow = ((bottom + margin) - (height + scrollY));    // how much the card spills below the visible area
                if (overflow > 0) {
                    delta = Math.min(overflow, top - scrollY);    // scroll down, but not past the card's top
                }

            }

            if (delta != 0) {
                scrollBy(0, delta);
            }

        }
    }

    public boolean pendingScroll;

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (pendingScroll) {
            pendingScroll = false;
            View childAt = getChildAt(0);
            CollapsibleLayout what = childAt instanceof CollapsibleLayout ? (CollapsibleLayout) childAt : null;

            // A CollapsibleLayout that is limited for the keyboard and not in SCROLL mode sends
            // the view back to the top; otherwise the focused card is brought into view.
            if (what != null && what.limitEnabled && what.layoutMode != RingLayout.SCROLL) {
                scrollTo(0, 0);
            } else {
                ensureVisible(findFocus());
            }
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        View item = getChildAt(0);
        CollapsibleLayout view = item instanceof CollapsibleLayout ? (CollapsibleLayout) item : null;
        if (view != null) {
            int size;
            // Mode 0 is MeasureSpec.UNSPECIFIED, for which the child is given a max height of 0.
            if (View.MeasureSpec.getMode(heightSpec) == 0) {
                size = 0;
            } else {
                size = View.MeasureSpec.getSize(heightSpec);
            }
            WindowInsets insets = getRootWindowInsets();
            boolean openKeyboard = (insets != null && insets.isVisible(WindowInsets.Type.ime()));
            // The child relayouts only when the height or keyboard state changes, and this runs
            // before super.onMeasure so the child is measured with the new values.
            if (size != view.maxHeight || openKeyboard != view.limitEnabled) {
                view.maxHeight = size;
                view.limitEnabled = openKeyboard;
                view.forceLayout();
            }

        }

        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (h != oldh) {
            pendingScroll = true;
        }
    }

    @Override
    public final void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        ensureVisible(focused);
    }

    @Override
    public final boolean requestChildRectangleOnScreen(View child, Rect r, boolean immediately) {
        child.getClass();
        r.getClass();
        // Passes true for immediately whatever the caller asked, then applies the card rule, which
        // can scroll further than the bare rectangle needs.
        boolean bl = super.requestChildRectangleOnScreen(child, r, true);
        ensureVisible(findFocus());
        return bl;
    }
}
