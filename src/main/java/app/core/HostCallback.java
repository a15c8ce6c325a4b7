/*
 * Delivers a result to the host that waits for it. Kinds 1 and 2 (CallController host) are the
 * call's audio focus and audio device sinks: each event goes to the call controller's event bus.
 * Kinds 2 and 3 with a lock screen host are posted to its handler: kind 2 ends a passcode check
 * with its status, kind 3 tells the unlock ring the listener's verdict. The ring hears OPENED for
 * a check that opened the lock, WrongDelay for a wrong passcode, GETTING_KEY while the key is
 * still being fetched, and CANCEL for a check that could not run.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HostCallback implements Function1, Runnable {
    public final int kind;
    public final Object host;
    public final Object value;

    public HostCallback(CallController host, int kind) {
        this.kind = kind;
        this.host = host;
        this.value = null;
    }

    public HostCallback(LockScreenController host, Object value, int kind) {
        this.kind = kind;
        this.host = host;
        this.value = value;
    }

    @Override
    public Object invoke(Object event) {
        ((CallController) this.host).app.callController().post((RouteAction) event);
        return Unit.INSTANCE;
    }

    @Override
    public void run() {
        LockScreenController lockHost = (LockScreenController) this.host;
        ChatHelpers2 ringEvent;
        if (this.kind == 3) {
            AttemptVerdict verdict = (AttemptVerdict) this.value;
            ringEvent = verdict == AttemptVerdict.PASSED ? StateMarker.OPENED
                    : verdict == AttemptVerdict.WRONG ? new WrongDelay() : StateMarker.CANCEL;
        } else {
            MessageStatus2 status = (MessageStatus2) this.value;
            lockHost.checking = false;
            ringEvent = status == MessageStatus2.CONFIRMED || status == MessageStatus2.OPEN ? StateMarker.OPENED
                    : status == MessageStatus2.WRONG ? new WrongDelay()
                    : status == MessageStatus2.WAITING_KEY ? StateMarker.GETTING_KEY : StateMarker.CANCEL;
        }
        SettingsScreen lockView = lockHost.lockView;
        if (lockView != null) {
            lockView.controller.send(ringEvent);
        }
        lockHost.updateView();
    }
}
