/*
 * Test helper: starts the app behind the licence check, never through it. It leaves the state
 * that a passed activation leaves (the stored licence token file that GhostApp.isActivated reads,
 * and the licensed phone's tunnel up: NativeBridge.tunnelUp, the line's side) on a phone with a
 * screen lock, then starts MainActivity as Android does and lets the boot run,
 * so the app stands where a licensed app stands after its start. unlocked goes one step on: a
 * password set on the first start's password screen, the app open on the chats. line starts the
 * line service that the open app asked for.
 */
package app.ghostline.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.core.LockSetupView;
import java.io.File;
import java.io.IOException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public final class Behind {
    private Behind() {
    }

    /** The controller that started the activity (for the system's lifecycle steps, a turn of the phone). */
    public static ActivityController<MainActivity> controller;

    /** The started activity, with the boot done and the main looper idle. */
    public static MainActivity start() throws IOException, InterruptedException {
        GhostApp app = (GhostApp) RuntimeEnvironment.getApplication();
        new File(app.getFilesDir(), "licence-token").createNewFile();
        NativeBridge.tunnelUp();
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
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
     * fields, then the save button tapped. The app then stands open on the chats.
     */
    public static MainActivity unlocked() throws IOException, InterruptedException {
        MainActivity activity = start();
        LockSetupView setup = activity.appLockHost.pinPad;
        setup.newField.passwordInput.setText(PASSWORD);
        setup.repeatField.passwordInput.setText(PASSWORD);
        View save = view(activity.getWindow().getDecorView(), activity.getString(R.string.choose_save));
        if (save == null || !save.isEnabled() || !save.performClick()) {
            throw new IllegalStateException("no save button to tap");
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (activity.ghostApp.vault().loadData().normal == null) {
            throw new IllegalStateException("password not set");
        }
        return activity;
    }

    /**
     * The line service that the open app asked Android for (on its chats), started as Android
     * starts it: its start starts the line's watch loop, which the line's side wakes.
     */
    public static LineService line(MainActivity activity) {
        Intent asked = shadowOf(activity.getApplication()).getNextStartedService();
        if (asked == null || !LineService.class.getName().equals(asked.getComponent().getClassName())) {
            throw new IllegalStateException("the app started no line service");
        }
        return Robolectric.buildService(LineService.class, asked).create().startCommand(0, 1).get();
    }

    /** The shown view below root whose text is text, or whose child's is (a button's label). */
    public static View view(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.isClickable() ? root : (View) root.getParent();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = view(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
