/*
 * Draws a small filled shape. Its colour comes from the kind's ordinal and its outline from the
 * ordinal of kind.shape. The outline is a list of points on a 12-by-12 grid, scaled to the view
 * and joined into one closed path that is reused on every draw.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.ghostline.chat.MainActivity;

/**
 * A tiny coloured, shape-distinct kind swatch (circle/square/triangle).
 */
public final class KindIndicator extends View {
    public final ShapeKind kind;
    public final Path path;
    public final Paint paint;
    public final int size;

    public final ShapeKind getKind() {
        return kind;
    }

    public KindIndicator(MainActivity ctx, ShapeKind kind, int size) {
        // An ordinal outside 0 to 2 throws here, so only three kinds are supported.
        super(ctx);
        int color;
        switch (kind.ordinal()) {
            case 0:
                color = -12344539;
                break;
            case 1:
                color = -218340;
                break;
            case 2:
                color = -11654;
                break;
            default:
                Checks.throwUnsupported();
                throw null;
        }

        this.kind = kind;
        this.size = size;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the shape's edges.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        this.paint = paint;
        this.path = new Path();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view always asks for size by size pixels.
        int size = this.size;
        this.setMeasuredDimension(size, size);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // s is one grid unit in pixels: a 24-pixel square view gives s = 2, so grid point 6 lands
        // at pixel 12.
        float s = Math.min(this.getWidth(), this.getHeight()) / 12.0F;
        ShapeKind kind = this.kind;

        // outline points as x/y pairs on a 12x12 grid
        float[] p;
        switch (kind.shape.ordinal()) {
            case 0:
                // 16 points on a circle of radius 5 around (6, 6)
                p = new float[32];
                for (int i = 0; i < 32; ++i) {
                    // i / 2 is integer division, so each x/y pair shares one angle. For i = 4 and
                    // 5, a = 2 × 2π / 16 = π/4, which gives x ≈ 9.54 and y ≈ 9.54.
                    double a = i / 2 * 6.283185307179586 / 16;
                    p[i] = (float) (i % 2 == 0 ? Math.cos(a) : Math.sin(a)) * 5.0F + 6.0F;
                }
                break;
            case 1:
                p = new float[]{6.0F, 0.8F, 11.2F, 6.0F, 6.0F, 11.2F, 0.8F, 6.0F};
                break;
            case 2:
                p = new float[]{6.0F, 0.9F, 11.3F, 10.6F, 0.7F, 10.6F};
                break;
            default:
                Checks.throwUnsupported();
                return;
        }

        Path path2 = this.path;
        // rewind empties the reused path, so earlier outlines never pile up.
        path2.rewind();
        path2.moveTo(p[0] * s, p[1] * s);
        int idx = 2;

        while (true) {
            // The loop stops once no full pair remains. For the six-value triangle it draws lines
            // to the pairs at 2 and 4, then closes the path when idx reaches 6.
            int next = idx + 1;
            if (next >= p.length) {
                path2.close();
                canvas.drawPath(path2, this.paint);
                return;
            }

            path2.lineTo(p[idx] * s, p[next] * s);
            idx += 2;
        }
    }
}
