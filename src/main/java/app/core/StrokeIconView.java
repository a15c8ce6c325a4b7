/*
 * Draws a lock-shaped stroke icon: a rounded body, an arched shank above it and a filled dot
 * inside. Everything is laid out on a 24-unit square grid that onDraw scales to the smaller view
 * side and centers. The checked flag chooses between a closed shank and one whose arc stops short,
 * and color tints every part through the one reused Paint.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.ghostline.chat.MainActivity;

public final class StrokeIconView extends View {

    public final Paint paint;

    public final boolean checked;

    public final int color;

    public StrokeIconView(
            final MainActivity activity,
            final boolean checked,
            final int color) {
        super(activity);
        this.checked = checked;
        this.color = color;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        final float size = 24.0f;
        // Example: a 48x32 view gives scale 32/24 ≈ 1.33, leftOffset (48 - 32)/2 = 8 and topOffset
        // 0, so grid x 5 lands at about 5 x 1.33 + 8 ≈ 14.7 px.
        float scale = (Math.min(getWidth(), getHeight()) / size);
        float leftOffset = (getWidth() - (size * scale)) / 2.0f;
        float topOffset = (getHeight() - (size * scale)) / 2.0f;

        // The style must be set on every pass because the end of the previous draw left the shared
        // paint on FILL.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(1.8f * scale);
        paint.setColor(color);

        final float bodyLeft = 5.0f * scale + leftOffset;
        final float bodyTop = 10.5f * scale + topOffset;
        final float bodyRight = 19.0f * scale + leftOffset;
        final float bodyBottom = 20.5f * scale + topOffset;
        final float bodyRadius = 2.2f * scale;
        canvas.drawRoundRect(
                bodyLeft, bodyTop, bodyRight, bodyBottom,
                bodyRadius, bodyRadius, paint);

        final Path shank = new Path();
        final float shankLeft = 8.0f * scale + leftOffset;
        final float shankRight = 16.0f * scale + leftOffset;
        final float shankTop = 4.0f * scale + topOffset;
        final float shankBottom = 12.0f * scale + topOffset;
        shank.moveTo(shankLeft, bodyTop);
        shank.lineTo(shankLeft, 8.0f * scale + topOffset);
        // Both arcs start at 180° on a radius-4 oval centered at grid (12,8). A 180° sweep ends at
        // the right leg, which then drops to the body, while 100° stops just past the top and
        // leaves the shank open.
        if (checked) {
            shank.arcTo(shankLeft, shankTop, shankRight, shankBottom,
                    180.0f, 100.0f, false);
        } else {
            shank.arcTo(shankLeft, shankTop, shankRight, shankBottom,
                    180.0f, 180.0f, false);
            shank.lineTo(shankRight, bodyTop);
        }
        canvas.drawPath(shank, paint);

        paint.setStyle(Paint.Style.FILL);
        final float dotX = 12.0f * scale + leftOffset;
        final float dotY = 15.5f * scale + topOffset;
        canvas.drawCircle(dotX, dotY, 1.3f * scale, paint);
    }
}
