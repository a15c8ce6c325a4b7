/*
 * The constructor prepares an anti-aliased stroke paint in the given colour and adds a 22 dp
 * IconView child. onMeasure forces both sides to sizeDp, and onDraw strokes a circle fitted inside
 * the smaller side.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.ghostline.chat.MainActivity;

/* stroked circle around a centred icon; the size is given in dp */
public final class RingIndicator extends FrameLayout {
    public final Paint strokePaint;
    public final int sizeDp;
    public final float strokeWidthDp;

    public RingIndicator(MainActivity activity, IconKind kind, int color, int sizeDp) {
        super(activity);
        this.sizeDp = sizeDp;
        this.strokeWidthDp = 1.5F;
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(color);
        // The stroke is 1.5 dp converted to pixels by screen density, the same width strokeWidthDp
        // supplies to onDraw.
        strokePaint.setStrokeWidth(1.5F * activity.getResources().getDisplayMetrics().density);
        // draw the ring ourselves; FrameLayout skips onDraw for plain
        // containers unless willNotDraw is forced off
        setWillNotDraw(false);
        int glyphPx = (int) (22 * activity.getResources().getDisplayMetrics().density);
        IconView icon = new IconView(activity, kind, color);
        LayoutParams glyphParams = new LayoutParams(glyphPx, glyphPx, Gravity.CENTER);
        addView(icon, glyphParams);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float w = Math.min(getWidth(), getHeight());
        float density = getContext().getResources().getDisplayMetrics().density;
        // keep the whole stroke inside the view bounds
        float radius = (w - strokeWidthDp * density) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, strokePaint);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // Parent constraints are ignored: sizeDp 40 at density 2.5 gives exactly 100 by 100 px.
        int px = (int) (sizeDp * getContext().getResources().getDisplayMetrics().density);
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY));
    }
}
