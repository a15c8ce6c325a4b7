/*
 * Draws 64 rounded bars whose heights come from the levels array, and lets the user seek by
 * touching them. onDraw colors the bars below a fill index as played. During a drag that index
 * comes from dragFraction; otherwise it is the played count that the caller sets. onTouchEvent
 * turns the finger position into dragFraction on down and move, and on release scales the position
 * by durationMs and hands the result to onSeek. Touches are handled only while onSeek is set, and
 * the view never changes played itself.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class WaveformSeekBar extends View {

    private static final int BARS = 64;

    /**
     * Read at indices 0 to 63 on every draw, so the array needs at least BARS entries.
     */
    public final float[] levels;
    public final boolean outgoing;
    public final Paint paint;
    public final RectF rect = new RectF();
    /**
     * Count of bars shown as played, from 0 to BARS; only the caller changes it.
     */
    public int played;
    public long durationMs;
    public Function1 onSeek;
    /**
     * -1 means no drag is in progress; touch handling stores the finger position here as a
     * fraction of the width.
     */
    public float dragFraction = -1f;
    public Object liveEntry;

    public WaveformSeekBar(Context ctx, boolean outgoing, float[] levels) {
        super(ctx);
        this.outgoing = outgoing;
        this.levels = levels;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final long getDurationMs() { return durationMs; }
    public final Function1 getOnSeek() { return onSeek; }
    public final int getPlayed() { return played; }

    public final void setPlayed(int bars) { this.played = bars; }
    public final void setDurationMs(long ms) { this.durationMs = ms; }
    public final void setOnSeek(Function1 l) { this.onSeek = l; }

    public void setLiveEntry(Object entry) { this.liveEntry = entry; }
    public Object getLiveEntry() { return liveEntry; }

    @Override
    public final void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float minBar = 2f * density;
        float gap = 1.5f * density;
        float slot = getWidth() / (float) BARS;
        // While dragging, preview the fill at the thumb instead of the committed
        // position, so the seek point tracks the finger.
        int fill = dragFraction >= 0f
            ? RangesKt.coerceIn((int) (dragFraction * BARS), 0, BARS) : played;
        for (int i = 0; i < BARS; i++) {
            // Bar height is 28 dp times the level, floored at 2 dp so quiet bars stay visible; a
            // level of 0.5 at density 2 gives 28 px.
            float h = 28f * density * levels[i];
            if (h < minBar) {
                h = minBar;
            }
            float barW = RangesKt.coerceIn(slot - gap, 1f, minBar);
            // Each bar is centered in its slot: on a 640 px view a slot is 10 px, and the bar
            // starts half the leftover slot width after i * 10.
            float x = (slot - barW) / 2f + i * slot;
            // Played bars get one of two colors depending on outgoing; unplayed bars use a single
            // color in both directions.
            int color = i < fill ? (outgoing ? 0xFFFCAB1C : 0xFFE6EAF2)
                                 : 0xFF6F7578;
            paint.setColor(color);
            float top = (getHeight() - h) / 2f;
            float bottom = (getHeight() + h) / 2f;
            rect.set(x, top, x + barW, bottom);
            canvas.drawRoundRect(rect, barW / 2f, barW / 2f, paint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // Returning false without a listener means this view does not take the gesture, so the
        // touches pass on to other views.
        if (onSeek == null) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keep the parent from intercepting the drag.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                dragFraction = RangesKt.coerceIn(e.getX() / getWidth(), 0f, 1f);
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                float width = getWidth();
                // A zero width or a non-positive duration seeks to 0, which avoids dividing by the
                // width; the seek uses the release position, not the last dragFraction.
                long seekMs = width <= 0 || durationMs <= 0
                    ? 0 : (long) (RangesKt.coerceIn(e.getX() / width, 0f, 1f) * durationMs);
                // The preview is cleared before onSeek runs, so the next draw falls back to the
                // played count.
                dragFraction = -1f;
                invalidate();
                onSeek.invoke(seekMs);
                return true;
            
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture does not seek; just stop showing the drag preview.
                dragFraction = -1f;
                invalidate();
                return true;
            default:
                // Other actions, such as a second finger going down, get View's default handling.
                return super.onTouchEvent(e);
        }
    }
}
