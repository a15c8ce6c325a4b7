/*
 * Draws one of four graphics on a View canvas, chosen once by which constructor runs and recorded
 * in mode. Each constructor prepares paints and scratch objects and stores them in the untyped
 * holder and accent fields, so what those fields hold depends on mode. onDraw casts them back
 * without checks, so a constructor and the branch that reads its fields must stay in step. Modes 0
 * and 2 scale a 24-unit grid to the view's smaller side, and mode 1 draws two concentric rings
 * sized in dp. Mode 3 copies recent level samples from a shared recorder buffer into the
 * VoiceMicView's levels array on every draw and renders them as 32 peak bars.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;
import kotlin.jvm.functions.Function1;

/**
 * Custom drawn view. Depending on the constructor it draws a two-rectangle copy glyph (mode 0),
 * a dashed double ring (mode 1), an outlined icon on a 24x24 grid (mode 2) or voice level bars (mode 3).
 */
public final class IconView extends View {

    /** Selects what {@link #onDraw(Canvas)} draws; fixed by the constructor used. */
    public final int mode;
    /**
     * Object whose type depends on mode. In mode 1 it is the MainActivity, read for display
     * density; in mode 2 the fill Paint; in mode 3 the VoiceMicView; in mode 0 the rear rounded
     * rectangle's RectF. Changing what a constructor stores here means changing the matching cast
     * in onDraw too.
     */
    public final Object holder;
    /**
     * Main paint of every mode: the dashed outer ring in mode 1, the outline stroke in modes 0 and
     * 2, and the bar fill in mode 3. For modes 0 and 2, onDraw sets the stroke width because it
     * scales with the view size.
     */
    public final Paint paint;
    /**
     * Second per-mode object: the inner-ring Paint in mode 1 and the IconKind that picks the glyph
     * in mode 2. In mode 0 it is the RectF of the front rectangle, and in mode 3 a scratch RectF
     * reused for each bar.
     */
    public final Object accent;

    /**
     * Builds the ring view. The outer ring paint gets a fixed color and a dp-based dash pattern.
     * The inner ring paint takes status.status as its color and is dashed only when
     * status.retryable is true; otherwise it is drawn solid. The activity goes into holder so
     * onDraw can turn the ring radii into pixels.
     */
    public IconView(MainActivity context, StatusResult status) {
        super(context);
        this.mode = 1;
        this.holder = context;
        Paint pinned = new Paint(Paint.ANTI_ALIAS_FLAG);
        pinned.setStyle(Paint.Style.STROKE);
        pinned.setColor(-14012623);
        // Stroke widths and dash lengths are multiplied by display density, so they are given in
        // dp; at density 3 this stroke is 9 px.
        pinned.setStrokeWidth(context.getResources().getDisplayMetrics().density * 3f);
        // Pattern of 3 dp drawn then 9 dp gap, phase 0; at density 3 that is 9 px on and 27 px
        // off, repeating around the circle.
        pinned.setPathEffect(new DashPathEffect(
                new float[]{context.getResources().getDisplayMetrics().density * 3f,
                        context.getResources().getDisplayMetrics().density * 9f}, 0));
        this.paint = pinned;
        Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
        arc.setStyle(Paint.Style.STROKE);
        arc.setColor(status.status);
        arc.setStrokeWidth(context.getResources().getDisplayMetrics().density * 7f);
        // Round caps add half the 7 dp stroke to each end of a dash. Visible dashes are therefore
        // about 22.3 dp with 1.7 dp gaps, rather than the 46/3 and 26/3 dp intervals, whose period
        // is 72/3 = 24 dp.
        if (status.retryable) {
            arc.setStrokeCap(Paint.Cap.ROUND);
            arc.setPathEffect(new DashPathEffect(new float[]{
                    context.getResources().getDisplayMetrics().density * 46f / 3f,
                    context.getResources().getDisplayMetrics().density * 26f / 3f
            }, 0));
        }
        this.accent = arc;
    }

    /**
     * Mode 2 constructor. kind goes into accent and picks the glyph in onDraw. The same color
     * serves the round-capped outline paint and the fill paint kept in holder; only some glyphs
     * use the fill paint, for solid details. Stroke width is set later in onDraw because it is
     * given in grid units.
     */
    public IconView(Context context, IconKind kind, int color) {
        super(context);
        this.mode = 2;
        this.accent = kind;
        Paint pinned = new Paint(Paint.ANTI_ALIAS_FLAG);
        pinned.setStyle(Paint.Style.STROKE);
        // Round caps and joins apply to every glyph, so all line ends and corners in the paths
        // below come out rounded.
        pinned.setStrokeCap(Paint.Cap.ROUND);
        pinned.setStrokeJoin(Paint.Join.ROUND);
        pinned.setColor(color);
        this.paint = pinned;
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(color);
        this.holder = fill;
    }

