/*
 * Sizes the fill of a media tile's progress track to its percent (0 to 100) of the track's width,
 * once the track has been laid out.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import kotlin.ranges.RangesKt;

public final class ProgressUpdater implements Runnable {
    public final FrameLayout track;
    public final int percent;
    public final ScreenBuilder owner;

    public ProgressUpdater(FrameLayout track, int percent, ScreenBuilder owner) {
        this.track = track;
        this.percent = percent;
        this.owner = owner;
    }

    @Override
    public final void run() {
        View fill = this.track.getChildAt(0);
        fill.getLayoutParams().width = this.track.getWidth() * RangesKt.coerceIn(this.percent, 0, 100) / 100;
        fill.requestLayout();
    }
}
