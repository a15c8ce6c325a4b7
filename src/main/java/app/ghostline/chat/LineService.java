/*
 * The foreground service that keeps the live line while the app is away from the screen. It
 * registers itself with GhostApp while it lives; destroyed tells the safety net and the tasks that
 * it has gone. Its notification, LOCK_NOW and the safety net wait for the classes named in
 * /work/brief/shell-members.md.
 */
package app.ghostline.chat;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public final class LineService extends Service {
    /** LineService's one static; callers read it only to load the class's statics. */
    public static int generation;

    public GhostApp app;
    public volatile boolean destroyed;
    /** True while the service is in the foreground. */
    public volatile boolean running;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        this.app = (GhostApp) getApplication();
        this.app.lineService = this;
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        this.running = false;
        this.mainHandler.removeCallbacksAndMessages(null);
        if (this.app.lineService == this) {
            this.app.lineService = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
