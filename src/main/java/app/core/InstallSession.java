/*
 * One PackageInstaller session that UpdateInstaller writes a verified update APK into and commits
 * (AppHub.createInstallSession opens it). receiver is the PackageInstallReceiver registered for
 * the commit's result broadcast; unregisterReceiver2 drops it and abortSession also abandons the
 * session. Both ignore what the platform refuses, so a cleanup never throws.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageInstaller;

public final class InstallSession {
    public final Context context;
    public final PackageInstaller installer;
    public final int sessionId;
    public volatile BroadcastReceiver receiver;

    public InstallSession(Context context, PackageInstaller installer, int sessionId) {
        this.context = context;
        this.installer = installer;
        this.sessionId = sessionId;
    }

    public final void unregisterReceiver2() {
        BroadcastReceiver registered = this.receiver;
        this.receiver = null;
        if (registered != null) {
            try {
                this.context.unregisterReceiver(registered);
            } catch (RuntimeException ignored) {
            }
        }
    }

    public final void abortSession() {
        unregisterReceiver2();
        try {
            this.installer.abandonSession(this.sessionId);
        } catch (RuntimeException ignored) {
        }
    }
}
