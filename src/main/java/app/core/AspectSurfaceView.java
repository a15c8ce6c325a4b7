/*
 * SurfaceView that shrinks its measured size to fit the videoWidth:videoHeight ratio inside the
 * space it is offered.
 */
package app.core;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

public final class AspectSurfaceView extends SurfaceView {
    public int videoHeight;
    public int videoWidth;

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Compares the two ratios by cross-multiplying in long so large sizes don't overflow. A
        // 1920x1080 video in 1080x1920 space gives 1,166,400 against 3,686,400, so height becomes
        // 1080*1080/1920 = 607. Until both video sizes are known, the offered size is used as is.
        if (this.videoWidth == 0 || this.videoHeight == 0) {
            setMeasuredDimension(width, height);
            return;
        }
        if (this.videoHeight * ((long) width) > this.videoWidth * ((long) height)) {
            width = (int) ((((long) height) * ((long) this.videoWidth)) / ((long) this.videoHeight));
        } else {
            height = (int) ((((long) width) * ((long) this.videoHeight)) / ((long) this.videoWidth));
        }
        setMeasuredDimension(width, height);
    }

    public AspectSurfaceView(Context context) {
        super(context);
    }
}
