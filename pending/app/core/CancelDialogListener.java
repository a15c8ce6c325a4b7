/*
 * Dialog button listener that reports CANCELLED through BiometricHelper.finishOnce for the given
 * owner and callback. Which button was pressed is not checked, so every button gives the same
 * result.
 */
package app.core;

import android.content.DialogInterface;

public final class CancelDialogListener
implements DialogInterface.OnClickListener {
    public final n.g_2 owner;
    public final m.l callback;

    public CancelDialogListener(n.g_2 owner, m.l callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        m.l callback = this.callback;
        TaskOutcome outcome = TaskOutcome.CANCELLED;
        BiometricHelper.finishOnce(this.owner, callback, outcome);
    }
}
