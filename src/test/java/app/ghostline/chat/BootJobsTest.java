/*
 * The start and the boot: Android's start from the manifest brings up GhostApp in its first phase,
 * then MainActivity in the foreground, whose first start runs BootAction: the phase moves to
 * STARTING and the boot thread starts; without a licence it waits on the licence screen
 * (NEEDS_LICENCE, its Paste taking a key from the clipboard), with one it opens the identity and
 * reaches READY with the lock screen over the shell, and a master key that cannot be used ends in
 * FAILED with its reason on screen.
 */
package app.ghostline.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import app.core.AppPhase;
import app.core.Screen;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public final class BootJobsTest {
    /** Starts MainActivity and waits until the boot thread has left STARTING. */
    private static MainActivity boot(GhostApp app) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100 && app.phase == AppPhase.STARTING; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withoutALicenceTheBootWaitsOnTheLicenceScreen() throws Exception {
        GhostApp app = (GhostApp) RuntimeEnvironment.getApplication();
        assertEquals(AppPhase.NEEDS_ACTIVATION, app.phase);
        MainActivity activity = boot(app);
        assertTrue(app.inForeground);
        assertEquals(AppPhase.NEEDS_LICENCE, app.phase);
        // Neither the app nor the stand-in brings a tunnel up without a licence.
        assertEquals(0, app.tunnel().state().state);
        assertEquals(Screen.FIRST_START, activity.screen);
        assertTrue(Start.texts(activity.contentFrame).contains(activity.getString(R.string.fs_activate)));
    }

    /** The licence screen's Paste: an empty clipboard leaves the key empty; a key on it comes in trimmed. */
    @Test
    public void pasteOnTheLicenceScreenTakesTheKeyOnTheClipboard() throws Exception {
        MainActivity activity = boot((GhostApp) RuntimeEnvironment.getApplication());
        View paste = activity.contentFrame.findViewWithTag("paste-key");
        paste.performClick();
        assertEquals("", activity.licenceScreen.keyInput.getText().toString());
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("key", " ABCD-EFGH \n"));
        paste.performClick();
        assertEquals("ABCD-EFGH", activity.licenceScreen.keyInput.getText().toString());
    }

    @Test
    public void withALicenceTheBootOpensTheIdentityAndShowsTheLock() throws Exception {
        MainActivity activity = Behind.start();
        GhostApp app = activity.ghostApp;
        assertEquals(AppPhase.READY, app.phase);
        assertNotNull(app.startupState.getTitle());
        assertNotNull(activity.appLockHost);
        assertTrue(activity.lockActive);
    }

    @Test
    public void anUnusableMasterKeyFailsTheBootWithItsReason() throws Exception {
        GhostApp app = (GhostApp) RuntimeEnvironment.getApplication();
        new File(app.getFilesDir(), "licence-token").createNewFile();
        File identity = new File(app.getFilesDir(), "identity");
        identity.mkdirs();
        Files.write(new File(identity, "key").toPath(), new byte[] {1, 2, 3});
        MainActivity activity = boot(app);
        assertEquals(AppPhase.FAILED, app.phase);
        assertEquals(activity.failureView, activity.contentFrame.getChildAt(0));
        assertTrue(Start.texts(activity.contentFrame).get(0).startsWith("The master key is not usable"));
    }
}
