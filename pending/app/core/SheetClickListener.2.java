/*
 * Handles clicks on a chat sheet according to the action code fixed at construction. Actions 0, 1
 * and 2 only clear the pending state of the host's MessageActionController. Any other code also
 * confirms a pending delete, when one is present, by passing its unlock request to the scheduler.
 */
package app.core;

import android.view.View;

public final class SheetClickListener implements View.OnClickListener {
    public final int action;
    public final ChatSheets host;

    public SheetClickListener(ChatSheets sheet, int action) { this.action = action; this.host = sheet; }

    @Override public final void onClick(View view) {
        switch (action) {
            case 0:
                ((MessageActionController) host.state).clearPending();
                return;
            case 1:
                ((MessageActionController) host.state).clearPending();
                return;
            case 2:
                ((MessageActionController) host.state).clearPending();
                return;
            default:
            {
                MessageActionController state = (MessageActionController) host.state;
                StateHandle that = state.state.current;
                StateHandle.Present confirmDelete = that instanceof StateHandle.Present ? (StateHandle.Present) that : null;
                // A click does nothing unless the current handle is Present. The handle is read
                // before pending is cleared, so its job is still available for the UnlockAction
                // scheduled with branch 1.
                if (confirmDelete != null) {
                    state.clearPending();
                    UnlockRequest job = confirmDelete.job;
                    state.scheduler.initialize(new UnlockAction(state, confirmDelete, job, 1));
                }
                return;
            }
        }
    }
}
