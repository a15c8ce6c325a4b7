/*
 * Draws one of three small graphics, chosen by mode at construction. Mode 0 draws a ring whose
 * look follows a CallSecurityState. Mode 1 draws a fixed line glyph scaled into the view. Any
 * other mode draws a grid of square cells read from a QrBitmap. The untyped payload holds a
 * different object per mode, and onDraw casts it by mode, so mode and payload must always agree;
 * mode 2 also forces a square size in onMeasure.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import app.ghostline.chat.MainActivity;

public final class StatusGlyphView extends View {
    public final Paint paint;
    /**
     * Selects the drawing branch: 0 for the ring, 1 for the glyph, any other value for the grid.
     * It is fixed for the view's lifetime.
     */
    public final int mode;
    /**
     * Holds the CallSecurityState in mode 0 and the glyph dot's fill Paint in mode 1. In mode 2 it
     * holds a QrBitmap, and it stays null until assigned, which skips drawing.
     */
    public Object payload;

    public StatusGlyphView(MainActivity mainActivity, CallSecurityState callSecurityState) {
        super(mainActivity);
        this.mode = 0;
        // Throws NullPointerException on a null state before it is stored.
        callSecurityState.getClass();
        this.payload = callSecurityState;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; style, width and colour are set on each frame in
        // onDraw.
        this.paint = new Paint(1);
        float density = mainActivity.getResources().getDisplayMetrics().density;
    }

    public StatusGlyphView(MainActivity mainActivity, int i) {
        super(mainActivity);
        this.mode = i;
        // Mode 2 gets a single non-antialiased fill paint and leaves payload null. Every other
        // mode gets a round-capped 1.25 stroke paint plus a fill paint of the same colour, stored
        // in payload.
        if (i != 2) {
            this.paint = new Paint(1);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(1.25f);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            this.paint.setColor(-1643790);
            this.payload = new Paint(1);
            ((Paint) this.payload).setStyle(Paint.Style.FILL);
            ((Paint) this.payload).setColor(-1643790);
        } else {
            Paint paint = new Paint();
            this.paint = paint;
            // Antialiasing is off so that adjacent grid cells meet with hard edges rather than
            // blended borders.
            paint.setAntiAlias(false);
            this.paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        switch (this.mode) {
            case 0:
                canvas.getClass();
                CallSecurityState callSecurityState = (CallSecurityState) this.payload;
                CallSecurityState callSecurityState2 = CallSecurityState.RING_SECURE;
                if (callSecurityState == callSecurityState2 || callSecurityState == CallSecurityState.RING_RECONNECTING) {
                    // One unit is 1/170 of the shorter side, and the ring has radius 64 units with
                    // a 10-unit stroke. Its outer edge, at 69 units, therefore stays inside the
                    // 85-unit half side. For a 340 px square the unit is 2, giving radius 128 px
                    // and a 20 px stroke.
                    float min = Math.min(getWidth(), getHeight()) / 170.0f;
                    float width = getWidth() / 2.0f;
                    float height = getHeight() / 2.0f;
                    this.paint.setStyle(Paint.Style.STROKE);
                    this.paint.setStrokeWidth(min * 10.0f);
                    // RING_SECURE draws a solid ring. RING_RECONNECTING draws round-capped dashes,
                    // 46 units on and 26 off. Any other state draws nothing.
                    if (callSecurityState == callSecurityState2) {
                        this.paint.setColor(-12344539);
                        this.paint.setPathEffect(null);
                    } else {
                        this.paint.setColor(-218340);
                        this.paint.setStrokeCap(Paint.Cap.ROUND);
                        this.paint.setPathEffect(new DashPathEffect(new float[]{min * 46.0f, min * 26.0f}, 0.0f));
                    }
                    canvas.drawCircle(width, height, min * 64.0f, this.paint);
                    // Clears the dash so it does not stay on the shared paint for the next frame.
                    this.paint.setPathEffect(null);
                    return;
                }
                return;
            case 1:
                canvas.getClass();
                // The glyph is laid out in a 72 by 64 box. The scale is the smaller of the two fit
                // ratios, and the translate centres the box. For a 144 by 160 view the scale is
                // min(2, 2.5) = 2 and the offset is (0, 16).
                float min2 = Math.min(getWidth() / 72.0f, getHeight() / 64.0f);
                canvas.save();
                canvas.translate((getWidth() - (72 * min2)) / 2.0f, (getHeight() - (64 * min2)) / 2.0f);
                canvas.scale(min2, min2);
                // Draws three nested arches, each from its own moveTo, then three stacked ovals,
                // all with the stroke paint. The dot at (36, 36) uses the fill paint held in
                // payload.
                Path path = new Path();
                path.moveTo(8.0f, 44.0f);
                path.cubicTo(8.0f, 6.0f, 64.0f, 6.0f, 64.0f, 44.0f);
                path.moveTo(20.0f, 46.0f);
                path.cubicTo(15.0f, 6.0f, 57.0f, 6.0f, 52.0f, 46.0f);
                path.moveTo(30.0f, 47.0f);
                path.cubicTo(26.0f, 7.0f, 46.0f, 7.0f, 42.0f, 47.0f);
                canvas.drawPath(path, this.paint);
                canvas.drawOval(new RectF(8.0f, 35.0f, 64.0f, 53.0f), this.paint);
                canvas.drawOval(new RectF(13.0f, 23.0f, 59.0f, 35.0f), this.paint);
                canvas.drawOval(new RectF(22.0f, 14.5f, 50.0f, 21.5f), this.paint);
                canvas.drawCircle(36.0f, 36.0f, 3.0f, (Paint) this.payload);
                canvas.restore();
                return;
            default:
                canvas.getClass();
                FlagSet qrBitmap = (FlagSet) this.payload;
                if (qrBitmap != null) {
                    int i = qrBitmap.count;
                    // Cell size is width/(count+8), which leaves a four-cell margin on every side.
                    // With count 21 and width 290, cells are 10 px and cell (0, 0) spans 40 to
                    // 50.5.
                    float width2 = (float) getWidth() / (i + 8);
                    Paint paint = this.paint;
                    paint.setColor(-1);
                    canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), paint);
                    int i2 = ColorPalette.primary;
                    paint.setColor(-15394790);
                    for (int i3 = 0; i3 < i; i3++) {
                        for (int i4 = 0; i4 < i; i4++) {
                            // bits is row-major: row i3, column i4 sits at index i3*count + i4.
                            if (qrBitmap.bits[(i3 * i) + i4]) {
                                // The extra 0.5 px on the right and bottom makes neighbouring
                                // cells overlap, so no hairline gaps appear at fractional cell
                                // sizes.
                                canvas.drawRect((i4 + 4) * width2, (i3 + 4) * width2, ((i4 + 5) * width2) + 0.5f, ((i3 + 5) * width2) + 0.5f, paint);
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Only mode 2 changes measuring: both dimensions take the size from the width spec, so the
        // grid is square and the height spec is ignored.
        if (this.mode != 2) {
            super.onMeasure(i, i2);
            return;
        }
        int size = View.MeasureSpec.getSize(i);
        setMeasuredDimension(size, size);
    }
}