    /**
     * Mode 3 constructor. Everything comes from the VoiceMicView, whose host.first is cast to
     * MainActivity both as the view context and to resolve R.color.text for the bars. If
     * host.first is any other type, the cast throws ClassCastException. The RectF in accent is
     * reused for every bar, so onDraw allocates no rectangles.
     */
    public IconView(VoiceMicView voiceMicView) {
        super((MainActivity) voiceMicView.host.first);
        this.mode = 3;
        this.holder = voiceMicView;
        Paint pinned = new Paint(Paint.ANTI_ALIAS_FLAG);
        pinned.setColor(((MainActivity) voiceMicView.host.first).getColor(R.color.text));
        this.paint = pinned;
        this.accent = new RectF();
    }

    /**
     * Mode 0 constructor: one stroke paint in the given color plus two RectF objects, accent for
     * the front rectangle and holder for the rear one. onDraw sets both rectangles from the
     * current size on every frame.
     */
    public IconView(MainActivity context, int color) {
        super(context);
        this.mode = 0;
        Paint pinned = new Paint(Paint.ANTI_ALIAS_FLAG);
        pinned.setStyle(Paint.Style.STROKE);
        pinned.setStrokeCap(Paint.Cap.ROUND);
        pinned.setStrokeJoin(Paint.Join.ROUND);
        pinned.setColor(color);
        this.paint = pinned;
        this.accent = new RectF();
        this.holder = new RectF();
    }

