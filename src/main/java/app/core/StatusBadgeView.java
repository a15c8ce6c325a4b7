/*
 * Draws one of three small status views, chosen by mode at construction: mode 0 paints a filled
 * disc with an inner disc and a check mark, mode 1 paints a stroked ring, and mode 2 is a bar with
 * a FillBarDrawable background. Every mode except 2 keeps one anti-aliased Paint in state and
 * reuses it on each draw. Mode 2 keeps a TaskRunner3 in state instead. That listener is added to
 * ListenerRegistry2.listeners while the view is attached and removed on detach. Its measured
 * height is taken from ListenerRegistry2.computeInset, so the bar's height follows the registry's
 * current generation.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

public final class StatusBadgeView extends View {
    /**
     * Fixed for the view's lifetime; every override switches on it, and it decides what type state
     * holds.
     */
    public final int mode;
    /**
     * A Paint in modes 0 and 1 (and any unknown mode), a TaskRunner3 in mode 2; the casts in the
     * overrides depend on this pairing.
     */
    public final Object state;
    /**
     * Display density, used to turn dp sizes into pixels, for example the 4dp inset and the 3dp
     * stroke.
     */
    public final float density;

    public StatusBadgeView(MainActivity mainActivity, int mode) {
        super(mainActivity);
        this.mode = mode;
        switch (mode) {
            case 1:
                // Paint flag 1 is ANTI_ALIAS_FLAG, which keeps circle and path edges smooth.
                this.state = new Paint(1);
                this.density = mainActivity.getResources().getDisplayMetrics().density;
                return;
            case 2:
                this.density = mainActivity.getResources().getDisplayMetrics().density;
                Typeface.MONOSPACE.getClass();
                RoundedBackground fillBarDrawable = new RoundedBackground(mainActivity.getColor(R.color.bar_fill), mainActivity.getColor(R.color.bar_hairline), new TaskRunner4(this, 5), false);
                this.state = new TaskRunner3(this, 1);
                // The background drawable does all of mode 2's painting, so onDraw has no mode 2
                // case.
                setBackground(fillBarDrawable);
                // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip this
                // bar.
                setImportantForAccessibility(2);
                return;
            default:
                this.state = new Paint(1);
                this.density = mainActivity.getResources().getDisplayMetrics().density;
                return;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        switch (this.mode) {
            case 2:
                super.onAttachedToWindow();
                int generation = ListenerRegistry2.generation;
                TaskRunner3 taskRunner3 = (TaskRunner3) this.state;
                taskRunner3.getClass();
                // addIfAbsent keeps a second attach from registering the same listener twice.
                ListenerRegistry2.listeners.addIfAbsent(taskRunner3);
                // Forces a new measure so the height is computed from the registry's current
                // generation as soon as the view is attached.
                requestLayout();
                return;
            default:
                super.onAttachedToWindow();
                return;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        switch (this.mode) {
            case 2:
                int generation = ListenerRegistry2.generation;
                TaskRunner3 taskRunner3 = (TaskRunner3) this.state;
                taskRunner3.getClass();
                // Unregisters before the superclass detach so the registry no longer holds a
                // reference to this view's listener once it leaves the window.
                ListenerRegistry2.listeners.remove(taskRunner3);
                super.onDetachedFromWindow();
                return;
            default:
                super.onDetachedFromWindow();
                return;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (this.mode) {
            case 0: {
                canvas.getClass();
                float centerX = getWidth() / 2.0f;
                float centerY = getHeight() / 2.0f;
                Paint paint = (Paint) this.state;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(-15394790);
                // The outer disc uses half the width as its radius, so it fills a square view edge
                // to edge.
                canvas.drawCircle(centerX, centerY, centerX, paint);
                // The inner disc is inset by 4dp; for example, with width 48 and density 2,
                // centerX is 24 and the radius is 24 - 8 = 16.
                float radius = centerX - 4 * this.density;
                paint.setColor(-12344539);
                canvas.drawCircle(centerX, centerY, radius, paint);
                // Check mark drawn inside the inner disc.
                float markSize = radius * 2.0f * 0.65f;
                float halfMark = markSize / 2.0f;
                float unit = markSize / 12.0f;
                Path path = new Path();
                // The start point is given in grid units from the top-left corner of a markSize
                // square centred on the view.
                path.moveTo(2.5f * unit + (centerX - halfMark), 6.2f * unit + (centerY - halfMark));
                float leg = 2.4f * unit;
                // The short leg runs down-right by equal amounts, and the long leg then rises to
                // the right, giving the tick shape.
                path.rLineTo(leg, leg);
                path.rLineTo(4.6f * unit, -4.8f * unit);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(-1);
                // Stroke width scales with the grid unit, so the mark keeps its proportions at any
                // view size.
                paint.setStrokeWidth(unit * 1.9f);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                canvas.drawPath(path, paint);
                return;
            }
            case 1: {
                canvas.getClass();
                Paint paint = (Paint) this.state;
                paint.setStyle(Paint.Style.STROKE);
                float density = this.density;
                // 3dp stroke; because a stroke is centred on its path, the 1.5dp subtracted from
                // the radius keeps the whole ring inside the smaller view dimension.
                paint.setStrokeWidth(3.0f * density);
                paint.setColor(-218340);
                canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f,
                        Math.min(getWidth(), getHeight()) / 2.0f - density * 1.5f, paint);
                return;
            }
            default:
                super.onDraw(canvas);
        }
    }

    @Override
    public final void onMeasure(int width, int height) {
        switch (this.mode) {
            case 2:
                // Mode 2 takes the width straight from the parent's spec and ignores the height
                // spec entirely.
                int size = MeasureSpec.getSize(width);
                int generation = ListenerRegistry2.generation;
                // The height is derived from density and the registry's generation, so it can
                // change whenever the generation does.
                setMeasuredDimension(size, ListenerRegistry2.computeInset(this.density, ListenerRegistry2.generation));
                return;
            default:
                super.onMeasure(width, height);
        }
    }
}
