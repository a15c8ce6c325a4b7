/*
 * Draws and drives a discrete slider: a rail, one dot per label, a thumb with a halo, and the
 * labels below. position is a float in tick units from 0 to count-1. Dragging sets it
 * continuously; lifting the finger snaps it to a step and reports that step to listener;
 * accessibility scroll actions move it one step at a time. The track's inset and width are
 * computed the same way in getTrackInset, positionToX, onDraw and onTouchEvent, so any change to
 * that formula must be made in every place. update() is how callers push a new position and
 * colours and refresh the spoken description.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.ghostline.chat.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class TickSeekBar extends View {
    /**
     * Taken from labels.size() at construction; onDraw indexes labels, lines and widths by
     * 0..count-1, so the label list must keep this size.
     */
    public final int count;
    /**
     * In tick units: 0 maps to the left end of the track and count-1 to the right end through
     * positionToX. During a drag it may rest between ticks; only finger release and accessibility
     * actions snap it to a whole step.
     */
    public float position;
    public int railColour;
    public int halo;
    public final java.util.ArrayList labels;
    public final float labelSizeSp;

    /**
     * Given the quantized step, returns the text used both as content description and as the
     * accessibility state description.
     */
    public final Function1 describer;
    /**
     * Receives the final step index, only on finger release and on accessibility scroll actions,
     * never during a drag.
     */
    public final Function1 listener;
    /**
     * Maps a tick index to that tick's dot colour; onDraw calls it once per tick on every frame.
     */
    public Function1 dotColour;

    public final Paint dotPaint;

    public final Paint labelPaint;

    public final Paint railPaint;

    public TickSeekBar(MainActivity context, java.util.ArrayList labels, float labelSizeSp, Function1 describer, Function1 listener) {
        super(context);
        this.labels = labels;
        this.labelSizeSp = labelSizeSp;
        this.describer = describer;
        this.listener = listener;
        this.railColour = -218340;
        this.halo = 788310812;
        this.dotColour = new Dispatcher(this, 28);
        // Flag 1 turns on anti-aliasing, and the round cap gives the rail rounded ends.
        Paint paint = new Paint(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.railPaint = paint;
        this.dotPaint = new Paint(1);
        Paint textPaint = new Paint(1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Label text is sized in sp so it follows the user's font scale: 12sp at a scaled density
        // of 3 becomes 36px.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(labelSizeSp * scaledDensity);
        this.labelPaint = textPaint;
        this.count = labels.size();
        // Focusable and clickable, so the view can take focus and receive the click that
        // onTouchEvent triggers through performClick on release.
        setFocusable(true);
        setClickable(true);
    }

    /**
     * Sets the paint's typeface for the given index as a side effect and returns the widest string
     * in px. An empty list throws NoSuchElementException, but the Kotlin splits in onDraw always
     * yield at least one string.
     */
    public static final float maxLabelWidth(TickSeekBar seekBar, Typeface[] typefaces, int index, List list) {
        Paint paint = seekBar.labelPaint;
        paint.setTypeface(typefaces[index]);
        Iterator iterator = list.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException();
        }
        float measureText = paint.measureText((String) iterator.next());
        while (iterator.hasNext()) {
            float nextWidth = paint.measureText((String) iterator.next());
            if (Float.compare(measureText, nextWidth) < 0) {
                measureText = nextWidth;
            }
        }
        return measureText;
    }

    private final float getDensity() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * The track is min(310, widthDp - 42) dp wide, floored at 0, and centred, so the inset is half
     * the leftover. A 1080px view at density 3 is 360dp wide, so the track is 310dp and the inset
     * is 25dp, or 75px.
     */
    public final float getTrackInset() {
        float density = getDensity();
        float widthDp = getWidth() / density;
        float trackWidth = Math.min(310.0f, widthDp - 42.0f);
        return ((widthDp - (trackWidth < 0.0f ? 0.0f : trackWidth)) / 2.0f) * density;
    }

    /**
     * Sets all three drawing values together, then refreshes the content description from the
     * quantized step and requests a redraw.
     */
    public final void update(float position, int railColour, int halo) {
        this.position = position;
        this.railColour = railColour;
        this.halo = halo;
        List list = Ids.steps;
        Integer num = Ids.quantize(position, this.count);
        setContentDescription((CharSequence) this.describer.invoke(num));
        invalidate();
    }

    /**
     * Maps a tick-unit value to an x pixel: the inset plus the track's pixel width times
     * value/(count-1). With the 1080px view above and six ticks, the track is 930px, so value 2.5
     * lands at 75 + 465 = 540, the centre.
     */
    public final float positionToX(float value) {
        float width = getWidth();
        float density = getDensity();
        float widthDp = width / density;
        float trackWidth = Math.min(310.0f, widthDp - 42.0f);
        float inset = ((widthDp - (trackWidth < 0.0f ? 0.0f : trackWidth)) / 2.0f) * density;
        float max = Math.min(310.0f, (width / density) - 42.0f) * density;
        if (max < 0.0f) {
            max = 0.0f;
        }
        return inset + ((max * value) / (this.count - 1));
    }

    public final Function1 getDotColour() {
        return this.dotColour;
    }

    public final int getHalo() {
        return this.halo;
    }

    public final float getPosition() {
        return this.position;
    }

    public final int getRailColour() {
        return this.railColour;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        // The rail centre sits 21dp from the top (half of a 34dp band plus 4dp), 63px at density
        // 3; the dots, halo and thumb share this y.
        float railY = ((34 * getDensity()) / 2.0f) + (4.0f * getDensity());
        float strokeWidth = 3 * getDensity();
        Paint paint = this.railPaint;
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(-13618121);
        // The full-length rail is drawn first in a fixed colour, then the part up to position is
        // drawn over it in railColour.
        canvas.drawLine(positionToX(0.0f), railY, positionToX(this.count - 1), railY, paint);
        paint.setColor(this.railColour);
        canvas.drawLine(positionToX(0.0f), railY, positionToX(this.position), railY, paint);
        int i = 0;
        Paint dotPaint;
        while (true) {
            dotPaint = this.dotPaint;
            if (i >= this.count) {
                break;
            }
            // Dots have a 5.5dp radius, and each one's colour comes from dotColour for its index.
            dotPaint.setColor(((Number) this.dotColour.invoke(Integer.valueOf(i))).intValue());
            canvas.drawCircle(positionToX(i), railY, (11 * getDensity()) / 2.0f, dotPaint);
            i++;
        }
        // The 21dp halo is drawn before the 15dp thumb, so the thumb covers its middle and only an
        // outer ring of halo shows.
        dotPaint.setColor(this.halo);
        canvas.drawCircle(positionToX(this.position), railY, getDensity() * 21.0f, dotPaint);
        dotPaint.setColor(this.railColour);
        canvas.drawCircle(positionToX(this.position), railY, (30 * getDensity()) / 2.0f, dotPaint);
        List steps = Ids.steps;
        int selected = Ids.quantize(this.position, this.count);
        Paint labelPaint = this.labelPaint;
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        float lineHeight = fontMetrics.descent - fontMetrics.ascent;
        int count = this.count;
        // The selected label is painted in bold, so its widths must be measured in the bold
        // typeface to match what is drawn.
        Typeface[] typefaces = new Typeface[count];
        for (int j = 0; j < count; j++) {
            typefaces[j] = j == selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        }
        ArrayList lines = new ArrayList(count);
        for (int j = 0; j < count; j++) {
            // Each label is split on newlines into lines, and widths keeps the widest line of each
            // label.
            lines.add(StringsKt.split((CharSequence) this.labels.get(j), new char[]{'\n'}, false, 0));
        }
        float[] widths = new float[count];
        for (int j = 0; j < count; j++) {
            widths[j] = maxLabelWidth(this, typefaces, j, (List) lines.get(j));
        }
        int last = this.count - 1;
        // Wrap the outer labels onto several lines when they would overlap their neighbour
        Iterator it = CollectionsKt.listOf(new Integer[]{0, Integer.valueOf(last)}).iterator();
        while (it.hasNext()) {
            int index = ((Number) it.next()).intValue();
            // Only the first and last labels are tried, and only when they are one line containing
            // a space. The candidate puts each word on its own line and is kept only if it is
            // narrower and the unwrapped label would collide with its neighbour.
            if (((List) lines.get(index)).size() == 1 && StringsKt.contains((CharSequence) ((List) lines.get(index)).get(0), ' ', false)) {
                List wrapped = StringsKt.split(StringsKt.replace((String) ((List) lines.get(index)).get(0), ' ', '\n', false), new char[]{'\n'}, false, 0);
                float wrappedWidth = maxLabelWidth(this, typefaces, index, wrapped);
                float currentWidth = widths[index];
                // The neighbour is the second tick for the first label and the second-to-last tick
                // for the last label.
                float neighbourWidth = widths[index == 0 ? 1 : this.count - 2];
                float viewWidth = getWidth();
                float trackInset = getTrackInset();
                float trackViewWidth = getWidth();
                float density = getDensity();
                float trackWidthDp = Math.min(310.0f, (trackViewWidth / density) - 42.0f);
                if (trackWidthDp < 0.0f) {
                    trackWidthDp = 0.0f;
                }
                float trackWidth = trackWidthDp * density;
                float gap = getDensity() * 8.0f;
                Alignment align;
                // index is 0 or count-1, so with at least two ticks the alignment is START or END
                // and the CENTER test below always passes.
                if (index <= 0) {
                    align = Alignment.START;
                } else {
                    align = index < this.count - 1 ? Alignment.CENTER : Alignment.END;
                }
                if (align != Alignment.CENTER && !(wrappedWidth >= currentWidth)) {
                    LabelBounds layoutLabel = ViewUtils.layoutLabel(currentWidth, viewWidth, trackInset, trackWidth, index, this.count);
                    LabelBounds neighbourLabel = ViewUtils.layoutLabel(neighbourWidth, viewWidth, trackInset, trackWidth, align == Alignment.START ? index + 1 : index - 1, this.count);
                    // LabelBounds.width serves as the left x and height as the right x, as in the
                    // drawing loop. The first label wraps when its right edge plus an 8dp gap
                    // passes the neighbour's left edge; the last wraps when its left edge comes
                    // within 8dp of the neighbour's right edge.
                    if (align == Alignment.START ? (layoutLabel.height + gap) > neighbourLabel.width : layoutLabel.width < neighbourLabel.height + gap) {
                        lines.set(index, wrapped);
                        widths[index] = wrappedWidth;
                    }
                }
            }
        }
        List widthList;
        int size = lines.size();
        if (size == 0) {
            widthList = EmptyList.INSTANCE;
        } else if (size != 1) {
            widthList = new ArrayList(size);
            for (int j = 0; j < size; j++) {
                widthList.add(Float.valueOf(widths[j]));
            }
        } else {
            widthList = CollectionsKt.listOf(widths[0]);
        }
        float fitInset = getTrackInset();
        float fitViewWidth = getWidth();
        float fitDensity = getDensity();
        float fitTrackWidthDp = Math.min(310.0f, (fitViewWidth / fitDensity) - 42.0f);
        if (fitTrackWidthDp < 0.0f) {
            fitTrackWidthDp = 0.0f;
        }
        float fitTrackWidth = fitTrackWidthDp * fitDensity;
        int widthCount = widthList.size();
        float scale;
        // With fewer than two labels there is no gap to fit, so the text keeps its full size.
        if (widthCount < 2) {
            scale = 1.0f;
        } else {
            // Shrink the text so neighbouring labels fit between their ticks
            int segments = widthCount - 1;
            float fit = 1.0f;
            int next;
            // For each pair of neighbouring ticks, space is their pixel spacing less 2px. needed
            // is the part of the left label reaching right of its tick plus the part of the right
            // label reaching left of its tick. fit keeps the smallest space/needed ratio over all
            // pairs.
            for (int j = 0; j < segments; j = next) {
                next = j + 1;
                float segmentCount = segments;
                float right = ((next * fitTrackWidth) / segmentCount) + fitInset;
                Alignment align;
                // j is always below segments here, so the END branch is never taken: the first
                // pair's left label counts as START and every other left label as CENTER.
                if (j <= 0) {
                    align = Alignment.START;
                } else if (j >= segments) {
                    align = Alignment.END;
                } else {
                    align = Alignment.CENTER;
                }
                int ordinal = align.ordinal();
                if (ordinal != 0 && (ordinal != 1 && ordinal != 2)) {
                    Checks.throwUnsupported();
                    return;
                }
                float space = right - (((j * fitTrackWidth) / segmentCount) + fitInset) - 2.0f;
                int startOrdinal = (j <= 0 ? Alignment.START : j >= segments ? Alignment.END : Alignment.CENTER).ordinal();
                // The shares follow the text alignment chosen when drawing. For ordinal 0, the
                // whole width lies right of the anchor; for ordinal 1 the text is centred, half
                // each way; for ordinal 2, the whole width lies left of it.
                float nextShare = 0.5f;
                float share;
                if (startOrdinal != 0) {
                    if (startOrdinal != 1) {
                        if (startOrdinal != 2) {
                            Checks.throwUnsupported();
                            return;
                        }
                        share = 0.0f;
                    } else {
                        share = 0.5f;
                    }
                } else {
                    share = 1.0f;
                }
                float extent = ((Number) widthList.get(j)).floatValue() * share;
                // next equals segments for the last pair, so the last label counts as END and all
                // others as CENTER.
                int endOrdinal = (next <= 0 ? Alignment.START : next >= segments ? Alignment.END : Alignment.CENTER).ordinal();
                if (endOrdinal != 0) {
                    if (endOrdinal != 1) {
                        if (endOrdinal != 2) {
                            Checks.throwUnsupported();
                            return;
                        }
                        nextShare = 1.0f;
                    }
                } else {
                    nextShare = 0.0f;
                }
                float needed = ((Number) widthList.get(next)).floatValue() * nextShare + extent;
                // Example: ticks 465px apart give space 463. A 300px label counted in full plus a
                // 400px neighbour counted at half need 500, so fit becomes 463/500, about 0.926.
                if (needed > 0.0f && space < needed) {
                    fit = Math.min(fit, Math.max(space, 0.0f) / needed);
                }
            }
            // The scale is held between 0.75 and 1, so the text never shrinks below three quarters
            // of its size, even when the labels still do not fit.
            scale = RangesKt.coerceIn(fit, 0.75f, 1.0f);
        }
        // Widths are scaled as well, so layoutLabel below places the shrunk text.
        for (int j = 0; j < count; j++) {
            widths[j] = widths[j] * scale;
        }
        // The base size is saved and restored after drawing, so each frame starts from the
        // configured size instead of compounding the shrink.
        float textSize = labelPaint.getTextSize();
        labelPaint.setTextSize(scale * textSize);
        for (int j = 0; j < count; j++) {
            // The selected label gets its own colour and bold; the others share a second colour in
            // the normal typeface.
            labelPaint.setColor(j == selected ? -1 : -6118493);
            labelPaint.setTypeface(j == selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            List list = (List) lines.get(j);
            float labelWidth = widths[j];
            float labelViewWidth = getWidth();
            float labelInset = getTrackInset();
            float labelTrackViewWidth = getWidth();
            float labelDensity = getDensity();
            float labelTrackWidthDp = Math.min(310.0f, (labelTrackViewWidth / labelDensity) - 42.0f);
            if (labelTrackWidthDp < 0.0f) {
                labelTrackWidthDp = 0.0f;
            }
            float labelTrackWidth = labelTrackWidthDp * labelDensity;
            // layoutLabel gives the label's left edge in width, its right edge in height and its
            // alignment in shape. The anchor and the Paint alignment are chosen to match: left
            // edge with LEFT, midpoint with CENTER, right edge with RIGHT.
            LabelBounds layout = ViewUtils.layoutLabel(labelWidth, labelViewWidth, labelInset, labelTrackWidth, j, this.count);
            float anchorX = layout.height;
            float start = layout.width;
            Alignment shape = layout.shape;
            int ordinal = shape.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        Checks.throwUnsupported();
                        return;
                    }
                } else {
                    anchorX = (start + anchorX) / 2.0f;
                }
            } else {
                anchorX = start;
            }
            int alignOrdinal = shape.ordinal();
            Paint.Align align;
            if (alignOrdinal != 0) {
                if (alignOrdinal != 1) {
                    if (alignOrdinal != 2) {
                        Checks.throwUnsupported();
                        return;
                    }
                    align = Paint.Align.RIGHT;
                } else {
                    align = Paint.Align.CENTER;
                }
            } else {
                align = Paint.Align.LEFT;
            }
            labelPaint.setTextAlign(align);
            int line = 0;
            for (Object obj : list) {
                int nextLine = line + 1;
                if (line < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                canvas.drawText((String) obj, anchorX, (line * lineHeight) + ((46.0f * getDensity()) - fontMetrics.ascent), labelPaint);
                line = nextLine;
            }
        }
        labelPaint.setTextSize(textSize);
    }

    @Override // android.view.View
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        accessibilityNodeInfo.getClass();
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        // Reporting the SeekBar class name lets accessibility services present this view as a
        // slider.
        accessibilityNodeInfo.setClassName("android.widget.SeekBar");
        List steps = Ids.steps;
        // Range type 0 is integer; the range runs from 0 to count-1, and the current value is the
        // quantized step, not the raw float position.
        accessibilityNodeInfo.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(0, 0.0f, this.count - 1, Ids.quantize(this.position, this.count)));
        accessibilityNodeInfo.setStateDescription((CharSequence) this.describer.invoke(Ids.quantize(this.position, this.count)));
        // These are the two actions that performAccessibilityAction handles.
        accessibilityNodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        accessibilityNodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The label lines are sized in sp, as the labels' text is; the rail above them in dp.
        float labelHeight = (this.labelSizeSp + 4) * getResources().getDisplayMetrics().scaledDensity;
        // The height is two label lines, each labelSizeSp + 4 in sp, plus 46dp for the rail area,
        // forced with the exact-size mode while the width spec passes through unchanged. At 12sp
        // and density 3 that is 2 × 48 + 138 = 234px.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) ((labelHeight * 2) + (46.0f * getDensity())), 1073741824));
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        event.getClass();
        // Inverts the track geometry: the pixel offset from the inset is turned into dp and scaled
        // so the track spans 310, then 40 is added. A touch at the track's start gives 40 and one
        // at its end gives 350; in the 1080px example, x=540 gives 195. Ids.toRange on that value
        // becomes position.
        float x = event.getX();
        float widthDp = getWidth() / getDensity();
        float trackWidth = Math.min(310.0f, widthDp - 42.0f);
        float inset = ((widthDp - (trackWidth < 0.0f ? 0.0f : trackWidth)) / 2.0f) * getDensity();
        float max = Math.min(310.0f, (getWidth() / getDensity()) - 42.0f);
        if (max < 0.0f) {
            max = 0.0f;
        }
        float density = getDensity();
        float scale = max > 0.0f ? 310.0f / max : 1.0f;
        float value = (((x - inset) / density) * scale) + 40.0f;
        switch (event.getActionMasked()) {
            // ACTION_DOWN stops parents from intercepting the rest of the gesture, then follows
            // the finger.
            case 0:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                this.position = Ids.toRange(value, this.count);
                invalidate();
                return true;
            // ACTION_UP snaps to a whole step, announces the click through performClick, and only
            // then reports the step to listener.
            case 1:
                int step = Ids.quantize(Ids.toRange(value, this.count), this.count);
                this.position = step;
                invalidate();
                super.performClick();
                this.listener.invoke(Integer.valueOf(step));
                return true;
            // ACTION_MOVE updates position continuously without notifying listener.
            case 2:
                this.position = Ids.toRange(value, this.count);
                invalidate();
                return true;
            // ACTION_CANCEL leaves position where the drag left it and does not call listener.
            case 3:
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override // android.view.View
    public final boolean performAccessibilityAction(int action, Bundle bundle) {
        // 4096 is ACTION_SCROLL_FORWARD and 8192 is ACTION_SCROLL_BACKWARD, matching the actions
        // advertised in onInitializeAccessibilityNodeInfo; any other action gets the default
        // handling.
        int direction = action != 4096 ? action != 8192 ? 0 : -1 : 1;
        if (direction == 0) {
            return super.performAccessibilityAction(action, bundle);
        }
        List steps = Ids.steps;
        float position = this.position;
        SliderStops defaultScale = SliderStops.DEFAULT;
        int count = this.count;
        SliderStops stepScale;
        if (count == 6) {
            stepScale = SliderStops.DEFAULT;
        } else {
            stepScale = new SliderStops(count);
        }
        int step = Math.round(position);
        // A position within 0.001 of a whole number counts as on a step and moves a full step.
        // Otherwise it goes to the nearest step in that direction: forward from 2.4 gives 3,
        // backward from 2.4 gives 2, forward from 2.0 gives 3.
        boolean onStep = Math.abs(position - step) < 0.001f;
        if (direction > 0) {
            if (onStep) {
                step++;
            } else {
                step = (int) Math.ceil(position);
            }
        } else if (direction < 0) {
            if (onStep) {
                step--;
            } else {
                step = (int) Math.floor(position);
            }
        }
        // The step is clamped to 0..stepScale.segments, then stored, redrawn and reported to
        // listener, just as a finger release would report it.
        int clamp = RangesKt.coerceIn(step, 0, stepScale.segments);
        this.position = clamp;
        invalidate();
        this.listener.invoke(Integer.valueOf(clamp));
        return true;
    }

    public final void setDotColour(Function1 dotColour) {
        dotColour.getClass();
        this.dotColour = dotColour;
    }

    public final void setHalo(int halo) {
        this.halo = halo;
    }

    public final void setRailColour(int railColour) {
        this.railColour = railColour;
    }
}
