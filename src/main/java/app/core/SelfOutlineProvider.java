/*
 * Outlines the call screen's self preview as a rectangle with 14 dp corners, the same corners as
 * the border drawn over its thumbnail.
 */
package app.core;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class SelfOutlineProvider extends ViewOutlineProvider {
    public final CallVideoScreen screen;

    public SelfOutlineProvider(CallVideoScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.screen.dp(14));
    }
}
