/*
 * Draws a rounded-rectangle outline as a stepped progress ring. onBoundsChange builds the outline
 * from four corner radii, sets path, fills progressPath, points pathMeasure at it and then calls
 * updatePaths. Until that first call, path is null and both draw and updatePaths do nothing.
 * setProgress rounds a 0..1 fraction up to a whole step, recolours the progress and tip strokes,
 * and recuts remainderPath and tipPath by length. renderState remembers the last applied step and
 * colours so that repeating a call returns early.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import kotlin.collections.CollectionsKt;
import app.core.ref.DoubleRef;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ArcProgressDrawable extends Drawable {

    /**
     * Width of every stroke. onBoundsChange also insets the outline by half of it so the stroke
     * stays inside the bounds.
     */
    public final float strokeWidth;
    public final Corner startCorner;
    /**
     * Divisor that turns the visible outline length into the figure used to pick ringCount. A zero
     * here gives an infinite result, and so the 48-step maximum, whenever the outline has length.
     */
    public final float maxSweep;
    /**
     * Corner radii as Numbers, read in the order top-left, top-right, bottom-right, bottom-left.
     * The list is held by reference and needs at least four entries, or onBoundsChange throws
     * IndexOutOfBoundsException.
     */
    public final ArrayList values;

    /**
     * Fills the interior of the closed outline in the constructor's progress colour, underneath
     * all strokes.
     */
    public final Paint fillPaint;
    public final Paint trackPaint;
    /**
     * progressPaint and tipPaint receive their colours only in setProgress, never in the
     * constructor.
     */
    public final Paint progressPaint;
    public final Paint tipPaint;

    /**
     * progressPath is the full closed outline in canvas coordinates. remainderPath and tipPath are
     * pieces cut from it through pathMeasure and are rebuilt on every updatePaths.
     */
    public final Path progressPath;
    public final Path remainderPath;
    public final Path tipPath;
    public final PathMeasure pathMeasure;

    /** Reused oval bounds for arcTo. */
    public final RectF arcBounds;

    /**
     * Outline segments and their summed length, null until the first onBoundsChange. updatePaths
     * reads its value as the total outline length.
     */
    public Measurement path;
    /**
     * Last fraction passed to setProgress, stored unclamped, so a later ring-count change can
     * recompute level from it.
     */
    public float progressFraction = 1f;

    /**
     * Holds the last applied level and packed colours plus a count of applied updates. A count of
     * zero means nothing has been applied yet, so the first setProgress never returns early.
     */
    public final Counters renderState;
    /**
     * Number of discrete progress steps. It starts at 24, and onBoundsChange keeps it between 24
     * and 48.
     */
    public int ringCount = 24;

    /**
     * Step currently drawn, from 1 to ringCount once set. It is 0 before any setProgress, which
     * updatePaths treats as 1.
     */
    public int level;
    public long packedColors;

    public ArcProgressDrawable(
            final int progressColor, final int track, final ArrayList path,
            final float stroke, final Corner cap, final float max) {
        this.strokeWidth = stroke;
        this.startCorner = cap;
        this.maxSweep = max;
        this.values = path;
        renderState = new Counters();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(progressColor);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(track);
        trackPaint.setStrokeWidth(stroke);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);

        tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tipPaint.setStyle(Paint.Style.STROKE);
        tipPaint.setStrokeWidth(stroke);

        progressPath = new Path();
        remainderPath = new Path();
        tipPath = new Path();
        pathMeasure = new PathMeasure();

        arcBounds = new RectF();
    }

    /**
     * Rounds value up to a step from 1 to ringCount. For ringCount 24, 0.5 gives ceil(12 - 0.0001)
     * = 12 and 1.0 gives 24. 0.0 gives ceil(-0.0001) = 0, which is clamped up to 1, so at least
     * one step always shows. The small epsilon stops a product sitting a hair above a whole number
     * from rounding up an extra step.
     */
    public void setProgress(final float value, final int baseColor, final int tipColor) {
        progressFraction = value;
        // Base color in the high 32 bits, tip color in the low 32 bits.
        final long packed = ((long) baseColor << 32) + (tipColor & 0xFFFFFFFFL);
        // The tip colour is masked to 32 bits so its sign extension cannot spill into the high
        // half. Because the shifted base colour has all-zero low bits, the addition works as a
        // bitwise OR.
        packedColors = packed;

        final int target = RangesKt.coerceIn((int) Math.ceil(
                RangesKt.coerceIn(value, 0.0, 1.0)
                        * ringCount
                        - 0.0001
        ), 1,
                ringCount);
        final int updates = renderState.updates;
        // Skips rebuilding and repainting when an earlier update already applied this exact step
        // and colour pair. progressFraction and packedColors have still been refreshed above.
        if (updates > 0 && target == renderState.level && packed == renderState.colors) return;
        renderState.level = target;
        renderState.colors = packed;
        renderState.updates = updates + 1;
        level = target;

        progressPaint.setColor(baseColor);
        tipPaint.setColor(tipColor);

        // Paths are rebuilt before invalidateSelf so that the requested redraw sees the new
        // pieces.
        updatePaths();
        invalidateSelf();
    }

    @Override
    public void setAlpha(final int alpha) {
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Draws the fill first. At the last step it then strokes the whole outline in the progress
     * colour; otherwise it draws the track with the progress piece on top. The tip is drawn last
     * so it sits above the progress.
     */
    @Override
    public void draw(final Canvas canvas) {
        // Nothing is drawn until onBoundsChange has built the outline.
        if (path == null) return;

        // Background fill (full arc)
        canvas.drawPath(progressPath, fillPaint);

        if (level >= ringCount) {
            // 100% — full arc as primary color
            canvas.drawPath(progressPath, progressPaint);
        } else {
            // Full track in track color
            canvas.drawPath(progressPath, trackPaint);
            // Progress (primary color)
            canvas.drawPath(remainderPath, progressPaint);
        }

        canvas.drawPath(tipPath, tipPaint);
    }

    /**
     * Cuts the progress piece from the end of the outline and the tip from the start of that
     * piece. Example: total 400, ringCount 24 and level 6 give progress 100, remaining 300 and tip
     * min(32, 100) = 32. So remainderPath covers 300 to 400 and tipPath covers 300 to 332.
     */
    public void updatePaths() {
        // Both pieces are cleared before the null check so stale pieces never survive; with no
        // outline they stay empty.
        remainderPath.rewind();
        tipPath.rewind();

        if (path == null) return;

        final double totalLen = path.value;
        final int cappedLevel = level < 1 ? 1 : level;
        final double progressArc = (double) RangesKt.coerceIn(cappedLevel, 1, ringCount) / ringCount * totalLen;
        final double remainingLen = totalLen - progressArc;
        final double tipLen = Math.min(0.08 * totalLen, progressArc);

        final PathMeasure measure = pathMeasure;
        // Maps lengths summed from the segment data onto the length PathMeasure reports for the
        // built path, so both use one scale. A zero total keeps a factor of 1.
        final double scale = totalLen > 0.0 ? measure.getLength() / (float) totalLen : 1.0F;

        // Progress: from the remaining length to the end of the path
        final float remStart = (float) (remainingLen * scale);
        // Runs from remStart to the end of the path, starting with a moveTo so the piece is not
        // joined to earlier content.
        measure.getSegment(remStart, measure.getLength(), remainderPath, true);

        // Tip: leading piece of the progress segment
        final float tipEnd = (float) ((remainingLen + tipLen) * scale);
        final float totalPathLen = measure.getLength();
        // Clamp to the path length
        measure.getSegment(remStart, tipEnd > totalPathLen ? totalPathLen : tipEnd, tipPath, true);
    }

    /**
     * Rebuilds the outline for new bounds. It reads and clamps the radii, scales them to fit, and
     * lays out eight segments clockwise. It then reverses or rotates them by tail style and start
     * corner, drops empty pieces and picks ringCount. Finally it builds progressPath and the
     * measure and recuts the pieces.
     */
    @Override
    public void onBoundsChange(final Rect bounds) {
        final double w = bounds.width();
        final double h = bounds.height();

        final int valueCount = values.size();
        // Each Number goes through floatValue first, so the radii carry float precision even
        // though they are stored as doubles.
        final ArrayList<Double> asFloats = new ArrayList<Double>(CollectionsKt.collectionSizeOrDefault(values, 10));
        for (int i = 0; i < valueCount; i++) {
            asFloats.add(Double.valueOf(((Number) values.get(i)).floatValue()));
        }

        final double sw = strokeWidth;
        final SweepDirection chirality = SweepDirection.TAIL_CLOCKWISE;
        final Corner startCorner = this.startCorner;
        // Half the stroke, because a stroke is centred on its path. For example, width 100, height
        // 60 and stroke 4 give inset 2, right 98, bottom 58, W 96 and H 56.
        final double inset = sw / 2.0;

        // Inset bounds so stroke isn't clipped
        final double right = w - inset;
        final double bottom = h - inset;

        final double W = right - inset;
        final double H = bottom - inset;

        final int requestedCount = asFloats.size();
        ArrayList<Double> radii = new ArrayList<Double>(CollectionsKt.collectionSizeOrDefault(asFloats, 10));
        for (int i = 0; i < requestedCount; i++) {
            final double value = asFloats.get(i);
            // Negative radii become 0. That later yields a zero-length corner arc, which the
            // degenerate filter drops.
            radii.add(value < 0.0 ? 0.0 : value);
        }

        // Needs at least four radii; any entries beyond the fourth are carried along but never
        // read.
        double r0 = radii.get(0), r1 = radii.get(1), r2 = radii.get(2), r3 = radii.get(3);

        // Adjacent corners can overflow a shared edge; one scale factor for all radii.
        final DoubleRef scale = new DoubleRef();
        scale.value = 1.0;
        ChatUtils2.limitScale(scale, r0, r1, W);  // top
        ChatUtils2.limitScale(scale, r1, r2, H);  // right
        ChatUtils2.limitScale(scale, r2, r3, W);  // bottom
        ChatUtils2.limitScale(scale, r3, r0, H);  // left

        // The scaled copy is made only when some edge forced shrinking; otherwise the radii stay
        // as clamped.
        if (scale.value < 1.0) {
            final int radiusCount = radii.size();
            final ArrayList<Double> scaled = new ArrayList<Double>(CollectionsKt.collectionSizeOrDefault(radii, 10));
            for (int i = 0; i < radiusCount; i++) {
                scaled.add(Double.valueOf(radii.get(i) * scale.value));
            }
            radii = scaled;
        }
        r0 = radii.get(0);
        r1 = radii.get(1);
        r2 = radii.get(2);
        r3 = radii.get(3);

        // Corner centres and edge endpoints. With inset 2, right 98, bottom 58 and every radius
        // 10: the top-left centre is (12, 12), the top edge runs to x 88, the right edge to y 48,
        // the bottom edge back to x 12, and the left edge up to y 12.
        final double tlCenter = inset + r0;
        final double topEnd = right - r1;
        final double trCenterY = inset + r1;
        final double rightEnd = bottom - r2;
        final double brCenterX = right - r2;
        final double bottomEnd = inset + r3;
        final double blCenterY = bottom - r3;

        // Clockwise outline starting at the top-left corner arc.
        final List<Vector3> topLeft = CollectionsKt.listOf(new Vector3[]{
                new ArcSegment(tlCenter, tlCenter, r0, 180.0, 90.0, Corner.TL),
                new Segment(tlCenter, inset, topEnd, inset),
                new ArcSegment(topEnd, trCenterY, r1, 270.0, 90.0, Corner.TR),
                new Segment(right, trCenterY, right, rightEnd),
                new ArcSegment(brCenterX, rightEnd, r2, 0.0, 90.0, Corner.BR),
                new Segment(brCenterX, bottom, bottomEnd, bottom),
                new ArcSegment(bottomEnd, blCenterY, r3, 90.0, 90.0, Corner.BL),
                new Segment(inset, blCenterY, inset, tlCenter)
        });

        // Arcs use canvas angles where 0 points right and 90 points down, so the top-left arc
        // sweeps from 180 to 270 and ends where the top edge begins. For a counter-clockwise tail
        // style the list is reversed and each piece is turned around. Lines swap endpoints, and an
        // arc starts at angle + sweep with a negated sweep, so the top-left 180/90 arc becomes
        // 270/-90.
        List<Vector3> segments = topLeft;
        if (!chirality.clockwise) {
            final List<Vector3> ordered;
            if (topLeft.size() <= 1) {
                ordered = CollectionsKt.toList(topLeft);
            } else {
                ordered = CollectionsKt.toMutableList(topLeft);
                Collections.reverse(ordered);
            }
            final ArrayList<Vector3> reversed = new ArrayList<Vector3>(CollectionsKt.collectionSizeOrDefault(ordered, 10));
            for (final Vector3 segment : ordered) {
                if (segment instanceof Segment) {
                    final Segment line = (Segment) segment;
                    reversed.add(new Segment(line.x2, line.y2, line.x1, line.y1));
                } else if (segment instanceof ArcSegment) {
                    final ArcSegment arc = (ArcSegment) segment;
                    reversed.add(new ArcSegment(arc.startX, arc.startY, arc.radius,
                            arc.angleDeg + arc.sweepDeg, -arc.sweepDeg, arc.style));
                } else {
                    Checks.throwUnsupported();
                    return;
                }
            }
            segments = reversed;
        }

        final Corner canonicalStyle;
        if (!chirality.tail) {
            Corner mapped;
            // Without the tail flag, the start corner is swapped for another one by ordinal, so
            // this mapping depends on Corner's declaration order.
            switch (startCorner.ordinal()) {
                case 0:
                    mapped = Corner.BR;
                    break;
                case 1:
                    mapped = Corner.BL;
                    break;
                case 2:
                    mapped = Corner.TL;
                    break;
                case 3:
                    mapped = Corner.TR;
                    break;
                default:
                    Checks.throwUnsupported();
                    return;
            }
            canonicalStyle = mapped;
        } else {
            canonicalStyle = startCorner;
        }

        // Index of the arc for the chosen corner, or -1.
        final Iterator<Vector3> iterator = segments.iterator();
        // selectedIndex ends as the position of the first arc with the chosen corner, counting
        // every segment before it.
        int selectedIndex = 0;
        while (true) {
            if (!iterator.hasNext()) {
                selectedIndex = -1;
                break;
            }
            final Vector3 segment = iterator.next();
            if (segment instanceof ArcSegment && ((ArcSegment) segment).style == canonicalStyle) {
                break;
            }
            selectedIndex++;
        }
        // Rotates the outline to begin at that arc while keeping the closed shape unchanged. For
        // example, index 4 in clockwise order puts the bottom-right arc first and the right edge
        // last.
        final List<Vector3> rotated = CollectionsKt.plus(CollectionsKt.drop(segments, selectedIndex), CollectionsKt.take(segments, selectedIndex));

        // Drop zero-length segments.
        final ArrayList<Vector3> nonDegenerate = new ArrayList<Vector3>();
        for (final Vector3 segment : rotated) {
            // getX serves as the segment length here. Near-zero pieces, such as zero-radius
            // corners or an edge fully taken by two radii, are left out of both the path and its
            // length.
            if (segment.getX() > 1e-09) nonDegenerate.add(segment);
        }
        double visibleLen = 0.0;
        for (final Vector3 segment : nonDegenerate) visibleLen += segment.getX();

        path = new Measurement(nonDegenerate, visibleLen);

        // Adaptive ring count.
        final double maxRotation = visibleLen / maxSweep;
        // Example: maxRotation 600 gives ceil(600 / 18) = 34 steps, and anything up to 432 yields
        // the floor of 24. Zero, negative or NaN (0 / 0) gives 24. Infinity, from a positive
        // length over a zero maxSweep, gives 48.
        final int newRingCount = !(maxRotation > 0.0)
                ? 24
                : Double.isInfinite(maxRotation)
                ? 48
                : RangesKt.coerceIn((int) Math.ceil(maxRotation / 18.0),
                24,
                48);
        if (newRingCount != ringCount) {
            ringCount = newRingCount;
            // The level is recomputed only when a setProgress has already been applied. Otherwise
            // it stays 0 and the next setProgress sets it.
            if (renderState.level != 0) {
                // Re-derive level from the current progress fraction for the new ring count.
                final int newLevel = RangesKt.coerceIn((int) Math.ceil(
                        RangesKt.coerceIn(progressFraction, 0.0, 1.0)
                                * newRingCount
                                - 0.0001
                ), 1, newRingCount);
                final long drawColors = packedColors;
                final int updates = renderState.updates;
                // Same duplicate check as in setProgress; level is copied from renderState either
                // way.
                if (!(updates > 0
                        && newLevel == renderState.level
                        && drawColors == renderState.colors)) {
                    renderState.level = newLevel;
                    renderState.colors = drawColors;
                    renderState.updates = updates + 1;
                }
                level = renderState.level;
            }
        }

        progressPath.rewind();
        final Vector3 startSegment = CollectionsKt.firstOrNull(nonDegenerate);
        // With no non-degenerate segment, progressPath stays empty and the method stops here.
        if (startSegment == null) return;
        // Starts at the first segment's start point, read from getY and getZ. Each later piece
        // continues from the current point.
        progressPath.moveTo((float) startSegment.getY(), (float) startSegment.getZ());

        for (final Vector3 segment : nonDegenerate) {
            if (segment instanceof Segment) {
                final Segment line = (Segment) segment;
                progressPath.lineTo((float) line.x2, (float) line.y2);
            } else if (segment instanceof ArcSegment) {
                final ArcSegment arc = (ArcSegment) segment;
                final double cx = arc.startX, cy = arc.startY, rr = arc.radius;
                arcBounds.set((float) (cx - rr), (float) (cy - rr),
                        (float) (cx + rr), (float) (cy + rr));
                // With forceMoveTo false, the arc joins the current point with a straight line if
                // they differ, keeping one contour.
                progressPath.arcTo(arcBounds, (float) arc.angleDeg, (float) arc.sweepDeg, false);
            } else {
                Checks.throwUnsupported();
                return;
            }
        }
        progressPath.close();
        // The outline was built in local coordinates starting at 0, so after closing it is shifted
        // to the origin of the bounds.
        progressPath.offset(bounds.left, bounds.top);

        // Init PathMeasure on the offset path
        pathMeasure.setPath(progressPath, true);

        // Called last, after setPath on the offset, force-closed outline, so the pieces are cut
        // from the final geometry.
        updatePaths();
    }
}
