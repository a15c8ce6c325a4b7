/*
 * Draws one filled circle centred in the view, using a paint made once in the constructor.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class CircleView extends View {
    public CircleView(Context context) {
        super(context);
        context.getClass();
        Paint paint = new Paint(1);
        paint.setColor(-218340);
        this.paint = paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        // The radius is half the smaller side: a 200 by 100 view gets centre (100, 50) and radius
        // 50.
        canvas.drawCircle((float)this.getWidth() / 2f, (float)this.getHeight() / 2f, (float)Math.min(this.getWidth(), this.getHeight()) / 2f, this.paint);
    }

    public final Paint paint;
}
