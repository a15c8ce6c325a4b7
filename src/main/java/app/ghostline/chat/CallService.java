/*
 * The foreground service that carries a call while it lasts; CallController2 starts and stops it
 * and moves it to the foreground with the call notification. Its own start waits for the call part
 * (/work/brief/shell-members.md).
 */
package app.ghostline.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class CallService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
