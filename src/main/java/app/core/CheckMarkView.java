/*
 * Draws a small icon made of a circle, three line segments and an optional polyline, using shape
 * tables from ChatUtils2, scaled and centred in the view.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.ghostline.chat.MainActivity;

public final class CheckMarkView extends View {
    public final Paint primaryPaint;
    public final Paint secondaryPaint;
    public final boolean showExtra;

    /**
     * Paint(1) is ANTI_ALIAS_FLAG; both paints use round caps and joins and differ only in colour.
     */
    public CheckMarkView(MainActivity mainActivity, boolean z, int i, int i2) {
        super(mainActivity);
        this.showExtra = z;
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(i);
        this.primaryPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setStrokeJoin(Paint.Join.ROUND);
        paint2.setColor(i2);
        this.secondaryPaint = paint2;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        // Fits a 24-unit box into the smaller side and centres it; a 48x36 view gives a scale of
        // 1.5, a box 36px wide and an x offset of 6.
        float min = Math.min(getWidth(), getHeight()) / 24.0f;
        canvas.save();
        canvas.translate((getWidth() - (24 * min)) / 2.0f, (getHeight() - (24 * min)) / 2.0f);
        canvas.scale(min, min);
        Paint paint = this.primaryPaint;
        // Stroke width is set in the 24-unit space, so lines thicken as the view grows.
        paint.setStrokeWidth(1.75f);
        Paint paint2 = this.secondaryPaint;
        paint2.setStrokeWidth(1.75f);
        float[] fArr = ChatUtils2.CIRCLE_SPEC;
        canvas.drawCircle(fArr[0], fArr[1], fArr[2], paint);
        Path path = new Path();
        // sizeTable holds three segments of four floats each (x1, y1, x2, y2), so it needs at
        // least twelve values.
        for (int i = 0; i < 3; i++) {
            float[] fArr2 = ChatUtils2.POLYGON_POINTS;
            int i2 = i * 4;
            path.moveTo(fArr2[i2], fArr2[i2 + 1]);
            path.lineTo(fArr2[i2 + 2], fArr2[i2 + 3]);
        }
        canvas.drawPath(path, paint);
        // The three-point polyline from spacing is drawn in the secondary colour, and only when
        // showExtra is set.
        if (this.showExtra) {
            Path path2 = new Path();
            float[] fArr3 = ChatUtils2.TRIANGLE_POINTS;
            path2.moveTo(fArr3[0], fArr3[1]);
            path2.lineTo(fArr3[2], fArr3[3]);
            path2.lineTo(fArr3[4], fArr3[5]);
            canvas.drawPath(path2, paint2);
        }
        canvas.restore();
    }
}
