/*
 * On a tap, sends HANG_UP to the call controller, but only when the supplied flag is true
 * and the session status is not IDLE, RINGING_IN or ENDING.
 */
package app.core;

import android.view.View;

import java.util.Objects;

public final class CallEndClickListener implements View.OnClickListener {
    public final CallController2 controller;
    public final ActionTask7 enabled;

    public CallEndClickListener(CallController2 controller, ActionTask7 enabled) {
        Objects.requireNonNull(controller);
        this.controller = controller;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View v) {
        // The supplier's value is cast and unboxed, so a null or non-Boolean result throws here.
        boolean enabled = (Boolean) this.enabled.get();
        CallController2 controller = this.controller;
        controller.getClass();
        CallStateMachine session = controller.session;
        CallPhase2 callStatus = session.state;
        Objects.requireNonNull(callStatus);
        Object call = null;
        // For example, a tap while enabled with status RINGING_IN does nothing, and so does a tap
        // in any status while disabled.
        if (enabled && callStatus != CallPhase2.IDLE && callStatus != CallPhase2.RINGING_IN && callStatus != CallPhase2.ENDING) {
            call = new Object();
        }
        if (call != null) {
            controller.applyEvent(CallAction3.HANG_UP);
        }
    }
}
