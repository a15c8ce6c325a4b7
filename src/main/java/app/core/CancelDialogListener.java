/*
 * Dialog button listener that reports CANCELLED through BiometricHelper.finishOnce for the given
 * owner and callback. Which button was pressed is not checked, so every button gives the same
 * result.
 */
package app.core;

import android.content.DialogInterface;
import app.core.ref.BoolRef;
import kotlin.jvm.functions.Function1;

public final class CancelDialogListener
implements DialogInterface.OnClickListener {
    public final BoolRef owner;
    public final Function1 callback;

    public CancelDialogListener(BoolRef owner, Function1 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Function1 callback = this.callback;
        TaskOutcome outcome = TaskOutcome.CANCELLED;
        BiometricHelper.finishOnce(this.owner, callback, outcome);
    }
}
