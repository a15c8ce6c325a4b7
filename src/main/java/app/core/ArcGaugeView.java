/*
 * Custom Android view that draws a square gauge: a dashed circle, a clockwise progress arc
 * starting at twelve o'clock, and centred text made of a value line and an optional sub label.
 * Callers push state through update, which also sets the accessibility description and requests a
 * redraw. onMeasure fixes the size, and onDraw reads the public fields on each frame. The four
 * Paint objects are built once in the constructor and reused; onDraw changes the value paint's
 * text size for the frame and restores it before it returns.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import app.ghostline.chat.MainActivity;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Circle gauge: a dashed ring, an arc showing {@code arc} (0..1) and a large value line, with an
 * optional smaller sub label beneath.
 */
public final class ArcGaugeView extends View {

    /**
     * Side of the square view in dp; onMeasure converts it to pixels and forces both dimensions to
     * it.
     */
    public final int sizeDp;
    public final float circleRadiusDp;
    /**
     * Radius of the arc's centre line in dp, separate from circleRadiusDp so the arc can sit apart
     * from the dashed track; it also limits how wide the value text may be.
     */
    public final float arcRadiusDp;
    /** Stroke width of the progress arc, in dp. */
    public final float ringWidthDp = 7f;
    /**
     * Fraction of a full turn to fill: values at or below 0 draw no arc, and values above 1 are
     * drawn as a full circle.
     */
    public float arc = 0f;
    public int arcColour = 0xFFFCAB1C;
    public String value = "";
    public String sub = "";
    public int subColour = 0xFFA2A3A3;
    public final Paint ringPaint;
    public final Paint arcPaint;
    public final Paint valuePaint;
    public final Paint subPaint;

    public ArcGaugeView(MainActivity activity, int sizeDp, float circleRadiusDp, float arcRadiusDp,
                         float fontSize, float subFontSize) {
        super(activity);
        this.sizeDp = sizeDp;
        this.circleRadiusDp = circleRadiusDp;
        this.arcRadiusDp = arcRadiusDp;

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xFF2A2F31);
        // Stroke and dash lengths are given in dp and multiplied by density, so the 2 dp on and 8
        // dp off pattern looks the same at every screen density.
        ringPaint.setStrokeWidth(3 * activity.getResources().getDisplayMetrics().density);
        ringPaint.setPathEffect(new DashPathEffect(new float[]{
                2 * activity.getResources().getDisplayMetrics().density,
                8 * activity.getResources().getDisplayMetrics().density
        }, 0));

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(ringWidthDp * activity.getResources().getDisplayMetrics().density);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(0xFFFFFFFF);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Text sizes use scaledDensity rather than density, so the value and the sub label follow
        // the user's font size setting.
        valuePaint.setTextSize(fontSize * activity.getResources().getDisplayMetrics().scaledDensity);

        subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subPaint.setTextAlign(Paint.Align.CENTER);
        subPaint.setTextSize(subFontSize * activity.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Sets everything the gauge draws, updates the content description and redraws. */
    public void update(float arc, int arcColour, String value, String sub, int subColour) {
        this.arc = arc;
        this.arcColour = arcColour;
        this.value = value;
        this.sub = sub;
        this.subColour = subColour;
        // Screen readers get "value, sub", or only value when sub is empty; sub must not be null
        // here.
        setContentDescription(sub.isEmpty() ? value : value + ", " + sub);
        invalidate();
    }

    public float getArc() { return arc; }
    public int getArcColour() { return arcColour; }
    public String getSub() { return sub; }
    public int getSubColour() { return subColour; }
    public String getValue() { return value; }
    /**
     * These setters only assign the field; unlike update, they neither invalidate nor change the
     * content description, so a redraw must be requested separately.
     */
    public void setArc(float v) { arc = v; }
    public void setArcColour(int v) { arcColour = v; }
    public void setSub(String v) { sub = v; }
    public void setSubColour(int v) { subColour = v; }
    public void setValue(String v) { value = v; }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored: both specs become EXACTLY the dp size in pixels,
        // truncated, e.g. 120 dp at density 2.75 gives 330 px.
        int px = (int) (sizeDp * getContext().getResources().getDisplayMetrics().density);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY)
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        float dp = getContext().getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float c = circleRadiusDp * dp;

