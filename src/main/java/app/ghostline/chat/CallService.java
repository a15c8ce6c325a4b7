/*
 * The foreground service that carries a call while it lasts; CallController2 starts and stops it
 * and moves it to the foreground with the call notification. Its life is the call's span on the
 * connection dial (StateStore.setRecording). It registers itself with GhostApp
 * (callService) while it lives, so the call controller can find and stop it; its start takes up
 * what the controller left for it in the call host's RingtoneSettings.
 */
package app.ghostline.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.CallState5;
import app.core.NoticeSpec;
import app.core.RingtoneSettings;

public final class CallService extends Service {
    public GhostApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        this.app = (GhostApp) getApplication();
        this.app.callService = this;
        // While it carries a call, the call's span stands open in the stats store (the
        // connection dial's calls ring); its end closes it.
        this.app.workers().host.setRecording(true);
    }

    /**
     * Android's start after CallController2's START_SERVICE: the service goes to the foreground
     * with the in-progress notice (type 128, or 192 while a camera start waits for it), ends its
     * starting and then stops when a stop came meanwhile, or runs the camera start held back.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RingtoneSettings rs = this.app.callManager().callbacks;
        rs.starting = false;
        boolean camera = rs.vibrateEnabled;
        try {
            startForeground(4, this.app.callManager().notifier.buildCallNotification(
                    NoticeSpec.callNotification(CallState5.IN_PROGRESS, false, false)), camera ? 192 : 128);
        } catch (Exception e) {
            // as when CallController2 cannot move a running service to the foreground
            rs.showBadge = camera;
            rs.fallback.get();
        }
        if (rs.stopPending) {
            rs.stopPending = false;
            rs.started = false;
            stopSelf();
            return START_NOT_STICKY;
        }
        Boolean front = rs.bypassDnd;
        rs.vibrateEnabled = false;
        rs.bypassDnd = null;
        if (front != null && !rs.showBadge) {
            rs.usage.setEnabled(front);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        this.app.workers().host.setRecording(false);
        if (this.app.callService == this) {
            this.app.callService = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
