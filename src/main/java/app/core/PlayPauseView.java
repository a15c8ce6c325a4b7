/*
 * Custom view that draws a filled circle as large as its shorter side, with a play triangle or two
 * pause bars on top. The active flag, fixed at construction, picks one of two fill colors. The
 * playing flag picks the icon. All geometry is derived from the current width and height at each
 * draw, so the icon scales with the view.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public final class PlayPauseView extends View {
    public final boolean active;
    public final Paint fillPaint;
    public final Paint iconPaint;
    public final Path iconPath;
    public boolean playing;

    public PlayPauseView(Context context, boolean active) {
        super(context);
        this.active = active;
        // Paint flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the circle and triangle edges.
        this.fillPaint = new Paint(1);
        this.iconPaint = new Paint(1);
        this.iconPath = new Path();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        float width = getWidth();
        float height = getHeight();
        int i = this.active ? -218340 : -1643790;
        Paint paint = this.fillPaint;
        paint.setColor(i);
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        canvas.drawCircle(centerX, centerY, Math.min(width, height) / 2.0f, paint);
        Paint paint2 = this.iconPaint;
        paint2.setColor(-16777216);
        // The icon box is 38% of the shorter side. For a 100 by 100 view, min is 38, so the pause
        // bars are 12.16 wide and span x 31 to 69 and y 31 to 69.
        float min = Math.min(width, height) * 0.38f;
        if (this.playing) {
            // Pause icon: two bars
            float barWidth = 0.32f * min;
            float halfSpan = 0.5f * min;
            float left = centerX - halfSpan;
            float halfHeight = min / 2.0f;
            float top = centerY - halfHeight;
            float bottom = centerY + halfHeight;
            canvas.drawRect(left, top, left + barWidth, bottom, paint2);
            float right = centerX + halfSpan;
            canvas.drawRect(right - barWidth, top, right, bottom, paint2);
            return;
        }
        // Play icon: triangle
        Path path = this.iconPath;
        path.reset();
        // The triangle is shifted right, because its left edge is 0.35 of min from center and its
        // tip is 0.55 of min. For a 100 by 100 view that gives x from 36.7 to 70.9.
        float left = centerX - 0.35f * min;
        float halfHeight = min / 2.0f;
        path.moveTo(left, centerY - halfHeight);
        path.lineTo(min * 0.55f + centerX, centerY);
        path.lineTo(left, centerY + halfHeight);
        path.close();
        canvas.drawPath(path, paint2);
    }

    public final boolean getPlaying() {
        return this.playing;
    }

    /**
     * Setting the flag does not call invalidate, so the icon changes only on the next draw of the
     * view.
     */
    public final void setPlaying(boolean z) {
        this.playing = z;
    }
}
