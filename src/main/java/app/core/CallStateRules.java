/*
 * Decides whether the call screen should be shown, from the call status, whether the user ended
 * the call, whether the activity is resumed, and the end reason.
 */
package app.core;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class CallStateRules {
    public static final Set terminalReasons = SetsKt.setOf(new LockSetupStep[] {LockSetupStep.SECURITY, LockSetupStep.CHANGE, LockSetupStep.EMERGENCY, LockSetupStep.CHECK, LockSetupStep.NOTICE});

    /**
     * Shows only for RINGING_IN or CONNECTED, with the activity resumed and the call not ended by
     * the user. A null or NONE reason then allows it, as does any reason in terminalReasons. For
     * example, CONNECTED, resumed, not user-ended, with reason CHECK, gives true.
     */
    public static boolean shouldShowCall(CallPhase2 status, boolean userEnded, boolean activityResumed, LockSetupStep callEndReason) {
        status.getClass();
        if (status != CallPhase2.RINGING_IN && status != CallPhase2.CONNECTED) {
            return false;
        }
        if (activityResumed && !userEnded) {
            return callEndReason == null || callEndReason == LockSetupStep.NONE || terminalReasons.contains(callEndReason);
        }
        return false;
    }
}
