/*
 * Dialog click handler that resolves a CallbackRouter with false.
 */
package app.core;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final CallbackRouter cancel;

    public CancelClickListener(CallbackRouter callbackRouter) {
        this.cancel = callbackRouter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored: any click routed here resolves with Boolean.FALSE.
        this.cancel.invoke(Boolean.FALSE);
    }
}
