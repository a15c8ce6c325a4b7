/*
 * Draws one small icon on a 24-unit grid scaled to the view's shorter side. Kind 0 paints three
 * filled dots in a column, and other kinds draw the path listed by IconPaths for NEW_GROUP. The
 * constructor fixes the paint style per kind, and onDraw only sets the colour and stroke width
 * before drawing.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.ghostline.chat.MainActivity;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class IconView8 extends android.view.View {
    public final int kind;
    public final int color;
    public final android.graphics.Paint paint;

    public IconView8(MainActivity ctx, int color, int kind) {
        super(ctx);
        this.kind = kind;
        this.color = color;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. Kind 1 strokes with round caps and joins, and the other
        // kinds fill.
        Paint paint = new Paint(1);
        switch (kind) {
        case 1: {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            this.paint = paint;
            return;
        }
        default: {
            paint.setStyle(Paint.Style.FILL);
            this.paint = paint;
            return;
        }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int i = this.kind;
        int color = this.color;
        android.graphics.Paint p = this.paint;
        canvas.getClass();
        switch (i) {
        case 0: {
            // For a 48-pixel view, unit is 2, giving dots of radius 4 at x 24 and y 10, 24 and 38.
            float unit = Math.min((float)this.getWidth(), (float)this.getHeight()) / 24.0f;
            p.setColor(color);
            for (final float f : new float[] { 5.0f, 12.0f, 19.0f }) {
                canvas.drawCircle(12.0f * unit, f * unit, 2.0f * unit, p);
            }
            return;
        }
        default: {
            float unit = (float)Math.min(this.getWidth(), this.getHeight()) / 24.0f;
            p.setColor(color);
            // Stroke width is 1.8 grid units, so it scales with the icon.
            p.setStrokeWidth(1.8f * unit);
            // The path is rebuilt from the command list on every draw.
            Path path = new Path();
            Iterator iterator = ((Iterable)app.core.IconPaths.pathsFor(app.core.PlusMenuItem.NEW_GROUP)).iterator();
            while (iterator.hasNext()) {
                PathSegment command;
                command = (PathSegment)iterator.next();
                // Command coordinates are in grid units and are multiplied by unit before the
                // matching Path call chosen by the instanceof checks.
                if (command instanceof MotionPoint) {
                    path.moveTo(((MotionPoint)command).pointX * unit, ((MotionPoint)command).pointY * unit);
                    continue;
                }

                if (command instanceof Offset2) {
                    path.lineTo(((Offset2)command).x * unit, ((Offset2)command).y * unit);
                    continue;
                }

                if (command instanceof Curve) {
                    path.cubicTo(((Curve)command).startX * unit, ((Curve)command).startY * unit, ((Curve)command).endX * unit, ((Curve)command).endY * unit, ((Curve)command).currentX * unit, ((Curve)command).currentY * unit);
                    continue;
                }

                if (command instanceof PointQuad) {
                    path.quadTo(((PointQuad)command).cx * unit, ((PointQuad)command).cy * unit, ((PointQuad)command).pointX * unit, ((PointQuad)command).pointY * unit);
                    continue;
                }

                if (command instanceof Circle) {
                    path.addCircle(((Circle)command).cx * unit, ((Circle)command).cy * unit, ((Circle)command).radius * unit, Path.Direction.CW);
                    continue;
                }
                // A command matching ClosePath.INSTANCE through Intrinsics.areEqual closes the subpath. Any
                // other type goes to Check.throwUnsupported and returns before drawPath, so
                // nothing is drawn.
                if (Intrinsics.areEqual(command, ClosePath.INSTANCE)) {
                    path.close();
                }
                else {
                    Checks.throwUnsupported();
                    return;
                }
            }
            canvas.drawPath(path, p);
            return;
        }
        }
    }
}
