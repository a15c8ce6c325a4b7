/*
 * Test helper: starts the app behind the licence check, never through it. It leaves the state
 * that a passed activation leaves (the stored licence token file that GhostApp.isActivated reads)
 * on a phone with a screen lock, then starts MainActivity as Android does and lets the boot run,
 * so the app stands where a licensed app stands after its start.
 */
package app.ghostline.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.os.Looper;
import java.io.File;
import java.io.IOException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Behind {
    private Behind() {
    }

    /** The started activity, with the boot done and the main looper idle. */
    public static MainActivity start() throws IOException, InterruptedException {
        GhostApp app = (GhostApp) RuntimeEnvironment.getApplication();
        new File(app.getFilesDir(), "licence-token").createNewFile();
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100 && !app.isReady(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
