/*
 * Frame that sizes a text view to its text and positions a separate content view beside it, using
 * rectangles from ChatUtils.computeSliderRects. onMeasure measures the text width and the width of
 * the first TextView inside content, caps the text view's width, and measures content to an exact
 * size. onLayout then recomputes the rectangles with the actual width and places content. Both
 * passes share the cached text and child widths, so layout depends on a preceding measure pass.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class AutoSizeTextFrame extends FrameLayout {

    /**
     * When null, the text view fills the width and onLayout places nothing.
     */
    public View content;
    public long timestamp;
    /**
     * Set in onMeasure from the text view's paint and reused in onLayout.
     */
    public float textWidth;
    /**
     * Width of the first TextView child of content; 0 when content is not a ViewGroup or has no
     * TextView child.
     */
    public float childWidth;
    public final TextView textView;

    public AutoSizeTextFrame(MainActivity activity, TextView textView) {
        super(activity);
        this.textView = textView;
    }

    /**
     * Passed to computeSliderRects with each call so the rectangles follow the screen density.
     */
    private final float getDensity() {
        return this.getResources().getDisplayMetrics().density;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View content;
        super.onLayout(changed, left, top, right, bottom);
        View child = this.content;
        if (child != null) {
            // This local is the frame's first child, used only for its top; the view actually
            // positioned is the content field.
            content = this.getChildAt(0);
            if (content != null) {
                // Vertical anchor is the middle of the text view, offset by the first child's top
                ScaledList endX = ChatUtils.computeSliderRects(right - left,
                        this.textWidth,
                        this.getDensity(),
                        this.childWidth,
                        ((float) content.getTop()) + ((float) (this.textView.getBottom() + this.textView.getTop()) / 2.0f));
                Insets2 rects = (Insets2) endX.items;
                // Rounding the rectangle's left and top to whole pixels places content at its
                // measured size from that corner.
                int x = Math.round(rects.left);
                int y = Math.round(rects.top);
                child.layout(x, y, child.getMeasuredWidth() + x, child.getMeasuredHeight() + y);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = this.content;
        CharSequence text = this.textView.getText();
        String label = text != null ? text.toString() : null;
        this.textWidth = this.textView.getPaint().measureText(label == null ? "" : label);
        this.childWidth = 0.0f;
        ViewGroup group = content instanceof ViewGroup ? (ViewGroup) content : null;
        if (group != null) {
            IntRange indices = RangesKt.until(0, group.getChildCount());
            ArrayList children = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
            IntIterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                children.add(group.getChildAt(iterator.nextInt()));
            }
            ArrayList textViews = new ArrayList();
            for (Object child : children) {
                if (!(child instanceof TextView)) continue;
                textViews.add(child);
            }
            TextView first = (TextView) CollectionsKt.firstOrNull(textViews);
            if (first != null) {
                // Passing 0 for both specs measures unconstrained, so childWidth is the TextView's
                // natural width.
                first.measure(0,
                        0);
                this.childWidth = (float) first.getMeasuredWidth();
            }
        }
        ScaledList result = ChatUtils.computeSliderRects(MeasureSpec.getSize(widthMeasureSpec),
                this.textWidth,
                this.getDensity(),
                this.childWidth,
                0.0f);
        ViewGroup.LayoutParams params = this.textView.getLayoutParams();
        if (params != null) {
            int width;
            // −1 is MATCH_PARENT, used when there is no content to leave room for.
            if (content == null) {
                width = -1;
            } else {
                float measured = this.textWidth;
                float limit = result.scale;
                // Text that fits is rounded up, and wider text is capped by rounding the limit
                // down: 120.3 under 200 gives 121, while 250 under 200.7 gives 200.
                width = (int) (measured <= limit ? Math.ceil(measured) : Math.floor(limit));
            }
            params.width = width;
        }
        super.onMeasure(widthMeasureSpec,
                heightMeasureSpec);
        if (content != null) {
            float density = this.getDensity();
            Insets2 insets = (Insets2) ChatUtils.computeSliderRects(MeasureSpec.getSize(widthMeasureSpec),
                    this.textWidth,
                    density,
                    this.childWidth,
                    0.0f).items;
            // 1073741824 is MeasureSpec.EXACTLY, so content is forced to the width and height of
            // its rectangle.
            content.measure(MeasureSpec.makeMeasureSpec(Math.round(insets.right - insets.left),
                    1073741824),
                    MeasureSpec.makeMeasureSpec(Math.round(insets.bottom - insets.top),
                            1073741824));
        }
    }
}
