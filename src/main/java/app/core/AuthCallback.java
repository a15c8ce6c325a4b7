/*
 * Turns BiometricPrompt callbacks into a TaskOutcome and hands it, with resultSink and listener,
 * to BiometricHelper.finishOnce.
 */
package app.core;

import android.hardware.biometrics.BiometricPrompt;
import app.core.ref.BoolRef;
import kotlin.jvm.functions.Function1;

public final class AuthCallback extends BiometricPrompt.AuthenticationCallback {

    public final BoolRef resultSink;
    public final Function1 listener;

    public AuthCallback(BoolRef resultSink, Function1 listener) {
        this.resultSink = resultSink;
        this.listener = listener;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        TaskOutcome outcome;
        // Error codes 5 and 10 are reported as CANCELLED, and every other code as FAILED;
        // errString is not used.
        if (errorCode != 5 && errorCode != 10) {
            outcome = TaskOutcome.FAILED;
        } else {
            outcome = TaskOutcome.CANCELLED;
        }

        BiometricHelper.finishOnce(this.resultSink, this.listener, outcome);
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // A successful authentication is reported as TOUCHED; the result object is not read.
        BiometricHelper.finishOnce(this.resultSink, this.listener, TaskOutcome.TOUCHED);
    }
}
