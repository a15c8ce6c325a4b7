/*
 * Measures a vertical card holding a status gauge, a text slot and anchored views, and chooses how
 * much of the gauge to show so the children down to cardState.content fit under maxHeight.
 * onMeasure first measures the expanded state and then the text-only collapsed state, both with an
 * unbounded height. It compares those heights, plus a small gap, with maxHeight and picks a
 * RingLayout mode. It applies that mode through expandFull or collapseToText and the gauge cap,
 * then measures once more with the parent's spec. The helpers only change layout params and the
 * gauge cap, so their effect appears at the next measure.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;

import java.util.List;

/** A [LinearLayout] that can shrink the gauge ring to a height cap so the
 *  content below it stays visible on a short viewport. */
public final class CollapsibleLayout extends LinearLayout {
    /// Supplies the hosting activity and the dp-to-px conversion.
    public final AppHub converter;

    /// The card parts this layout sizes. `null` until set.
    public ScreenBuilder cardState;

    /// The height ceiling (px) that the layout will constrain to in
    /// [onMeasure] if [limitEnabled] is true and the value is positive;
    /// otherwise unconstrained.
    public int maxHeight;

    /// True when [maxHeight] should constrain the **next measure pass**.
    /// When false, this is a plain unbounded `LinearLayout`.
    public boolean limitEnabled;

    /// The ring layout mode selected during the most recent measure pass.
    public RingLayout layoutMode;

    /**
     * The converter's first value must be the MainActivity, which becomes this view's context.
     * layoutMode stays NATURAL until the first measure pass.
     */
    public CollapsibleLayout(final AppHub converter) {
        super((MainActivity) converter.first);
        this.converter = converter;
        layoutMode = RingLayout.NATURAL;
    }

    /**
     * Caps the gauge at zero and sets each anchor view's height from its offsetY, converted from
     * dp. Does nothing while cardState is null; cardState's slots must hold the cast types or a
     * ClassCastException follows.
     */
    public final void collapseToText() {
        ScreenBuilder cardState = this.cardState;
        if (cardState == null) {
            return;
        }
        LinearLayout.LayoutParams slotB = (LinearLayout.LayoutParams) cardState.slotB;
        TextView slotA = (TextView) cardState.slotA;

        // Collapse the ring fully and give each anchor its collapsed height.
        ((StatusGaugeView) cardState.owner).setCapHeightPx(0);
        for (final ViewAnchor anchor: (List<ViewAnchor>) cardState.slotC) {
            anchor.view.getLayoutParams().height = toPx(anchor.offsetY);
        }
        // Removes the gap above the text slot. Its height reserves at least one line, because
        // getLineCount returns 0 before the text has a layout. Example: 3 lines of 40 px with 8 px
        // padding above and below give 3 * 40 + 8 + 8 = 136 px.
        slotB.topMargin = toPx(0);
        // Size the text slot to fit its lines (at least one).
        slotB.height = Math.max(toPx(0),
                Math.max(1, slotA.getLineCount()) * slotA.getLineHeight()
                        + slotA.getCompoundPaddingTop() + slotA.getCompoundPaddingBottom());
    }

