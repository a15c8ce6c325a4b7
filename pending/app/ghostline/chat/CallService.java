/*
 * The foreground service that carries a call while it lasts; CallController2 starts and stops it
 * and moves it to the foreground with the call notification. It registers itself with GhostApp
 * (callService) while it lives, so the call controller can find and stop it.
 */
package app.ghostline.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class CallService extends Service {
    public GhostApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        this.app = (GhostApp) getApplication();
        this.app.callService = this;
    }

    @Override
    public void onDestroy() {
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
