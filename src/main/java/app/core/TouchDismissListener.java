/*
 * Passes every touch to the owner's input row, then returns false so the touch is not consumed and
 * the view keeps its normal handling.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDismissListener implements View.OnTouchListener {
    public final SettingsScreen owner;

    public TouchDismissListener(SettingsScreen settingsScreen) {
        this.owner = settingsScreen;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        owner.inputRow.resetIdleTimer();
        return false;
    }
}
