/*
 * Adapts one m.l callback slot to a LockScreenController method, chosen by the action number fixed
 * at construction. The argument is cast to the type that action expects and null-checked with
 * getClass, so a wrong type or null throws before the controller is touched. Every action except
 * the default returns the shared Unit.INSTANCE value, while the default returns a rewritten LockRecord.
 */
package app.core;

import android.os.SystemClock;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Forwards callbacks from the lock screen's components to its controller; the action number
 * selects which callback this instance stands for.
 */
public final class CallbackRouter implements Function1 {
    public final int action;
    public final LockScreenController target;

    public CallbackRouter(LockScreenController target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg0) {
        switch (this.action) {
            case 0: {
                char[] code = (char[]) arg0;
                code.getClass();
                LockScreenController controller = this.target;
                controller.checkLock(code);
                return Unit.INSTANCE;
            }
            case 1: {
                String message = (String) arg0;
                message.getClass();
                LockScreenController controller2 = this.target;
                controller2.recordMessage(message);
                return Unit.INSTANCE;
            }
            case 2: {
                String message2 = (String) arg0;
                message2.getClass();
                this.target.recordMessage(message2);
                return Unit.INSTANCE;
            }
            case 3: {
                String message3 = (String) arg0;
                message3.getClass();
                this.target.recordMessage(message3);
                return Unit.INSTANCE;
            }
            case 4: {
                EraseResult result = (EraseResult) arg0;
                result.getClass();
                LockScreenController controller3 = this.target;
                ChatSessionController sessionController = controller3.app.chatSession;
                // Refreshes the chat session's contacts only when a session exists, then redraws
                // the lock screen in either case.
                if (sessionController != null) {
                    sessionController.refreshContacts();
                }
                controller3.updateView();
                return Unit.INSTANCE;
            }
            case 5: {
                String message4 = (String) arg0;
                message4.getClass();
                this.target.recordMessage(message4);
                return Unit.INSTANCE;
            }
            case 6: {
                OpenResult report = (OpenResult) arg0;
                report.getClass();
                LockScreenController controller4 = this.target;
                controller4.onFingerprintError(report);
                return Unit.INSTANCE;
            }
            case 7:
                // Only a true flag acts; unboxing a null argument throws NullPointerException.
                if (((Boolean) arg0).booleanValue()) {
                    BackoffTracker tracker = this.target.app.backoff();
                    // The tracker is restarted only when its config is enabled and not disabled;
                    // otherwise the view is not redrawn either.
                    if (!tracker.config.isDisabled() && tracker.config.enabled) {
                        tracker.active = false;
                        // elapsedRealtime is monotonic and keeps counting through deep sleep, so
                        // wall-clock changes do not shift the restart point.
                        tracker.startedAt = SystemClock.elapsedRealtime();
                        tracker.paused = false;
                        tracker.notified = false;
                        tracker.rearm();
                        tracker.persist();
                        this.target.updateView();
                    }
                }
                return Unit.INSTANCE;
            case 8: {
                AnimatedBackdropView effectView = (AnimatedBackdropView) arg0;
                effectView.getClass();
                // The finished backdrop view is detached from the controller's container.
                this.target.container.removeView(effectView);
                return Unit.INSTANCE;
            }
            case 9: {
                EraseResult result2 = (EraseResult) arg0;
                result2.getClass();
                LockScreenController controller5 = this.target;
                TimerController timers = controller5.app.timerController();
                // flush runs outside the lock, and the timer is stopped under the lock both before
                // and after it, so the timer ends stopped whatever flush does.
                synchronized (timers) {
                    timers.gated = false;
                    timers.pendingTimer.cancel();
                }
                timers.cancelAll();
                synchronized (timers) {
                    timers.gated = false;
                    timers.pendingTimer.cancel();
                }
                // Once the timers are stopped, the controller leaves security mode, resets the
                // host mode to NONE and passes the erase result to its action handler when one is
                // set.
                controller5.security = false;
                controller5.hostState.first = LockSetupStep.NONE;
                ActionHandler registry = controller5.actionHandler;
                if (registry != null) {
                    registry.invoke(result2);
                }
                controller5.updateView();
                return Unit.INSTANCE;
            }
            case 10: {
                String message5 = (String) arg0;
                message5.getClass();
                this.target.recordMessage(message5);
                return Unit.INSTANCE;
            }
            default: {
                LockRecord record = (LockRecord) arg0;
                record.getClass();
                // Returns a copy of the record that carries the controller's current warnings
                // snapshot; the remaining arguments and the trailing mask go to LockRecord.copy
                // unchanged.
                return LockRecord.copy(record, null, null, false, this.target.warnings.isBiometricAvailable(), null, null, false, 0, null, null, null, null, false, 0, 131055);
            }
        }
    }
}
