/*
 * Receives the result broadcast of one committed update session (its action carries a random
 * suffix, so no other session's result arrives here) and hands it to the installer's callback
 * (MultiActionLambda kind 1) as an ActivityResult: the PackageInstaller status as requestCode, the
 * session id as resultCode and, when the person must confirm, the confirmation intent as data.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import kotlin.jvm.functions.Function1;

public final class PackageInstallReceiver extends BroadcastReceiver {
    public final String action;
    public final Function1 callback;

    public PackageInstallReceiver(String action, Function1 callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !this.action.equals(intent.getAction())) {
            return;
        }
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        int sessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1);
        Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        this.callback.invoke(new ActivityResult(status, sessionId, confirm));
    }
}
