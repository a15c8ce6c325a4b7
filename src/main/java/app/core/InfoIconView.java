/*
 * Fixed-size view that draws a letter i centred inside a stroked circle, with every size derived
 * from display metrics.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import app.ghostline.chat.MainActivity;

public final class InfoIconView extends View {
    public final Paint ringPaint;
    public final Paint textPaint;

    public final float density;

    public InfoIconView(MainActivity mainActivity) {
        super(mainActivity);
        float f = mainActivity.getResources().getDisplayMetrics().density;
        this.density = f;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the stroke width is 1.4 dp scaled by density.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(-9472648);
        paint.setStrokeWidth(1.4f * f);
        this.ringPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setColor(-9472648);
        paint2.setTextAlign(Paint.Align.CENTER);
        // Text size is 12 sp via scaledDensity, so it follows the font scale; the typeface uses
        // weight 600 and is not italic.
        paint2.setTextSize(mainActivity.getResources().getDisplayMetrics().scaledDensity * 12.0f);
        paint2.setTypeface(Typeface.create(Typeface.create("sans-serif", 0), 600, false));
        this.textPaint = paint2;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        float r = Math.min(getWidth(), getHeight()) / 2.0f;
        // The radius is inset by half the stroke so the ring stays inside the view bounds.
        canvas.drawCircle(cx, cy, r - (this.ringPaint.getStrokeWidth() / 2.0f), this.ringPaint);
        // ascent is negative and descent positive, so this baseline centres the glyph's vertical
        // extent on cy. Example: ascent -11 and descent 3 give a baseline of cy + 4.
        float baseline = cy - ((this.textPaint.ascent() + this.textPaint.descent()) / 2.0f);
        canvas.drawText("i", cx, baseline, this.textPaint);
    }

    /**
     * Ignores the measure specs and always requests a 20 dp square; at density 2.0 that is 40 px.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int px = (int) (20 * this.density);
        setMeasuredDimension(px, px);
    }
}
