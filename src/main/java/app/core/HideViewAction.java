/*
 * Runs one of two actions on a CallVideoScreen, chosen by kind, and returns NoValue.INSTANCE. Kind
 * 0 clears the screen's tick task and refreshes its timer. Any other kind hides the video layer,
 * making it transparent and setting visibility 8, unless the overlay is shown.
 */
package app.core;

import android.view.View;
import kotlin.Unit;
import app.core.functions.Supplier;

public final class HideViewAction implements Supplier {
    public final int kind;
    public final CallVideoScreen owner;

    public HideViewAction(CallVideoScreen owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                CallVideoScreen screen = this.owner;
                screen.tickTask = null;
                screen.refreshTimer(true);
                return Unit.INSTANCE;
            default:
                CallVideoScreen videoScreen = this.owner;
                if (!videoScreen.overlayShown) {
                    View view = videoScreen.videoLayer;
                    view.setAlpha(0.0f);
                    view.setVisibility(8);
                }
                return Unit.INSTANCE;
        }
    }
}
