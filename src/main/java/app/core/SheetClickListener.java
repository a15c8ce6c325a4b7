/*
 * Click handler whose fixed action index decides what is passed to the callback. Actions 0, 1 and
 * 2 pass the words-info, lock and close-sheet button kinds.
 * Built on a chat sheet instead of a callback, it handles clicks on that sheet according to the
 * action code: actions 0, 1 and 2 only clear the pending state of the host's
 * MessageActionController. Any other code also confirms a pending delete, when one is present, by
 * handing the delete to the scheduler.
 */
package app.core;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class SheetClickListener implements View.OnClickListener {

    public final Function1 callback;

    public final int action;
    public final ChatSheets host;

    public SheetClickListener(final Function1 callback, final int action) {
        this.action = action;
        this.callback = callback;
        this.host = null;
    }

    public SheetClickListener(ChatSheets sheet, int action) { this.action = action; this.host = sheet; this.callback = null; }

    @Override
    public void onClick(final View view) {
        if (callback == null) {
            onSheetClick(view);
            return;
        }
        switch (action) {
            case 0:
                callback.invoke(ButtonKind.WORDS_INFO);
                break;
            case 1:
                callback.invoke(ButtonKind.LOCK);
                break;
            case 2:
                callback.invoke(ButtonKind.CLOSE_SHEET);
                break;
            default:
                // Any other action passes the boxed Integer 6 instead of a ButtonKind, so the
                // callback must accept both types.
                final Integer value = 6;
                callback.invoke(value);
        }
    }

    public final void onSheetClick(View view) {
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
                ChatUtils that = state.state.sheet;
                ConfirmState confirmDelete = that instanceof ConfirmState ? (ConfirmState) that : null;
                // A click does nothing unless the current sheet is a ConfirmState. The sheet is read
                // before pending is cleared, so its message is still available for the ApplyTask
                // scheduled with kind 1.
                if (confirmDelete != null) {
                    state.clearPending();
                    MsgTarget job = confirmDelete.target;
                    state.scheduler.accept(new ApplyTask(state, confirmDelete, job, 1));
                }
                return;
            }
        }
    }
}
