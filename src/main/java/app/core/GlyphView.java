/*
 * Draws one stroked glyph of the photo panel on a 24-unit grid scaled to the view: a picture
 * (frame, hill and sun), a camera (body and lens) or a flash bolt. A crossed glyph gets a slash
 * (flash off), a marked one a small "A" (flash auto).
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.ghostline.chat.MainActivity;

public final class GlyphView extends View {
    public final AttachmentKind kind;
    public final float strokeUnits;
    public final boolean crossed;
    public final boolean marked;
    public final Paint paint;

    public GlyphView(MainActivity activity, AttachmentKind kind, int color, float strokeUnits) {
        this(activity, kind, color, strokeUnits, false, false);
    }

    public GlyphView(MainActivity activity, AttachmentKind kind, int color, float strokeUnits, boolean crossed,
            boolean marked) {
        super(activity);
        this.kind = kind;
        this.strokeUnits = strokeUnits;
        this.crossed = crossed;
        this.marked = marked;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setColor(color);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float unit = Math.min(getWidth(), getHeight()) / 24.0f;
        Paint paint = this.paint;
        canvas.save();
        canvas.scale(unit, unit);
        paint.setStrokeWidth(this.strokeUnits);
        Path path = new Path();
        switch (this.kind) {
            case PICTURE:
                path.addRoundRect(3.0f, 5.0f, 21.0f, 19.0f, 2.0f, 2.0f, Path.Direction.CW);
                path.moveTo(3.0f, 16.0f);
                path.lineTo(9.0f, 11.0f);
                path.lineTo(14.0f, 15.0f);
                path.lineTo(17.0f, 13.0f);
                path.lineTo(21.0f, 16.0f);
                path.addCircle(16.0f, 9.0f, 1.5f, Path.Direction.CW);
                break;
            case CAMERA:
                path.moveTo(3.0f, 8.0f);
                path.lineTo(7.5f, 8.0f);
                path.lineTo(9.0f, 5.5f);
                path.lineTo(15.0f, 5.5f);
                path.lineTo(16.5f, 8.0f);
                path.lineTo(21.0f, 8.0f);
                path.lineTo(21.0f, 19.0f);
                path.lineTo(3.0f, 19.0f);
                path.close();
                path.addCircle(12.0f, 13.5f, 3.5f, Path.Direction.CW);
                break;
            default:
                path.moveTo(13.0f, 3.0f);
                path.lineTo(6.0f, 13.0f);
                path.lineTo(11.0f, 13.0f);
                path.lineTo(10.0f, 21.0f);
                path.lineTo(18.0f, 10.0f);
                path.lineTo(13.0f, 10.0f);
                path.close();
                break;
        }
        canvas.drawPath(path, paint);
        if (this.crossed) {
            canvas.drawLine(4.0f, 4.0f, 20.0f, 20.0f, paint);
        }
        if (this.marked) {
            Path letter = new Path();
            letter.moveTo(17.0f, 22.0f);
            letter.lineTo(19.5f, 15.5f);
            letter.lineTo(22.0f, 22.0f);
            letter.moveTo(18.0f, 19.8f);
            letter.lineTo(21.0f, 19.8f);
            canvas.drawPath(letter, paint);
        }
        canvas.restore();
    }
}
