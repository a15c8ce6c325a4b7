/*
 * Measures and places a name view, an optional trailing view and a list of chip views inside this
 * ViewGroup's padding, and mirrors positions for right-to-left layouts. onMeasure decides a
 * LayoutPlan and stores it in layoutState: the cap on the name's width, whether chips stack below
 * the name, and whether they go one per line. onLayout only reads that plan, so a measure pass
 * must come before layout. nameView has to be assigned before either pass.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/** Lays out a name, an optional trailing view and a row of chips that move below the name when they don't fit. */
public final class ChipFlowLayout extends ViewGroup {
    /**
     * Chip views in placement order; every onMeasure measures them and onLayout positions them
     * from the current plan.
     */
    public final ArrayList children;
    /**
     * Plan from the last onMeasure; the initial one (cap 0, not stacked) only applies before the
     * first measure pass.
     */
    public LayoutPlan layoutState;
    /**
     * An UNSPECIFIED spec (size 0, mode 0), so each child measured with it reports its natural
     * size.
     */
    public final int measureSpec;
    /**
     * Floor for the measured height, applied after vertical padding is added.
     */
    public final int minHeight;
    public TextView nameView;
    /**
     * Gap counted between the name/trailing pair and the chips, and only when the chips' total
     * width is nonzero; onLayout inserts no gap because chips are right-aligned.
     */
    public final int spacing;
    public TextView trailingView;

    public ChipFlowLayout(MainActivity activity, int spacing, int minHeight) {
        super(activity);
        this.spacing = spacing;
        this.minHeight = minHeight;
        this.children = new ArrayList();
        this.layoutState = new LayoutPlan(0, false, false);
        this.measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
    }

    /**
     * Returns the name view. If it was never set, Intrinsics.throwUninitializedPropertyAccessException is called with the field name, and should
     * that return, throw null raises a NullPointerException.
     */
    public final View getNameView() {
        TextView nameView = this.nameView;
        if (nameView != null) {
            return nameView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("nameView");
        throw null;
    }

    /**
     * Places a measured child at a horizontal offset from the content start and at an absolute
     * top. In RTL (direction 1) the offset counts from the right padding edge: width 300, right
     * padding 10, offset 20 and child width 50 give left 220. In LTR with left padding 10 the same
     * child gets left 30.
     */
    public final void placeChild(View view, int offset, int top) {
        int measuredWidth = view.getMeasuredWidth();
        int paddingLeft;
        if (getLayoutDirection() == 1) {
            paddingLeft = (getWidth() - getPaddingRight()) - offset - measuredWidth;
        } else {
            paddingLeft = getPaddingLeft() + offset;
        }
        view.layout(paddingLeft, top, measuredWidth + paddingLeft, view.getMeasuredHeight() + top);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Despite their names, paddingLeft is the width minus the left padding and paddingRight is
        // the content width between both paddings; height is the content height.
        int paddingLeft = (right - left) - getPaddingLeft();
        int paddingRight = paddingLeft - getPaddingRight();
        int height = ((bottom - top) - getPaddingTop()) - getPaddingBottom();
        View view = this.trailingView;
        int maxOf = Math.max(getNameView().getMeasuredHeight(), view != null ? view.getMeasuredHeight() : 0);
        // Name and trailing view are centred in the header row when chips are stacked below it,
        // otherwise in the full content height.
        int i = this.layoutState.stacked ? maxOf : height;
        View nameView = getNameView();
        int paddingTop = getPaddingTop();
        placeChild(nameView, 0, (((i - getNameView().getMeasuredHeight()) / 2) + paddingTop));
        if (view != null) {
            int measuredWidth = getNameView().getMeasuredWidth();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            // The trailing view starts right after the name's measured width (already capped by
            // the plan), plus its own left margin when it has margin params.
            int leftMargin = measuredWidth + (marginLayoutParams != null ? marginLayoutParams.leftMargin : 0);
            int paddingTop2 = getPaddingTop();
            placeChild(view, leftMargin, (((i - view.getMeasuredHeight()) / 2) + paddingTop2));
        }
        ArrayList arrayList = this.children;
        if (!arrayList.isEmpty()) {
            LayoutPlan layoutPlan = this.layoutState;
            // Single line: chips sit flush against the right edge in list order, each centred
            // vertically. With content width 280 and chips 60 and 40 wide, the first starts at 180
            // and the second at 240.
            if (!layoutPlan.stacked) {
                Iterator it = arrayList.iterator();
                int i2 = 0;
                while (it.hasNext()) {
                    i2 += ((View) it.next()).getMeasuredWidth();
                }
                int i3 = paddingRight - i2;
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    View view2 = (View) it2.next();
                    int paddingTop3 = getPaddingTop();
                    placeChild(view2, i3, (((height - view2.getMeasuredHeight()) / 2) + paddingTop3));
                    i3 = view2.getMeasuredWidth() + i3;
                }
            } else if (layoutPlan.apart) {
                int paddingTop4 = getPaddingTop() + maxOf;
                Iterator it3 = arrayList.iterator();
                while (it3.hasNext()) {
                    View view3 = (View) it3.next();
                    placeChild(view3, paddingRight - view3.getMeasuredWidth(), paddingTop4);
                    paddingTop4 += view3.getMeasuredHeight();
                }
            } else {
                // Stacked together: one right-aligned chip row whose top sits just below the
                // header row.
                Iterator it4 = arrayList.iterator();
                int i4 = 0;
                while (it4.hasNext()) {
                    i4 += ((View) it4.next()).getMeasuredWidth();
                }
                int i5 = paddingRight - i4;
                Iterator it5 = arrayList.iterator();
                while (it5.hasNext()) {
                    View view4 = (View) it5.next();
                    placeChild(view4, i5, getPaddingTop() + maxOf);
                    i5 = view4.getMeasuredWidth() + i5;
                }
            }
        }
    }

