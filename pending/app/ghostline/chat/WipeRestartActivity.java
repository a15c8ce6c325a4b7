/*
 * Runs in its own process (:wipe) after a wipe: it waits for the old process, whose pid comes as
 * the extra old_pid, to exit and then starts MainActivity afresh (DispatchRunnable's relaunch
 * branch, which waits in pending/ with the Companion it reads).
 */
package app.ghostline.chat;

import android.app.Activity;

public final class WipeRestartActivity extends Activity {
}
