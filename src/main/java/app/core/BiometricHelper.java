/*
 * Checks whether strong biometric sign-in can be used, and runs a system biometric prompt tied to
 * a cipher from the vault. The result comes back as one TaskOutcome through a callback.
 * authenticate shares one BoolRef between the cancel-button listener, the auth callback and its
 * own failure path. finishOnce uses that flag so the callback fires at most once, whichever path
 * finishes first.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import app.core.ref.BoolRef;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

public final class BiometricHelper {
    public final MainActivity activity;

    public BiometricHelper(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * The flag is set before the callback runs, so a re-entrant or later call with the same
     * BoolRef does nothing.
     */
    public static final void finishOnce(BoolRef boolRef, Function1 function1, TaskOutcome taskOutcome) {
        if (boolRef.value) {
            return;
        }
        boolRef.value = true;
        function1.invoke(taskOutcome);
    }

    public boolean isBiometricAvailable() {
        Context context = this.activity;
        try {
            // Requesting package info with this flag fills requestedPermissions. A missing package
            // or any other exception counts as biometrics being unavailable.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096);
            if (packageInfo.requestedPermissions == null) {
                return false;
            }
            String[] strArr = packageInfo.requestedPermissions;
            if (!ArraysKt.contains(strArr, "android.permission.USE_BIOMETRIC")) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        BiometricManager systemService = context.getSystemService(BiometricManager.class);
        if (systemService != null) {
            try {
                // Only a result of 0 (BIOMETRIC_SUCCESS) for the same authenticator mask the
                // prompt uses counts as available. Exceptions from the service also give false.
                if (systemService.canAuthenticate(15) == 0) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public void authenticate(UnlockVault unlockVault, UnlockTrigger unlockTrigger, Function1 function1) {
        Context context = this.activity;
        Executor mainExecutor = context.getMainExecutor();
        BoolRef boolRef = new BoolRef();
        // The prompt title depends on whether biometrics are being switched on or used to unlock.
        String string = context.getString(unlockTrigger == UnlockTrigger.TURN_ON ? R.string.fp_touch_turn_on : R.string.fp_touch_unlock);
        BiometricPrompt build = new BiometricPrompt.Builder(context).setTitle(string).setAllowedAuthenticators(15).setNegativeButton(context.getString(R.string.erase_cancel), mainExecutor, new CancelDialogListener(boolRef, function1)).build();
        try {
            // The cast throws if primary is not a Cipher. That case, and any failure to start the
            // prompt, lands in the catch and reports FAILED at most once.
            build.authenticate(new BiometricPrompt.CryptoObject((Cipher) unlockVault.primary), new CancellationSignal(), mainExecutor, new AuthCallback(boolRef, function1));
        } catch (Exception e) {
            finishOnce(boolRef, function1, TaskOutcome.FAILED);
        }
    }
}
