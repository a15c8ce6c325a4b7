/*
 * Draws stroked icons with round caps and joins in a 24-unit grid scaled to the smaller side of
 * the view. Variant 0 rebuilds a fixed pencil outline at pixel scale on every draw, so its stroke
 * width follows the size. Variant 1 builds its path once from a menu item's segment list in grid
 * units and scales the canvas when drawing. The variant is fixed by the constructor used.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.ghostline.chat.MainActivity;

import java.util.List;

/**
 * Draws a stroked icon: a pencil glyph scaled to the view (variant 0), or a menu item's path
 * built once from its segments (variant 1).
 */
public final class IconView6 extends View {
    public final int variant;
    public final Path path;
    public final Paint paint;

    public IconView6(MainActivity context, int tint) {
        super(context);
        this.variant = 0;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the stroke width is left for onDraw, which sets it from
        // the view size.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(tint);
        this.paint = paint;
        this.path = new Path();
    }

    /**
     * Builds the menu item's path once; later draws only scale it.
     */
    public IconView6(PlusMenu bin, PlusMenuItem kind, int tint) {
        super(bin.activity);
        this.variant = 1;
        kind.getClass();
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Set in grid units: scaling the canvas by the view size also scales the stroke, so a
        // 48-pixel view draws it 3.6 pixels wide.
        float strokePx = 1.8f;
        paint.setStrokeWidth(strokePx);
        paint.setColor(tint);
        this.paint = paint;
        Path assembled = new Path();
        // Each segment type maps to one Path call, in list order, so the first segment normally
        // needs to be a move point.
        for (PathSegment segment : (List<PathSegment>) IconPaths.pathsFor(kind)) {
            boolean point = segment instanceof MotionPoint;
            if (point) {
                MotionPoint p = (MotionPoint) segment;
                assembled.moveTo(p.pointX, p.pointY);
            } else {
                boolean offset = segment instanceof Offset2;
                if (offset) {
                    Offset2 o = (Offset2) segment;
                    assembled.lineTo(o.x, o.y);
                } else {
                    boolean curve = segment instanceof Curve;
                    if (curve) {
                        Curve c = (Curve) segment;
                        float former = c.startX;
                        float latter = c.startY;
                        float former2 = c.endX;
                        float latter2 = c.endY;
                        float former3 = c.currentX;
                        float latter3 = c.currentY;
                        // The start and end fields are the two control points; current is where
                        // the curve ends.
                        assembled.cubicTo(former, latter, former2, latter2, former3, latter3);
                    } else {
                        boolean quad = segment instanceof PointQuad;
                        if (quad) {
                            PointQuad q = (PointQuad) segment;
                            assembled.quadTo(q.cx, q.cy, q.pointX, q.pointY);
                        } else {
                            boolean dot = segment instanceof Circle;
                            if (dot) {
                                Circle c = (Circle) segment;
                                // Circles are added as closed contours in the same path, drawn
                                // clockwise.
                                assembled.addCircle(c.cx, c.cy, c.radius, Path.Direction.CW);
                            } else if (Intrinsics.areEqual(segment, ClosePath.INSTANCE)) {
                                assembled.close();
                            } else {
                                // Any other segment type is rejected instead of being skipped
                                // silently.
                                Checks.throwUnsupported();
                            }
                        }
                    }
                }
            }
        }
        this.path = assembled;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int variant = this.variant;
        canvas.getClass();
        switch (variant) {
            case 0:
                // Example: a 48 by 36 view gives unit 1.5 and a stroke of 2.85 pixels.
                float unit = Math.min(getWidth(), getHeight()) / 24f;
                Paint paint = this.paint;
                float strokePx = unit * 1.9f;
                paint.setStrokeWidth(strokePx);
                Path path = this.path;
                // Reset is needed because the same path is reused; without it each draw would add
                // another outline.
                path.reset();
                path.moveTo(4f * unit, 20f * unit);
                path.lineTo(4f * unit, 16f * unit);
                path.lineTo(16f * unit, 4f * unit);
                path.lineTo(20f * unit, 8f * unit);
                path.lineTo(8f * unit, 20f * unit);
                path.close();
                // Separate stroke across the pencil, drawn from a new start point so it is not
                // joined to the outline.
                path.moveTo(13f * unit, 7f * unit);
                path.lineTo(17f * unit, 11f * unit);
                canvas.drawPath(path, paint);
                break;
            default:
                float k = Math.min(getWidth(), getHeight()) / 24f;
                // Save and restore keep the scale from affecting anything drawn after this view.
                canvas.save();
                canvas.scale(k, k);
                canvas.drawPath(this.path, this.paint);
                canvas.restore();
                break;
        }
    }
}
