/*
 * Lets one designated TextView in this LinearLayout shrink so that its siblings keep their natural
 * widths. Before the normal LinearLayout pass, onMeasure measures every other visible child without
 * limits. It then sums their widths, every visible child's margins and this layout's padding, and caps the
 * target's max width at what the parent offers minus that sum. The flex field is read on each
 * measure, so a new value takes effect only on the next layout pass.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TextFlexLayout extends LinearLayout {

    /**
     * The child whose width is capped. A null value, or a view that is not a TextView, turns the
     * cap off, and measuring goes straight to LinearLayout.
     */
    public View flex;

    public TextFlexLayout(Context context) {
        super(context);
    }

    /** Caps the max width of the [flex] view, when it is a TextView, at the requested width minus the padding,
     *  the widths of all other visible children (measured unconstrained) and the margins of every visible child. */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View flexible = flex;
        TextView target = flexible instanceof TextView tv ? tv : null;
        // Only cap a finite width; with UNSPECIFIED there is nothing to fit into.
        boolean finite = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        if (target != null && finite) {
            int fixed = getPaddingLeft() + getPaddingRight();
            int n = getChildCount();
            for (int i = 0; i < n; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) continue;
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : null;
                if (child != target) {
                    // With an UNSPECIFIED parent spec, a child with an exact layout width is
                    // measured at that width, and wrap_content or match_parent children are
                    // measured at their natural size. A child with no layout params counts as
                    // wrap_content.
                    int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    child.measure(
                        getChildMeasureSpec(unspecified, 0, child.getLayoutParams() != null ? child.getLayoutParams().width : ViewGroup.LayoutParams.WRAP_CONTENT),
                        getChildMeasureSpec(unspecified, 0, child.getLayoutParams() != null ? child.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT));
                    fixed += child.getMeasuredWidth();
                }
                // Margins are added for every visible child, the target included, because the target's own
                // margins also take up row space.
                fixed += (mlp != null ? mlp.leftMargin : 0) + (mlp != null ? mlp.rightMargin : 0);
            }
            // Example: 400px offered, 16px padding, one 120px sibling with 8px margins on each
            // side, and a target with no margins give fixed 152 and a cap of 248. If the siblings
            // alone exceed 400, the cap is clamped to 0 rather than going negative.
            int free = MeasureSpec.getSize(widthMeasureSpec) - fixed;
            target.setMaxWidth(free >= 0 ? free : 0);
        }
        // The regular pass still runs afterwards and measures all children again, this time with
        // the cap in place.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final View getFlex() { return flex; }

    public final void setFlex(View view) { flex = view; }
}
