/*
 * FrameLayout that measures itself as a fixed square when kind is 0, ignoring the parent's size
 * specs. Any other kind measures as a plain FrameLayout.
 */
package app.core;

import android.content.Context;
import android.widget.FrameLayout;

public final class FixedSizeFrame extends FrameLayout {
    public final int kind;

    public FixedSizeFrame(Context context, int i) {
        super(context);
        this.kind = i;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (this.kind) {
            case 0:
                // Square of 150dp, regardless of the parent's specs.
                Context context = getContext();
                context.getClass();
                // 150dp is converted to pixels using the display density and truncated to an int.
                // At density 2.0 the frame is 300 by 300 px, and at 1.5 it is 225 by 225.
                int size = (int) (150 * context.getResources().getDisplayMetrics().density);
                super.onMeasure(MeasureSpec.makeMeasureSpec(size, 1073741824), MeasureSpec.makeMeasureSpec(size, 1073741824));
                return;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
        }
    }
}
