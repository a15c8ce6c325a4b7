/*
 * Runs in its own process (:wipe) after a wipe: the old process starts it with its pid as the
 * extra old_pid and kills itself; this activity waits on a thread for that pid to exit and then
 * starts MainActivity afresh (DispatchRunnable's relaunch branch), and closes its own task.
 */
package app.ghostline.chat;

import android.app.Activity;
import android.os.Bundle;

import app.core.DispatchRunnable;
import app.core.ProtocolReader;

public final class WipeRestartActivity extends Activity {
    /** Its one static; DispatchRunnable reads it only to load the class's statics. */
    public static final ProtocolReader Companion = new ProtocolReader(0, false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int oldPid = getIntent().getIntExtra("old_pid", -1);
        new Thread(new DispatchRunnable(oldPid, this), "wipe-restart").start();
    }
}