    /**
     * Reverses collapseToText: the gauge is uncapped, anchor heights come from offsetX, the text
     * slot gets a 4 dp top margin, and its height wraps its content.
     */
    public final void expandFull() {
        ScreenBuilder cardState = this.cardState;
        if (cardState == null) {
            return;
        }
        LinearLayout.LayoutParams slotB = (LinearLayout.LayoutParams) cardState.slotB;

        // Uncapped ring.
        ((StatusGaugeView) cardState.owner).setCapHeightPx(Integer.MAX_VALUE);
        for (final ViewAnchor anchor: (List<ViewAnchor>) cardState.slotC) {
            anchor.view.getLayoutParams().height = toPx(anchor.offsetX);
        }
        slotB.topMargin = toPx(4);
        slotB.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /// Converts from dip (density scaled pixels) to screen pixel, for layout.
    public final int toPx(final int dp) { return converter.dpToPx(dp); }

    /**
     * Starts from the top padding and adds each visible child's measured height and vertical
     * margins, stopping after cardState.content. It reads measured heights, so a measure pass must
     * run first. If content is not a child, every child is counted.
     */
    public final int measureContentHeight(final ScreenBuilder cardState) {
        int total = getPaddingTop();
        final int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            final View childView = getChildAt(index);
            if (childView.getVisibility() != View.GONE) {
                final LinearLayout.LayoutParams childParams =
                        (LinearLayout.LayoutParams) childView.getLayoutParams();
                total += childView.getMeasuredHeight()
                        + childParams.topMargin + childParams.bottomMargin;
            }
            // The stop check also runs when content is GONE; its height is then left out, but
            // later children are still not counted.
            if (childView == (View) cardState.content) {
                break;
            }
        }
        return total;
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Every pass begins by expanding, so a collapse left over from an earlier pass never leaks
        // into the natural heights measured below.
        final ScreenBuilder cardState = this.cardState;

        // Always measure the largest ring.
        expandFull();

        // When layout constraints are not enabled...
        if (cardState == null || !limitEnabled || maxHeight <= 0) {
            // ...the parent layout can be wrap-content.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Also reached when cardState is null, so layoutMode is reset even though nothing was
            // sized.
            layoutMode = RingLayout.NATURAL;
            return;
        }

        final StatusGaugeView gauge = (StatusGaugeView) cardState.owner;

        // Measure with an unbounded height.
        final int unspecifiedHeightSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets children report their full natural height, which the fit test needs.
        // The parent's own spec is used only in the last pass.
        super.onMeasure(widthMeasureSpec, unspecifiedHeightSpec);

        // First pass: measure at the full ring to learn the natural heights.
        final int fullContentPx = measureContentHeight(cardState);
        // Read right after the full-size measure and before collapseToText changes the params.
        final int fullGaugeHeightPx = gauge.getMeasuredHeight();

        // Collapse to text (ring gives up all its height).
        collapseToText();

        // Measure the collapsed state.
        super.onMeasure(widthMeasureSpec, unspecifiedHeightSpec);
        // The height with the gauge capped at zero and the text slot sized to its lines.
        final int collapsedContentPx = measureContentHeight(cardState);

        // Thresholds.
        final int minRingPx = toPx(96);
        final int minGapPx = toPx(8);

        // spend everything up to this height.
        final int availableHeightPx = maxHeight;

        // Decide the layout after full measuring.
        final TokenGate plan;
        // Example with 600 px available and a 16 px gap. Full content of 700 px with a 400 px
        // gauge gives a deficit of 116 and a target of 284, which is kept if it is at least
        // minRingPx. With a 300 px gauge the target is 184, below a 192 px minimum, so dropping
        // the ring is tried next: 700 - 300 + 16 = 416 <= 600 fits. The collapsed check comes only
        // after that.
        if (!limitEnabled || availableHeightPx <= 0 ||
                fullContentPx + minGapPx <= availableHeightPx) {
            // Fits even at full size.
            plan = new TokenGate(RingLayout.NATURAL, fullGaugeHeightPx);
        } else {
            // Does not fit: first check if shrinking only the ring can solve
            // it. If the target is at least [minRingPx], it is a good one.
            final int deficitPx = (fullContentPx + minGapPx) - availableHeightPx;
            final int targetPx = fullGaugeHeightPx - deficitPx;
            if (targetPx >= minRingPx) {
                plan = new TokenGate(RingLayout.SHRINK, targetPx);
            } else if (fullContentPx - fullGaugeHeightPx + minGapPx <= availableHeightPx) {
                // Without the ring everything else fits.
                plan = new TokenGate(RingLayout.NO_RING, 0);
            } else if (collapsedContentPx + minGapPx <= availableHeightPx) {
                // The collapsed layout fits.
                plan = new TokenGate(RingLayout.COMPACT, 0);
            } else {
                // Nothing fits: scroll.
                plan = new TokenGate(RingLayout.SCROLL, 0);
            }
        }

        // Apply plan and measure again.
        final RingLayout mode = layoutMode = (RingLayout) plan.owner;
        // Switches on the mode's ordinal. Ordinal 0 expands; 1 expands and caps the gauge at
        // plan.token; 2 expands with a zero cap; 3 and 4 collapse to text.
        switch (mode.ordinal()) {
            case 0 -> {
                // Full layout.
                expandFull();
            }
            case 1 -> {
                // Respect the targeted height.
                expandFull();
                gauge.setCapHeightPx(plan.token);
            }
            case 2 -> {
                // Keep the layout expanded but drop the ring.
                expandFull();
                gauge.setCapHeightPx(0);
            }
            case 3, 4 -> {
                // Collapse to text.
                collapseToText();
            }
        }
        // The final measure uses the parent's spec on the params set by the chosen plan.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
