/*
 * A plain horizontal progress bar for the updates page: an amber fill over a grey track.
 */
package app.core;

import android.view.View;
import android.widget.ProgressBar;

import app.ghostline.chat.MainActivity;

public final class UiGlobals {
    /** A bar filled to percent (0 to 100); color is the fill, or amber when it is -1. */
    public static View progressBar(AppHub ui, int percent, int color) {
        MainActivity activity = (MainActivity) ui.first;
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        bar.setProgress(Math.max(0, Math.min(100, percent)));
        bar.setProgressTintList(android.content.res.ColorStateList.valueOf(
                color == -1 ? activity.getColor(app.ghostline.chat.R.color.amber) : color));
        bar.setTag("updates-progress");
        return bar;
    }
}
