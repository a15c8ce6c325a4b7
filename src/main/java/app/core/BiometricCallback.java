/*
 * Turns a BiometricPrompt outcome into a single boolean callback: an error reports false and a
 * success reports true. With kind 0 the listener is called directly. Any other kind first casts
 * the listener to CallbackRouter, so it must be one.
 */
package app.core;

import android.hardware.biometrics.BiometricPrompt;
import kotlin.jvm.functions.Function1;

public final class BiometricCallback extends BiometricPrompt.AuthenticationCallback {
    public final Function1 callback;
    public final int kind;

    public BiometricCallback(Function1 listener, int i) {
        this.kind = i;
        this.callback = listener;
    }

    @Override
    public final void onAuthenticationError(int i, CharSequence charSequence) {
        switch (this.kind) {
            case 0:
                this.callback.invoke(Boolean.FALSE);
                return;
            default:
                ((CallbackRouter) this.callback).invoke(Boolean.FALSE);
                return;
        }
    }

    /**
     * A single rejected attempt is not reported, because onAuthenticationFailed keeps its empty
     * default.
     */
    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        switch (this.kind) {
            case 0:
                this.callback.invoke(Boolean.TRUE);
                return;
            default:
                ((CallbackRouter) this.callback).invoke(Boolean.TRUE);
                return;
        }
    }
}
