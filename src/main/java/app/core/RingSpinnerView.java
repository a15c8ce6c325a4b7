/*
 * Draws a round badge made of a filled disc, a thin outline ring and dashed concentric circles
 * described by the RingPicture it is given. Each draw converts ring percentages into dash lengths
 * in dp, then scales them to pixels. Each circle is stroked under its own rotation. One Paint is
 * reused for every shape, so each step sets the style, color and effect it needs.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class RingSpinnerView extends View {
    public final int dotColor;
    public final float density;
    public final Paint paint;
    public final int ringColor;
    public final RingPicture shown;

    public RingSpinnerView(Context ctx, RingPicture shown, int mode) {
        super(ctx);
        // Bit 4 of mode picks between two outline colors; other bits are ignored.
        int i9 = (mode & 4) != 0 ? -14210000 : -14012623;
        this.shown = shown;
        this.ringColor = i9;
        this.dotColor = -1643790;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths circle edges.
        this.paint = new Paint(1);
        // Density converts dp to pixels; ring sizes below are computed in dp and multiplied by it
        // when drawn.
        this.density = ctx.getResources().getDisplayMetrics().density;
    }

    public final RingPicture getShown() {
        return this.shown;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float min = Math.min(width, height);
        float f8 = width / 2.0f;
        float f9 = height / 2.0f;
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(-15394790);
        canvas.drawCircle(f8, f9, min / 2.0f, paint);
        paint.setStyle(Paint.Style.STROKE);
        float f10 = this.density;
        paint.setStrokeWidth(f10);
        paint.setColor(this.ringColor);
        // The outline radius is inset by half the stroke width, so the one-dp stroke stays inside
        // the filled disc.
        canvas.drawCircle(f8, f9, (min / 2.0f) - (f10 / 2.0f), paint);
        // f11 is the view's smaller side in dp and f12 is half of it; a 200 px view at density 2
        // gives 100 and 50.
        float f11 = min / f10;
        paint.setStrokeCap(Paint.Cap.ROUND);
        RingPicture ringPicture = this.shown;
        float f12 = f11 / 2.0f;
        Iterable rings = ringPicture.rings;
        ArrayList<RingDraw> ringsPx = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rings, 10));
        int i12 = 0;
        for (Object ringSpec : rings) {
            int i13 = i12 + 1;
            // Guards against the index counter wrapping negative past Integer.MAX_VALUE.
            if (i12 < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            RingSpec ringSpec2 = (RingSpec) ringSpec;
            // Continuing the example with radiusFrac 0.5, arcPct 10, gapPct 5 and offsetPct 10
            // gives radius 25 dp and circumference about 157.08. The dash is then 15.71, the gap
            // 7.85 and the period 23.56, with a raw phase of -15.71 that wraps to 7.85.
            float f13 = ringSpec2.radiusFrac * f12;
            float f14 = (float) (f13 * 6.283185307179586d);
            float f15 = (ringSpec2.arcPct * f14) / 100.0f;
            float f16 = (ringSpec2.gapPct * f14) / 100.0f;
            float f17 = f15 + f16;
            float f18 = (-f14) * ringSpec2.offsetPct;
            float f19 = f18 / 100.0f;
            float f20 = f19 % f17;
            // Java's % keeps the dividend's sign, so a negative remainder is shifted up into [0,
            // period).
            if (f20 < 0.0f) {
                f20 += f17;
            }
            float f21 = f20;
            // Views wider than 60 dp get thicker dots; the first ring is fully opaque and later
            // ones use 0.85 alpha.
            ringsPx.add(new RingDraw(f13, f11 > 60.0f ? 2.6f : 1.8f, i12 == 0 ? 1.0f : 0.85f, f15, f16, f21, ringSpec2.rotationDeg));
            i12 = i13;
        }
        for (RingDraw ringDraw : ringsPx) {
            paint.setStrokeWidth(ringDraw.strokeWidth * this.density);
            paint.setColor(this.dotColor);
            paint.setAlpha(Math.round(ringDraw.alpha * 255.0f));
            paint.setPathEffect(new DashPathEffect(new float[]{ringDraw.dashOn * this.density, ringDraw.dashOff * this.density}, ringDraw.phase * this.density));
            // save and restore confine each ring's rotation about the center to that ring alone.
            canvas.save();
            canvas.rotate(ringDraw.rotationDeg, f8, f9);
            Path path = new Path();
            path.addCircle(f8, f9, ringDraw.radius * this.density, Path.Direction.CW);
            canvas.drawPath(path, paint);
            canvas.restore();
        }
        // Clears the dash effect and resets the cap so the shared paint does not carry them into
        // the next draw.
        paint.setPathEffect(null);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }
}
