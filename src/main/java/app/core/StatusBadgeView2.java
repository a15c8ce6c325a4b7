/*
 * A custom View with two modes fixed by its constructor. The String constructor (mode 0) parses up
 * to eight hex digits into samples, then draws a smoothed orange curve over a fading fill with a
 * dot on each sample; it measures like a plain View. The StatusIcon constructor (mode 1) measures
 * as a 110 dp square and draws a ring plus a mark picked by the icon's ordinal, in a 110-unit
 * space scaled to the width. data holds the int[] or the StatusIcon, and the three Paints take
 * different roles in each mode.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.ghostline.chat.MainActivity;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/** Draws either a small waveform from eight hex digits or a round status badge. */
public final class StatusBadgeView2 extends View {
    private static final int ORANGE = 0xFFFCAB1C;
    /**
     * In mode 0 these are the curve stroke, the banded fill and the sample dots; in mode 1 they
     * are the ring, the mark strokes and the dot under the bar.
     */
    public final Paint strokePaint, fillPaint, accentPaint;
    /**
     * An int[8] in mode 0 and a StatusIcon in mode 1; onDraw and drawWaveform cast it according to
     * mode.
     */
    public final Serializable data;
    public final float density;
    public final int mode;

    public StatusBadgeView2(MainActivity activity, String hex) throws IOException {
        super(activity);
        this.mode = 0;
        // Eight hex digits with spaces ignored; missing or invalid digits count as zero.
        var compact = new StringBuilder();
        // Spaces are removed first, so "ab cd" is read as the digits abcd.
        for (int i = 0; i < hex.length(); i++) {
            char ch = hex.charAt(i);
            if (ch != ' ') {
                compact.append(ch);
            }
        }
        String digits = compact.toString();
        int[] samples = new int[8];
        // For example, "1a F" gives samples 1, 10, 15, 0, 0, 0, 0, 0. Digits past the eighth are
        // ignored, and any non-hex character still takes a slot but counts as 0.
        for (int i = 0; i < 8; i++) {
            int value = 0;
            if (i < digits.length()) {
                char ch = digits.charAt(i);
                if (ch >= '0' && ch <= '9') {
                    value = ch - '0';
                } else if (ch >= 'a' && ch <= 'f') {
                    value = ch - 'a' + 10;
                } else if (ch >= 'A' && ch <= 'F') {
                    value = ch - 'A' + 10;
                }
            }
            samples[i] = value;
        }
        this.data = samples;
        this.density = activity.getResources().getDisplayMetrics().density;
        var ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        ink.setStyle(Paint.Style.STROKE);
        ink.setStrokeCap(Paint.Cap.ROUND);
        ink.setStrokeJoin(Paint.Join.ROUND);
        ink.setColor(ORANGE);
        this.strokePaint = ink;
        var shade = new Paint();
        shade.setStyle(Paint.Style.FILL);
        this.fillPaint = shade;
        var dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot.setStyle(Paint.Style.FILL);
        dot.setColor(ORANGE);
        this.accentPaint = dot;
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public StatusBadgeView2(MainActivity activity, StatusIcon status) {
        super(activity);
        this.mode = 1;
        this.data = status;
        this.density = activity.getResources().getDisplayMetrics().density;
        var ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        // These pixel widths are overwritten with 7 and 5 in onDraw, where the canvas is already
        // scaled to the 110-unit space.
        ring.setStrokeWidth(7f * density);
        ring.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint = ring;
        var glyph = new Paint(Paint.ANTI_ALIAS_FLAG);
        glyph.setStyle(Paint.Style.STROKE);
        glyph.setStrokeWidth(5f * density);
        glyph.setStrokeCap(Paint.Cap.ROUND);
        glyph.setStrokeJoin(Paint.Join.ROUND);
        glyph.setColor(0xFFE6EAF2);
        this.fillPaint = glyph;
        var fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(0xFFA2A3A3);
        this.accentPaint = fill;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (mode != 1) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        // Always a square of 110 dp, ignoring the parent's specs; at density 3 that is 330 px.
        int px = (int) (110 * density);
        setMeasuredDimension(px, px);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (mode != 1) {
            drawWaveform(canvas);
            return;
        }
        // Everything below is drawn in a 110-by-110 space scaled by width alone; for example, a
        // width of 330 px gives a scale of 3 on both axes.
        float scale = getWidth() / 110f;
        canvas.save();
        canvas.scale(scale, scale);
        var ring = strokePaint;
        ring.setStrokeWidth(7);
        var marks = fillPaint;
        marks.setStrokeWidth(5);
        var status = (StatusIcon) data;
        int ringColor;
        // Ordinals 0 to 3 give green, orange, dark grey and orange. Any other ordinal goes to
        // Checks.throwUnsupported before anything is drawn.
        switch (status.ordinal()) {
            case 0 -> ringColor = 0xFF43A325;
            case 1 -> ringColor = ORANGE;
            case 2 -> ringColor = 0xFF303437;
            case 3 -> ringColor = ORANGE;
            default -> {
                Checks.throwUnsupported();
                return;
            }
        }
        ring.setColor(ringColor);
        // Each dash is about 37.37° and each gap about 22.42°, so dashes start every 59.79°. That
        // gives six full dashes, then a start at 358.72° that Math.min cuts to about 1.28° so it
        // stops at 360. Any other icon gets a solid circle with the same radius of 46 around (55,
        // 55).
        if (status == StatusIcon.GREY_BANG || status == StatusIcon.AMBER_DASHED) {
            float segment = (float) Math.toDegrees(15 / 23d);
            float gap = (float) Math.toDegrees(9 / 23d);
            for (float angle = 0; angle < 359.99f; angle += segment + gap) {
                canvas.drawArc(9, 9, 101, 101, angle, Math.min(segment, 360 - angle), false, ring);
            }
        } else {
            canvas.drawCircle(55, 55, 46, ring);
        }
        var mark = new Path();
        // Ordinal 0 draws a tick, 1 a downward arrow, 2 a bar with a dot below it, and 3 a bent
        // two-segment stroke.
        switch (status.ordinal()) {
            case 0 -> {
                mark.moveTo(36, 56);
                mark.lineTo(49, 69);
                mark.lineTo(74, 42);
                canvas.drawPath(mark, marks);
            }
            case 1 -> {
                mark.moveTo(55, 32);
                mark.lineTo(55, 66);
                mark.moveTo(40, 54);
                mark.lineTo(55, 69);
                mark.lineTo(70, 54);
                canvas.drawPath(mark, marks);
            }
            case 2 -> {
                // Only this case recolours the mark paint. data is final, so a view never switches
                // to another case afterwards.
                marks.setColor(0xFFA2A3A3);
                mark.moveTo(55, 34);
                mark.lineTo(55, 60);
                canvas.drawPath(mark, marks);
                canvas.drawCircle(55, 71, 2.8f, accentPaint);
            }
            case 3 -> {
                mark.moveTo(55, 36);
                mark.lineTo(55, 58);
                mark.lineTo(68, 66);
                canvas.drawPath(mark, marks);
            }
            default -> {
                Checks.throwUnsupported();
                return;
            }
        }
        // Undoes the save and scale made at the top of onDraw.
        canvas.restore();
    }

    private void drawWaveform(Canvas canvas) {
        float unit = density;
        // Leaves about 2.83 dp of padding on every side; if no width or height remains, nothing is
        // drawn.
        float padding = 2.8333333f * unit;
        float width = getWidth() - 2 * padding;
        float height = getHeight() - 2 * padding;
        if (width <= 0 || height <= 0) return;

        canvas.save();
        canvas.translate(padding, padding);
        var samples = (int[]) data;

        // The loops below read indices 0 to 15 as x,y pairs, one pair for each of the eight
        // samples.
        float[] source = ChatUtils.waveformPoints(width, height, samples);
        var steps = RangesKt.until(0, 7);
        var curves = new ArrayList<CubicSegment>(CollectionsKt.collectionSizeOrDefault(steps, 10));
        for (int i : steps) {
            int index = i * 2;
            float x1 = source[index], y1 = source[index + 1];
            float x2 = source[index + 2], y2 = source[index + 3];
            float middleX = (x1 + x2) / 2;
            // Both control points sit at the horizontal midpoint, at the start and end heights, so
            // the curve leaves and reaches each sample flat.
            curves.add(new CubicSegment(x1, y1, middleX, y1, middleX, y2, x2, y2));
        }

        float[] points = ChatUtils.waveformPoints(width, height, samples);
        var fill = new Path();
        fill.moveTo(curves.get(0).startX, curves.get(0).startY);
        for (var c : curves) {
            fill.cubicTo(c.control1X, c.control1Y, c.control2X, c.control2Y, c.endX, c.endY);
        }
        // A closed copy of the curve runs down to the bottom edge at the last sample's x
        // (points[14]) and back along the bottom to x = 0. It is used only as the clip for the
        // fill, while the open curve is stroked later.
        var filled = new Path(fill);
        filled.lineTo(points[14], height);
        filled.lineTo(0, height);
        filled.close();
        canvas.save();
        canvas.clipPath(filled);
        // Draws 24 horizontal bands whose alpha falls from top to bottom: band 0 gets 0.45 × (1 −
        // 0.5/24) × 255, which truncates to 112, and band 23 gets 2. Band edges are rounded to
        // whole pixels, and each band ends where the next one starts.
        for (int i = 0; i < 24; i++) {
            float contribution = (1f - (i + 0.5f) / 24f) * 0.45f;
            int colour = Color.argb((int) (contribution * 255), Color.red(ORANGE),
                    Color.green(ORANGE), Color.blue(ORANGE));
            fillPaint.setColor(colour);
            canvas.drawRect(0, Math.round(i * height / 24f), width,
                    Math.round((i + 1) * height / 24f), fillPaint);
        }
        canvas.restore();
        var ink = strokePaint;
        // The curve is stroked about 1.67 dp wide on top of the fill.
        ink.setStrokeWidth(1.6666666f * unit);
        canvas.drawPath(fill, ink);
        for (int i = 0; i < 8; i++) {
            int index = i * 2;
            // Dots of radius 2 dp are drawn last, so they sit on top of the stroked curve.
            canvas.drawCircle(points[index], points[index + 1], 2f * density, accentPaint);
        }
        canvas.restore();
    }
}
