/*
 * Click listener with two actions on a ChatMediaController held as target.content. Action 0
 * cancels its session, and any other action replaces its state with a MediaState.copy of the
 * current state.
 */
package app.core;

import android.view.View;

public final class ClickAction2 implements View.OnClickListener {
    public final int action;
    public final ScreenBuilder target;

    public ClickAction2(final ScreenBuilder target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> ((ChatMediaController) target.content).cancelSession();
            default -> ((ChatMediaController) target.content).setState(MediaState.copy(((ChatMediaController) target.content).mediaState, null, null, null, null, null, null, false, null, 0, 1015));
        }
    }
}
