/*
 * The small amber dot beside a voice message that has not been played yet.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

public final class VoiceDotView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VoiceDotView(MainActivity activity) {
        super(activity);
        this.paint.setColor(activity.getColor(R.color.amber));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2.0f;
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, r, this.paint);
    }
}