    /**
     * Creates an empty Path, passes it to function1.b, and returns that same Path instance once b
     * returns. A new Path is built on every call and nothing is cached, so each glyph that uses
     * IconPathFunction rebuilds its outline per frame.
     */
    public static Path toPath(Function1 function1) {
        Path path = new Path();
        function1.invoke(path);
        return path;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (this.mode) {
            case 0: {
                // One grid unit w is 1/24 of the smaller side. For a 48 x 48 view, w = 2, the
                // stroke is 3.8 px, the front box spans 18..40 and the rear box 8..30 on both
                // axes. There is no translation, so on a non-square view the drawing sits at the
                // top-left.
                float w = (float) Math.min(getWidth(), getHeight()) / 24f;
                Paint paint = this.paint;
                paint.setStrokeWidth(1.9f * w);
                RectF box = (RectF) this.accent;
                box.set(9f * w, 9f * w, 20f * w, 20f * w);
                RectF rect = (RectF) this.holder;
                rect.set(4f * w, 4f * w, 15f * w, 15f * w);
                // The rear rectangle is drawn with the front box's area clipped out, which hides
                // its outline where the boxes overlap. save and restore limit that clip to the
                // rear box; without them, the front box would also lose the half of its stroke
                // lying inside the box.
                canvas.save();
                canvas.clipOutRect((RectF) this.accent);
                canvas.drawRoundRect((RectF) this.holder, 2.5f * w, 2.5f * w, paint);
                canvas.restore();
                canvas.drawRoundRect((RectF) this.accent, 2.5f * w, 2.5f * w, paint);
                return;
            }
            case 1: {
                // Both rings share the view's centre. Radii are fixed at 62 and 48 dp, so at
                // density 3 they are 186 and 144 px whatever the view size, and a smaller view
                // cuts them off. The dashed outer ring is drawn first, so the inner ring is
                // painted over it.
                float cy = (float) getWidth() / 2f;
                float cy1 = (float) getHeight() / 2f;
                MainActivity c1 = (MainActivity) this.holder;
                canvas.drawCircle(cy, cy1, (float) (62.0D * c1.getResources().getDisplayMetrics().density), this.paint);
                canvas.drawCircle(cy, cy1, (float) (48.0D * c1.getResources().getDisplayMetrics().density), (Paint) this.accent);
                return;
            }
            case 2: {
                Paint filled = (Paint) this.holder;
                // The translation centres the 24w square in the view. For a 100 x 60 view, w =
                // 2.5, the square is 60 px wide and shifts 20 px right and 0 down. After scale(w,
                // w), every coordinate below is in grid units from 0 to 24.
                float w = (float) Math.min(getWidth(), getHeight()) / 24f;
                canvas.save();
                canvas.translate(((float) getWidth() - 24f * w) / 2f, ((float) getHeight() - 24f * w) / 2f);
                canvas.scale(w, w);
                Paint paint = this.paint;
                // Width in grid units after the scale; at w = 2.5 it is about 4.4 px. It is
                // written on every draw because the shared paint keeps whatever value was last
                // set.
                paint.setStrokeWidth(1.75f);
                // Glyphs are chosen by the IconKind constant's declaration order, so reordering or
                // inserting constants in IconKind changes which drawing each kind gets. Every case
                // builds fresh Path and RectF objects on each frame.
                switch (((IconKind) this.accent).ordinal()) {
                    // Open chevron with its point at x = 8, opening to the right. Cases 13, 14 and
                    // 15 are the same stroke pointing down, up and right.
                    case 0: {
                        Path path = new Path();
                        path.moveTo(15f, 5f);
                        path.lineTo(8f, 12f);
                        path.lineTo(15f, 19f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // Two 14-unit strokes crossing at the grid centre (12,12).
                    case 1: {
                        canvas.drawLine(12f, 5f, 12f, 19f, paint);
                        canvas.drawLine(5f, 12f, 19f, 12f, paint);
                        break;
                    }
                    // Two subpaths start at the corner (21,3). The first is a lone segment to
                    // (10.5,13.5). The second is a closed outline through (14.5,21), (10.5,13.5)
                    // and (3,9.5), so the lone segment ends on one of its corners.
                    case 2: {
                        Path path = new Path();
                        path.moveTo(21f, 3f);
                        path.lineTo(10.5f, 13.5f);
                        path.moveTo(21f, 3f);
                        path.lineTo(14.5f, 21f);
                        path.lineTo(10.5f, 13.5f);
                        path.lineTo(3f, 9.5f);
                        path.close();
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // Rounded body from y 11 to 21 with an arc above it. arcTo with start 180 and
                    // sweep 180 traces the top half of the oval 8..16 by 3..13, from its left
                    // point (8,8) clockwise to (16,8), and the path then drops back to the body's
                    // top at y 11.
                    case 3: {
                        canvas.drawRoundRect(new RectF(5f, 11f, 19f, 21f), 2.5f, 2.5f, paint);
                        Path path = new Path();
                        path.moveTo(8f, 11f);
                        path.lineTo(8f, 8f);
                        path.arcTo(new RectF(8f, 3f, 16f, 13f), 180f, 180f);
                        path.lineTo(16f, 11f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // The outline comes from IconPathFunction(27). The small rounded rectangle is
                    // filled with the holder paint, and above it sits a smaller copy of case 3's
                    // arc shape.
                    case 4: {
                        Path path = toPath(new IconPathFunction(27));
                        canvas.drawPath(path, paint);
                        canvas.drawRoundRect(new RectF(9.5f, 11f, 14.5f, 15f), 1f, 1f, filled);
                        Path path1 = new Path();
                        path1.moveTo(10.5f, 11f);
                        path1.lineTo(10.5f, 9.5f);
                        path1.arcTo(new RectF(10.5f, 7.5f, 13.5f, 11.5f), 180f, 180f);
                        path1.lineTo(13.5f, 11f);
                        canvas.drawPath(path1, paint);
                        break;
                    }
                    // A circle plus a diagonal from its upper-right edge toward the top-right
                    // corner, with two short ticks perpendicular to it. Each moveTo starts a
                    // separate subpath, so the ticks are not joined to the diagonal.
                    case 5: {
                        canvas.drawCircle(8f, 15f, 4f, paint);
                        Path path = new Path();
                        path.moveTo(11f, 12f);
                        path.lineTo(20f, 3f);
                        path.moveTo(16f, 7f);
                        path.lineTo(19f, 10f);
                        path.moveTo(13.5f, 9.5f);
                        path.lineTo(15.5f, 11.5f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // Circle of radius 9 with two strokes from the centre: one up 5 units, one
                    // down and to the right.
                    case 6: {
                        canvas.drawCircle(12f, 12f, 9f, paint);
                        Path path = new Path();
                        path.moveTo(12f, 7f);
                        path.lineTo(12f, 12f);
                        path.lineTo(15.5f, 14f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // Two-segment polyline: down-right from (5,12.5) to (10,17.5), then up-right
                    // to (19,7).
                    case 7: {
                        Path path = new Path();
                        path.moveTo(5f, 12.5f);
                        path.lineTo(10f, 17.5f);
                        path.lineTo(19f, 7f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // The same front box as mode 0. The rear box is only suggested, by a short
                    // line rising from the front box's top edge at x 15 and an arc drawn
                    // counter-clockwise (sweep -90) on the oval 4..15.
                    case 8: {
                        RectF box = new RectF(9f, 9f, 20f, 20f);
                        canvas.drawRoundRect(box, 2.5f, 2.5f, paint);
                        Path path = new Path();
                        path.moveTo(15f, 9f);
                        path.lineTo(15f, 6.5f);
                        path.arcTo(new RectF(4f, 4f, 15f, 15f), 0f, -90f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // Three circles of radius 2.5 joined by two lines from the left circle to the
                    // right ones. Each line ends about 2.5 units from a circle's centre, so it
                    // meets the outline instead of crossing into the circle.
                    case 9: {
                        canvas.drawCircle(6f, 12f, 2.5f, paint);
                        canvas.drawCircle(18f, 6f, 2.5f, paint);
                        canvas.drawCircle(18f, 18f, 2.5f, paint);
                        canvas.drawLine(8.2f, 10.8f, 15.8f, 7.2f, paint);
                        canvas.drawLine(8.2f, 13.2f, 15.8f, 16.8f, paint);
                        break;
                    }
                    // The whole outline is supplied by IconPathFunction(28).
                    case 10: {
                        Path path = toPath(new IconPathFunction(28));
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // Circle above an arch made of two cubic curves that meet at (12,14). The
                    // control points mirror each other around x = 12, so the arch is symmetric.
                    case 11: {
                        canvas.drawCircle(12f, 8f, 4f, paint);
                        Path path = new Path();
                        path.moveTo(4f, 21f);
                        path.cubicTo(4f, 16f, 8f, 14f, 12f, 14f);
                        path.cubicTo(16f, 14f, 20f, 16f, 20f, 21f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // Like case 11 shifted left, but the arch stops at (15,15.5), and a plus sign
                    // centred at (19,11) is added.
                    case 12: {
                        canvas.drawCircle(10f, 8f, 4f, paint);
                        Path path = new Path();
                        path.moveTo(2.5f, 21f);
                        path.cubicTo(2.5f, 16.5f, 6f, 14f, 10f, 14f);
                        path.cubicTo(12f, 14f, 13.8f, 14.5f, 15f, 15.5f);
                        canvas.drawPath(path, paint);
                        canvas.drawLine(19f, 8f, 19f, 14f, paint);
                        canvas.drawLine(16f, 11f, 22f, 11f, paint);
                        break;
                    }
                    case 13: {
                        Path path = new Path();
                        path.moveTo(6f, 9f);
                        path.lineTo(12f, 15f);
                        path.lineTo(18f, 9f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    case 14: {
                        Path path = new Path();
                        path.moveTo(6f, 15f);
                        path.lineTo(12f, 9f);
                        path.lineTo(18f, 15f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    case 15: {
                        Path path = new Path();
                        path.moveTo(9f, 6f);
                        path.lineTo(15f, 12f);
                        path.lineTo(9f, 18f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // A horizontal shaft to x 19 and an arrowhead whose two strokes meet at the
                    // shaft's tip (19,12).
                    case 16: {
                        Path path = new Path();
                        path.moveTo(5f, 12f);
                        path.lineTo(19f, 12f);
                        path.moveTo(13f, 6f);
                        path.lineTo(19f, 12f);
                        path.lineTo(13f, 18f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // Two diagonals crossing at the centre, spanning 6..18 on both axes.
                    case 17: {
                        canvas.drawLine(6f, 6f, 18f, 18f, paint);
                        canvas.drawLine(18f, 6f, 6f, 18f, paint);
                        break;
                    }
                    // The only glyph drawn entirely with the fill paint from holder; the
                    // IconPathFunction(21) path is filled, not stroked.
                    case 18: {
                        Path path = toPath(new IconPathFunction(21));
                        canvas.drawPath(path, filled);
                        break;
                    }
                    // Circle with a vertical stroke just below its centre and a dot of radius 0.6
                    // above it. The dot uses the fill paint so it shows solid rather than as a
                    // tiny ring.
                    case 19: {
                        canvas.drawCircle(12f, 12f, 9f, paint);
                        canvas.drawLine(12f, 11f, 12f, 16f, paint);
                        canvas.drawCircle(12f, 7.8f, 0.6f, filled);
                        break;
                    }
                    // Tall rounded rectangle with a smaller rounded tab straddling its top edge at
                    // y 5.
                    case 20: {
                        RectF rect = new RectF(5f, 5f, 19f, 21f);
                        canvas.drawRoundRect(rect, 2.5f, 2.5f, paint);
                        RectF clip = new RectF(9f, 3f, 15f, 7f);
                        canvas.drawRoundRect(clip, 1.5f, 1.5f, paint);
                        break;
                    }
                    // Four separate strokes, two slanted near-verticals and two horizontals. Each
                    // starts with moveTo, so none are joined.
                    case 21: {
                        Path path = new Path();
                        path.moveTo(9f, 3f);
                        path.lineTo(6f, 21f);
                        path.moveTo(18f, 3f);
                        path.lineTo(15f, 21f);
                        path.moveTo(3f, 9f);
                        path.lineTo(22f, 9f);
                        path.moveTo(2f, 15f);
                        path.lineTo(21f, 15f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // Hollow squares in three corners and a stepped closed outline in the fourth.
                    // Short separate strokes lie in the gaps between them.
                    case 22: {
                        canvas.drawRect(new RectF(3f, 3f, 9f, 9f), paint);
                        canvas.drawRect(new RectF(15f, 3f, 21f, 9f), paint);
                        canvas.drawRect(new RectF(3f, 15f, 9f, 21f), paint);
                        Path path = new Path();
                        path.moveTo(15f, 15f);
                        path.lineTo(18f, 15f);
                        path.lineTo(18f, 18f);
                        path.lineTo(21f, 18f);
                        path.lineTo(21f, 21f);
                        path.lineTo(15f, 21f);
                        path.close();
                        canvas.drawPath(path, paint);
                        Path path1 = new Path();
                        path1.moveTo(3f, 12f);
                        path1.lineTo(9f, 12f);
                        path1.moveTo(12f, 3f);
                        path1.lineTo(12f, 9f);
                        path1.moveTo(12f, 12f);
                        path1.lineTo(18f, 12f);
                        path1.moveTo(12f, 15f);
                        path1.lineTo(12f, 21f);
                        path1.moveTo(21f, 12f);
                        path1.lineTo(21f, 14f);
                        canvas.drawPath(path1, paint);
                        break;
                    }
                    case 23: {
                        Path path = toPath(new IconPathFunction(22));
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // Closed rectangular outline with a tail reaching down to (4,21). Three short
                    // strokes run along y 10 inside it: the middle one is 2 units long and the
                    // outer ones 1.
                    case 24: {
                        Path path = new Path();
                        path.moveTo(3f, 5f);
                        path.lineTo(21f, 5f);
                        path.lineTo(21f, 17f);
                        path.lineTo(9f, 17f);
                        path.lineTo(4f, 21f);
                        path.lineTo(4f, 17f);
                        path.lineTo(3f, 17f);
                        path.close();
                        canvas.drawPath(path, paint);
                        Path path1 = new Path();
                        path1.moveTo(7f, 10f);
                        path1.lineTo(8f, 10f);
                        path1.moveTo(11f, 10f);
                        path1.lineTo(13f, 10f);
                        path1.moveTo(16f, 10f);
                        path1.lineTo(17f, 10f);
                        canvas.drawPath(path1, paint);
                        break;
                    }
                    // Circle of radius 6.5 and a line toward the bottom-right corner. Its start
                    // (16,16) is about 7.1 units from the centre, just outside the outline.
                    case 25: {
                        canvas.drawCircle(11f, 11f, 6.5f, paint);
                        canvas.drawLine(16f, 16f, 20.5f, 20.5f, paint);
                        break;
                    }
                    // Rounded rectangle shifted right, with three short ticks crossing its left
                    // edge at x 5. Inside are a circle and a half-oval; arcTo with start 180 and
                    // sweep 180 from (9,17) traces the upper half of the oval 9..16 by 13.5..20.5.
                    case 26: {
                        RectF cover = new RectF(5f, 3f, 20f, 21f);
                        canvas.drawRoundRect(cover, 3f, 3f, paint);
                        Path path = new Path();
                        path.moveTo(3f, 7f);
                        path.lineTo(7f, 7f);
                        path.moveTo(3f, 12f);
                        path.lineTo(7f, 12f);
                        path.moveTo(3f, 17f);
                        path.lineTo(7f, 17f);
                        canvas.drawPath(path, paint);
                        canvas.drawCircle(12.5f, 9f, 2.5f, paint);
                        Path path1 = new Path();
                        path1.moveTo(9f, 17f);
                        path1.arcTo(new RectF(9f, 13.5f, 16f, 20.5f), 180f, 180f);
                        canvas.drawPath(path1, paint);
                        break;
                    }
                    // Outline from IconPathFunction(29); case 34 draws the same path and adds an X
                    // in the top-right corner.
                    case 27: {
                        Path path = toPath(new IconPathFunction(29));
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // Built as two subpaths. The first rises at the left, curves across to (21,12)
                    // and forms the right-hand block. The second draws the remaining sides of the
                    // left-hand block, ending at the path's start (3,16).
                    case 28: {
                        Path path = new Path();
                        path.moveTo(3f, 16f);
                        path.lineTo(3f, 12f);
                        path.cubicTo(8f, 7f, 16f, 7f, 21f, 12f);
                        path.lineTo(21f, 16f);
                        path.lineTo(16f, 16f);
                        path.lineTo(16f, 12f);
                        path.moveTo(8f, 12f);
                        path.lineTo(8f, 16f);
                        path.lineTo(3f, 16f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // Rounded square with a trapezoid on its right whose open side touches the
                    // square at x 15.
                    case 29: {
                        canvas.drawRoundRect(new RectF(3f, 6f, 15f, 18f), 2f, 2f, paint);
                        Path path = new Path();
                        path.moveTo(15f, 10f);
                        path.lineTo(21f, 7f);
                        path.lineTo(21f, 17f);
                        path.lineTo(15f, 14f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // The square and trapezoid of case 29 again, redrawn as broken strokes with
                    // quadTo corners of radius 2 and left with gaps, under a diagonal from corner
                    // to corner.
                    case 30: {
                        canvas.drawLine(3f, 3f, 21f, 21f, paint);
                        Path path = new Path();
                        path.moveTo(7f, 6f);
                        path.lineTo(13f, 6f);
                        path.quadTo(15f, 6f, 15f, 8f);
                        path.lineTo(15f, 10f);
                        path.lineTo(21f, 7f);
                        path.lineTo(21f, 17f);
                        path.lineTo(17f, 15f);
                        canvas.drawPath(path, paint);
                        Path path1 = new Path();
                        path1.moveTo(15f, 18f);
                        path1.lineTo(5f, 18f);
                        path1.quadTo(3f, 18f, 3f, 16f);
                        path1.lineTo(3f, 8f);
                        canvas.drawPath(path1, paint);
                        break;
                    }
                    // Rounded rectangle 6 units wide, drawn together with the path from
                    // IconPathFunction(23).
                    case 31: {
                        canvas.drawRoundRect(new RectF(9f, 3f, 15f, 15f), 3f, 3f, paint);
                        Path path = toPath(new IconPathFunction(23));
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // Closed outline through (3,9), (12,5), (12,19) and (3,15), then two bowed
                    // cubic strokes to its right as separate subpaths, the second one larger.
                    case 32: {
                        Path path = new Path();
                        path.moveTo(3f, 9f);
                        path.lineTo(7f, 9f);
                        path.lineTo(12f, 5f);
                        path.lineTo(12f, 19f);
                        path.lineTo(7f, 15f);
                        path.lineTo(3f, 15f);
                        path.close();
                        canvas.drawPath(path, paint);
                        Path path1 = new Path();
                        path1.moveTo(16f, 8f);
                        path1.cubicTo(18f, 10f, 18f, 14f, 16f, 16f);
                        path1.moveTo(19f, 5f);
                        path1.cubicTo(22.5f, 8.5f, 22.5f, 15.5f, 19f, 19f);
                        canvas.drawPath(path1, paint);
                        break;
                    }
                    case 33: {
                        Path path = toPath(new IconPathFunction(24));
                        canvas.drawPath(path, paint);
                        break;
                    }
                    case 34: {
                        Path path = toPath(new IconPathFunction(29));
                        canvas.drawPath(path, paint);
                        canvas.drawLine(15f, 3f, 21f, 9f, paint);
                        canvas.drawLine(21f, 3f, 15f, 9f, paint);
                        break;
                    }
                    // Four vertical bars rising from y 19 to heights of 3, 6.5, 10 and 14.5 units.
                    // Case 36 repeats them under a diagonal line.
                    case 35: {
                        Path path = new Path();
                        path.moveTo(5f, 19f);
                        path.lineTo(5f, 16f);
                        path.moveTo(10f, 19f);
                        path.lineTo(10f, 12.5f);
                        path.moveTo(15f, 19f);
                        path.lineTo(15f, 9f);
                        path.moveTo(20f, 19f);
                        path.lineTo(20f, 4.5f);
                        canvas.drawPath(path, paint);
                        break;
                    }
                    case 36: {
                        Path path = new Path();
                        path.moveTo(5f, 19f);
                        path.lineTo(5f, 16f);
                        path.moveTo(10f, 19f);
                        path.lineTo(10f, 12.5f);
                        path.moveTo(15f, 19f);
                        path.lineTo(15f, 9f);
                        path.moveTo(20f, 19f);
                        path.lineTo(20f, 4.5f);
                        canvas.drawPath(path, paint);
                        canvas.drawLine(3.5f, 3.5f, 20.5f, 20.5f, paint);
                        break;
                    }
                    case 37: {
                        Path path = toPath(new IconPathFunction(25));
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // A line along y 7 with a raised bracket over its middle, above a body that
                    // narrows from width 12 at y 7 to width 10 at y 20. Two vertical strokes sit
                    // inside the body.
                    case 38: {
                        Path path = new Path();
                        path.moveTo(4f, 7f);
                        path.lineTo(20f, 7f);
                        path.moveTo(9f, 7f);
                        path.lineTo(9f, 4f);
                        path.lineTo(15f, 4f);
                        path.lineTo(15f, 7f);
                        canvas.drawPath(path, paint);
                        Path path1 = new Path();
                        path1.moveTo(6f, 7f);
                        path1.lineTo(7f, 20f);
                        path1.lineTo(17f, 20f);
                        path1.lineTo(18f, 7f);
                        canvas.drawPath(path1, paint);
                        canvas.drawLine(10f, 11f, 10f, 16f, paint);
                        canvas.drawLine(14f, 11f, 14f, 16f, paint);
                        break;
                    }
                    // Closed outline that narrows below the top and widens out to y 13, with a
                    // stroke continuing from its base at (12,13) down to (12,21).
                    case 39: {
                        Path path = new Path();
                        path.moveTo(9f, 3f);
                        path.lineTo(15f, 3f);
                        path.lineTo(14f, 9f);
                        path.lineTo(18f, 13f);
                        path.lineTo(6f, 13f);
                        path.lineTo(10f, 9f);
                        path.close();
                        canvas.drawPath(path, paint);
                        canvas.drawLine(12f, 13f, 12f, 21f, paint);
                        break;
                    }
                    // Closed outer outline with slanted upper sides, plus an open inner line along
                    // y 13 that dips to y 16 in the middle.
                    case 40: {
                        Path path = new Path();
                        path.moveTo(3f, 13f);
                        path.lineTo(6f, 5f);
                        path.lineTo(18f, 5f);
                        path.lineTo(21f, 13f);
                        path.lineTo(21f, 19f);
                        path.lineTo(3f, 19f);
                        path.close();
                        canvas.drawPath(path, paint);
                        Path path1 = new Path();
                        path1.moveTo(3f, 13f);
                        path1.lineTo(8f, 13f);
                        path1.lineTo(9.5f, 16f);
                        path1.lineTo(14.5f, 16f);
                        path1.lineTo(16f, 13f);
                        path1.lineTo(21f, 13f);
                        canvas.drawPath(path1, paint);
                        break;
                    }
                    case 41: {
                        Path path = toPath(new IconPathFunction(26));
                        canvas.drawPath(path, paint);
                        break;
                    }
                    // Circle and arch like case 11, with a horizontal stroke to the right.
                    // rCubicTo offsets are relative to (3,20), so its curve ends at (9.5,14.5),
                    // where the absolute cubicTo continues.
                    case 42: {
                        canvas.drawCircle(9.5f, 8.5f, 3.5f, paint);
                        Path path = new Path();
                        path.moveTo(3f, 20f);
                        path.rCubicTo(0f, -3.5f, 2.8f, -5.5f, 6.5f, -5.5f);
                        path.cubicTo(13.2f, 14.5f, 16f, 16.5f, 16f, 20f);
                        canvas.drawPath(path, paint);
                        canvas.drawLine(16f, 11f, 22f, 11f, paint);
                        break;
                    }
                    // Any ordinal not listed goes to Checks.throwUnsupported; the return that
                    // follows runs only if that call returns.
                    default:
                        Checks.throwUnsupported();
                        return;
                }
                // Undoes the translate and scale, so later drawing on this canvas is not affected.
                canvas.restore();
                return;
            }
            // Every mode value other than 0, 1 and 2 lands here; only the mode 3 constructor leads
            // to it. ChatHelpers2.sharedController is read at draw time. When it or its level
            // buffer is null, count stays 0, the copy is skipped and all 32 bars are drawn at
            // minimum height.
            default: {
                GroupCreateScreen controller = ((VoiceMicView) this.holder).controller;
                int[] buffer = ((VoiceMicView) this.holder).levels;
                // Calling getClass throws NullPointerException here if controller or the levels
                // array is null.
                controller.getClass();
                buffer.getClass();
                VoiceRecorderController sharedController = ChatHelpers2.voiceController;
                int count = 0;
                if (sharedController != null) {
                    SecretBuffer pc = sharedController.recorder.pcmBuffer;
                    if (pc != null) {
                        // timestamp is treated as the total number of samples written, of which
                        // the ring holds the last 160; count is also capped by the levels array
                        // length. For example, written 200 with a 160-entry levels array gives
                        // count 160 and start 40. buffer[0] then reads slot 40 and buffer[159]
                        // reads slot (40 + 159) % 160 = 39, oldest to newest.
                        long written = pc.timestamp;
                        long recent = Math.min(written, 160L);
                        count = Math.min((int) recent, buffer.length);
                        long start = written - count;
                        // copy the most recent samples out of the 160-entry ring buffer
                        for (int i = 0; i < count; i++) {
                            // & 255 reads the byte as unsigned, so levels range from 0 to 255
                            // instead of turning negative above 127.
                            buffer[i] = pc.bytes[(int) ((start + (long) i) % 160L)] & 255;
                        }
                    }
                }
                int[] data = ((VoiceMicView) this.holder).levels;
                data.getClass();
                // 32 bars, each the peak of a group of 5 samples, aligned to the newest samples
                int[] res = new int[32];
                // groups is count divided by 5, rounded up, so a partial group still gets a bar.
                // Column c shows group groups - 32 + c, so columns with a negative group index
                // stay 0. For example, count 7 gives groups 2: column 30 covers samples -3..1, of
                // which only 0 and 1 exist, and column 31 covers samples 2..6.
                int groups = (count + 4) / 5;
                for (int column = 0; column < 32; column++) {
                    int groupPos = (groups - 32) + column;
                    if (groupPos >= 0) {
                        // Groups are counted back from the end: a group ends just before sample
                        // count - (groups - 1 - groupPos) * 5, so any short group is the oldest
                        // one.
                        int groupStart = count - ((groups - groupPos) * 5);
                        int max = 0;
                        for (int i = groupStart; i < groupStart + 5; i++) {
                            // This check drops the negative indices of the oldest, short group and
                            // never reads past count.
                            if (i >= 0 && i < count) {
                                int current = data[i];
                                if (current > max) max = current;
                            }
                        }
                        res[column] = max;
                    }
                }
                AppHub appHub = ((VoiceMicView) this.holder).host;
                // Bar width, gap and minimum height are all 3 dp, and the tallest bar is 28 dp,
                // reduced to the view's height so bars never exceed it vertically.
                float barWidth = appHub.dpToPx(3f);
                float spacing = appHub.dpToPx(3f);
                float minHeight = appHub.dpToPx(3f);
                float maxHeight = appHub.dpToPx(28f);
                if ((float) maxHeight > (float) getHeight()) {
                    maxHeight = (float) getHeight();
                }
                // 32 bars and 31 gaps span 189 dp, which is 378 px at density 2. Bars are
                // right-aligned; on a narrower view x is clamped to 0 and the rightmost bars are
                // laid out beyond the right edge.
                float totalWidth = (32f * barWidth) + (31f * spacing);
                float x = (float) getWidth() - totalWidth;
                if (x < 0f) x = 0f;
                for (int i = 0; i < 32; i++) {
                    // The square root raises quiet levels. A level of 64 gives sqrt(64 / 255) ≈
                    // 0.50, so with heights of 3 and 28 dp the bar is 3 + 25 × 0.50 ≈ 15.5 dp; a
                    // level of 0 gives the 3 dp minimum.
                    float level = (float) Math.sqrt((double) ((float) res[i] / 255f));
                    float h = minHeight + ((maxHeight - minHeight) * level);
                    // Each bar is centred vertically and drawn with 2 dp corner radii; the shared
                    // RectF in accent is overwritten for every bar.
                    float y = ((float) getHeight() - h) / 2f;
                    ((RectF) this.accent).set(x, y, x + barWidth, y + h);
                    canvas.drawRoundRect((RectF) this.accent, appHub.dpToPx(2f), appHub.dpToPx(2f), this.paint);
                    x += barWidth + spacing;
                }
                return;
            }
        }
    }
}