        // dashed track
        canvas.drawCircle(cx, cy, c, ringPaint);

        // coloured progress arc, clamped to one full turn
        if (arc > 0f) {
            arcPaint.setColor(arcColour);
            float r = arcRadiusDp * dp;
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            // Start angle -90 puts the start of the arc at the top; e.g. arc 0.25 sweeps 90
            // degrees clockwise to three o'clock.
            canvas.drawArc(oval, -90f, 360f * (arc > 1f ? 1f : arc), false, arcPaint);
        }

        subPaint.setColor(subColour);
        // The value is shrunk to fit inside the arc; a value with spaces that would shrink
        // below 0.6 is broken into lines instead and scaled by its widest line.
        float maxTextW = (arcRadiusDp - ringWidthDp / 2f) * 2f * dp;
        List<String> lines;
        float textScale;
        float vw = valuePaint.measureText(value);
        // A zero width, as for an empty value, is drawn at full size and never reaches the
        // division below.
        if (vw <= maxTextW || vw <= 0f) {
            textScale = 1f;
            lines = CollectionsKt.listOf(value);
        } else {
            textScale = maxTextW / vw;
            // Example: a 146 px value in a 73 px space gives 0.5; with a space it is wrapped, and
            // without one it is drawn as a single line at half size.
            if (textScale < 0.6f && value.indexOf(' ') >= 0) {
                lines = StringsKt.split(StringsKt.replace(value, ' ', '\n', false), new char[]{'\n'}, false, 0);
                Iterator<String> iterator = lines.iterator();
                // An empty wrap result has no widest line to scale by, so it ends here with
                // NoSuchElementException instead of drawing nothing.
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                float longest = valuePaint.measureText(iterator.next());
                while (iterator.hasNext()) {
                    longest = Math.max(longest, valuePaint.measureText(iterator.next()));
                }
                // Capped at 1 so that short wrapped lines are never drawn larger than the
                // configured font size.
                textScale = Math.min(1f, maxTextW / longest);
            } else {
                lines = CollectionsKt.listOf(value);
            }
        }
        float origTextSize = valuePaint.getTextSize();
        // The scaled size must be set before the font metrics are read, because the line height
        // below is taken from this paint.
        valuePaint.setTextSize(origTextSize * textScale);

        Paint.FontMetrics valueFm = valuePaint.getFontMetrics();
        Paint.FontMetrics subFm = subPaint.getFontMetrics();
        float valueLineH = valueFm.descent - valueFm.ascent;
        float totalH = valueLineH * lines.size()
                + (sub.length() != 0 ? 2f * dp + (subFm.descent - subFm.ascent) : 0f);
        // Centres the whole text block vertically; the sub label adds a 2 dp gap plus its own line
        // height, but only when it is present.
        float startY = cy - totalH / 2f;
        for (int i = 0; i < lines.size(); i++) {
            // ascent is negative, so subtracting it moves from the top of a line down to its
            // baseline.
            float baseline = startY + i * valueLineH - valueFm.ascent;
            canvas.drawText(lines.get(i), cx, baseline, valuePaint);
        }
        // Restoring the base size stops the next frame's measurement from compounding this frame's
        // scale.
        valuePaint.setTextSize(origTextSize);
        if (sub.length() > 0) {
            // The sub label starts below the last value line plus the 2 dp gap, and is again
            // turned into a baseline by subtracting its ascent.
            float subTop = startY + valueLineH * lines.size() + 2 * dp - subFm.ascent;
            canvas.drawText(sub, cx, subTop, subPaint);
        }
    }
}
