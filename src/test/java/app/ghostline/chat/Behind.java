/*
 * Test helper: starts the app behind the licence check, never through it. It leaves the state
 * that a passed activation leaves (the stored licence token file that GhostApp.isActivated reads)
 * on a phone with a screen lock, then starts MainActivity as Android does and lets the boot run,
 * so the app stands where a licensed app stands after its start. unlocked goes one step on: a
 * password set on the first start's password screen, the app open on the chats.
 */
package app.ghostline.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.os.Looper;
import app.core.LockScreenController;
import app.core.LockSetupView;
import app.core.PasswordVerdict;
import app.core.ViewUtils;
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
        // Ready is set on the boot thread before it posts the screens' refresh, which builds the lock host.
        for (int i = 0; i < 1000 && !(app.isReady() && activity.appLockHost != null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The password unlocked() sets. */
    public static final String PASSWORD = "Velvet harbor quietly 47 lanterns!";

    /**
     * Behind the licence, with PASSWORD set on the password set-up as a user sets it: typed in both
     * fields, then what the save button's handler (LockScreenController.verifyPin) does once the
     * secure connection stands: seal the password, then lockNow. The save button itself waits for
     * that connection (the tunnel), which the stand-in never brings up. The app then stands open
     * on the chats.
     */
    public static MainActivity unlocked() throws IOException, InterruptedException {
        MainActivity activity = start();
        LockScreenController lock = activity.appLockHost;
        LockSetupView setup = lock.pinPad;
        setup.newField.passwordInput.setText(PASSWORD);
        setup.repeatField.passwordInput.setText(PASSWORD);
        PasswordVerdict verdict = ViewUtils.sealPassword(setup.newField.readChars(), activity.ghostApp.vault(), lock.lockBuilder);
        if (verdict != PasswordVerdict.OK) {
            throw new IllegalStateException("password not set: " + verdict);
        }
        lock.lockNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