    /**
     * Measures every child at natural size and picks the plan. It then re-measures the name at an
     * exact width no larger than the plan's cap, so the name is cut to fit.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft;
        int size;
        int i;
        Integer num;
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width the available width is a very large constant, so the fit test
        // below passes unless the widths are enormous.
        if (mode == 0) {
            paddingLeft = 536870911;
        } else {
            paddingLeft = (View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()) - getPaddingRight();
        }
        getNameView().measure(this.measureSpec, this.measureSpec);
        int i2 = 0;
        TextView textView = this.trailingView;
        if (textView != null) {
            textView.measure(this.measureSpec, this.measureSpec);
            int measuredWidth = textView.getMeasuredWidth();
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            // The trailing view's footprint counts both horizontal margins here, while onLayout
            // offsets it by its left margin only.
            i = measuredWidth + (marginLayoutParams != null ? marginLayoutParams.leftMargin + marginLayoutParams.rightMargin : 0);
        } else {
            i = 0;
        }
        ArrayList arrayList = this.children;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((View) it.next()).measure(this.measureSpec, this.measureSpec);
        }
        int measuredWidth2 = getNameView().getMeasuredWidth();
        ArrayList<Integer> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            arrayList2.add(Integer.valueOf(((View) it2.next()).getMeasuredWidth()));
        }
        int i3 = 0;
        for (Integer num2 : arrayList2) {
            i3 += num2.intValue();
        }
        // Chips stack below the name when name, trailing view and chips don't fit on one line.
        if (measuredWidth2 + i + (i3 > 0 ? this.spacing + i3 : 0) <= paddingLeft) {
            // Fits: the name keeps its natural width and everything stays on one line.
            this.layoutState = new LayoutPlan(measuredWidth2, false, false);
        } else {
            // Otherwise the name is capped at the space left after the trailing view, never below
            // 0. Example: available 300, name 200, trailing 40, spacing 8 and chips 90 give 338 >
            // 300. The cap becomes 260, the chips stack, and they are not apart because 90 ≤ 300.
            int max = Math.max(0, paddingLeft - i);
            if (i3 == 0) {
                this.layoutState = new LayoutPlan(max, false, false);
            } else {
                // Chips go one per line only when their combined width exceeds the whole available
                // width.
                this.layoutState = new LayoutPlan(max, true, i3 > paddingLeft);
            }
        }
        // 1073741824 is MeasureSpec.EXACTLY. The name is re-measured at min(natural width, cap),
        // so in the example above it stays 200 wide.
        getNameView().measure(View.MeasureSpec.makeMeasureSpec(Math.min(getNameView().getMeasuredWidth(), this.layoutState.nameMax), 1073741824), this.measureSpec);
        int measuredHeight = getNameView().getMeasuredHeight();
        TextView textView2 = this.trailingView;
        int maxOf = Math.max(measuredHeight, textView2 != null ? textView2.getMeasuredHeight() : 0);
        Iterator it3 = arrayList.iterator();
        if (it3.hasNext()) {
            num = Integer.valueOf(((View) it3.next()).getMeasuredHeight());
            while (it3.hasNext()) {
                Integer valueOf = Integer.valueOf(((View) it3.next()).getMeasuredHeight());
                if (num.compareTo(valueOf) < 0) {
                    num = valueOf;
                }
            }
        } else {
            num = null;
        }
        int intValue = num != null ? num.intValue() : 0;
        LayoutPlan layoutPlan = this.layoutState;
        // Content height is the larger of header and tallest chip on one line. When apart, it is
        // the header plus every chip's height; for a single stacked row, the header plus the
        // tallest chip.
        if (!layoutPlan.stacked) {
            size = Math.max(maxOf, intValue);
        } else if (layoutPlan.apart) {
            Iterator it4 = arrayList.iterator();
            while (it4.hasNext()) {
                i2 += ((View) it4.next()).getMeasuredHeight();
            }
            size = i2 + maxOf;
        } else {
            size = maxOf + intValue;
        }
        // An unspecified width reports the name, the trailing view, the spacing and chip widths
        // when chips are present, and the padding. Otherwise the spec's size is taken whatever its mode.
        int size2 = mode == 0 ? getNameView().getMeasuredWidth() + i + (i3 > 0 ? this.spacing + i3 : 0) + getPaddingLeft() + getPaddingRight() : View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size2, Math.max(size + getPaddingTop() + getPaddingBottom(), this.minHeight));
    }
}
