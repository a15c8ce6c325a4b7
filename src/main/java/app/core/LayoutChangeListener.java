/*
 * Fits the camera preview of the photo panel again: after its screen is laid out anew, or once
 * posted when the screen had no size yet.
 */
package app.core;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener, Runnable {
    public final PhotoPanel panel;

    public LayoutChangeListener(PhotoPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        this.panel.updatePreviewTransform();
    }

    @Override
    public final void run() {
        this.panel.updatePreviewTransform();
    }
}
