/*
 * The lock part's jobs, each from where the app starts it: the password set-up on the first start
 * behind the licence with its strength meter and suggested words (its save waits for the tunnel),
 * the unlock ring (drawn while the lock screen says "Connecting…"), the app lock with its idle lock
 * and the growing waits after wrong passwords, the change of the password and the emergency
 * password, the erase, the security hub with its check-up list and its tunnel-lock group (keep
 * key), the sealed data opened with the unlock service's half (also by a boot over it),
 * fingerprint unlock, the lock reaching the chat's camera, and the lock when the network or the
 * tunnel is lost (the loss-of-line decider, the line confirming).
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public final class LockJobsTest {
    private static final String NEW_PASSWORD = "Copper meadow slowly 58 ravens!";

    @Test
    public void firstStartSetsAPasswordAndOpensOnTheChats() throws Exception {
        MainActivity activity = Behind.unlocked();
        assertEquals(Screen.CHATS, activity.screen);
        assertFalse(activity.lockActive);
        assertNotNull(activity.ghostApp.vault().loadData().normal);
        assertFalse(activity.ghostApp.lockController().hasKey());
    }

    @Test
    public void passwordSetUpRatesThePasswordAndRefusesWeakOnes() throws Exception {
        MainActivity activity = Behind.start();
        assertEquals(LockSetupStep.CHOOSE_FIRST, activity.appLockHost.hostState.first);
        LockSetupView setup = activity.appLockHost.pinPad;
        setup.newField.passwordInput.setText("password123");
        idle(200);
        assertEquals("This is a common password", meter(setup, "pwm2-time"));
        setup.newField.passwordInput.setText("Velvet harbor");
        idle(200);
        assertEquals("10 months to guess", meter(setup, "pwm1-hint"));
        setup.newField.passwordInput.setText(Behind.PASSWORD);
        idle(200);
        assertEquals("Strong password", meter(setup, "pwm2-time"));
        // The save button: short of what the check asks (as the helper says), then not repeated alike.
        assertTrue(texts(activity).contains("Use at least 10 characters, with a capital letter, a digit and a symbol."));
        setup.newField.passwordInput.setText("copper kettle 93 winds north");
        click(activity, "Save password");
        assertTrue(texts(activity).contains("The password needs at least 10 characters, a capital letter, a digit and a symbol."));
        setup.newField.passwordInput.setText(Behind.PASSWORD);
        setup.repeatField.passwordInput.setText(Behind.PASSWORD + "?");
        click(activity, "Save password");
        assertTrue(texts(activity).contains("The passwords do not match."));
        assertNull(activity.ghostApp.vault().loadData().normal);
        // The suggested words (once the word lists are in) fill both fields.
        View window = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && window.findViewWithTag("kh1-suggest-words") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String words = ((TextView) window.findViewWithTag("kh1-suggest-words")).getText().toString();
        activity.getWindow().getDecorView().findViewWithTag("kh1-suggest-use").performClick();
        assertEquals(words, setup.newField.passwordInput.getText().toString());
        assertEquals(words, setup.repeatField.passwordInput.getText().toString());
    }

    /** The suggested words show once the word lists are in, though the first build came before them. */
    @Test
    public void theSuggestedWordsShowOnceTheListsAreIn() throws Exception {
        WordLists.cachedRef = new java.lang.ref.SoftReference(null);
        MainActivity activity;
        View window;
        synchronized (WordLists.loadLock) {
            activity = Behind.start();
            window = activity.getWindow().getDecorView();
            assertNotNull(window.findViewWithTag("kh1b-lists-missing"));
        }
        for (int i = 0; i < 100 && window.findViewWithTag("kh1-suggest-words") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(window.findViewWithTag("kh1-suggest-words"));
        assertNull(window.findViewWithTag("kh1b-lists-missing"));
    }

    /**
     * The lock screen is drawn while it says "Connecting…" (the network gone, and the tunnel with
     * it): its ring follows the line's state.
     */
    @Test
    public void theLockScreenIsDrawnWhileItSaysConnecting() throws Exception {
        MainActivity activity = lockNow();
        shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        NativeBridge.tunnelDown(1);
        idle(1_000);
        assertTrue(texts(activity).contains("Connecting…"));
        View window = activity.getWindow().getDecorView();
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void passwordSetUpWaitsForTheTunnelThenSaves() throws Exception {
        MainActivity activity = Behind.start();
        shownAsOnAPhone(activity);
        LockSetupView setup = activity.appLockHost.pinPad;
        type(setup.newField, Behind.PASSWORD);
        type(setup.repeatField, Behind.PASSWORD);
        // The tunnel goes down: within a second the set-up tells it and its save waits; what was
        // typed stays.
        NativeBridge.tunnelDown(2);
        idle(1_000);
        assertTrue(texts(activity).contains("Waiting for a secure connection…"));
        assertFalse(find(activity.getWindow().getDecorView(), "Save password").isEnabled());
        assertEquals(Behind.PASSWORD, setup.newField.passwordInput.getText().toString());
        assertEquals(Behind.PASSWORD, setup.repeatField.passwordInput.getText().toString());
        // Back up, the save is usable and sets the password.
        NativeBridge.tunnelUp();
        idle(1_000);
        assertFalse(texts(activity).contains("Waiting for a secure connection…"));
        click(activity, "Save password");
        assertNotNull(activity.ghostApp.vault().loadData().normal);
    }

    @Test
    public void unlockRingOpensTheLockedAppWithThePassword() throws Exception {
        MainActivity activity = lockNow();
        assertTrue(activity.lockActive);
        assertEquals(LockSetupStep.LOCK, activity.appLockHost.hostState.first);
        unlockWith(activity, "not the password at all");
        assertTrue(texts(activity).contains("Wrong password"));
        assertTrue(texts(activity).contains("9 tries left"));
        unlockWith(activity, Behind.PASSWORD);
        // The wrong try is told once, then the security hub that locked the app shows again.
        assertTrue(texts(activity).contains("Wrong passwords"));
        click(activity, "OK");
        assertFalse(activity.ghostApp.lockController().locked);
        assertEquals(LockSetupStep.SECURITY, activity.appLockHost.hostState.first);
        activity.onBackPressed();
        assertFalse(activity.lockActive);
        assertEquals(Screen.YOU, activity.screen);
    }

    @Test
    public void wrongPasswordsGrowTheWaitAndCountTowardsTheErase() throws Exception {
        MainActivity activity = lockNow();
        LockController lock = activity.ghostApp.lockController();
        long[] waits = new long[5];
        for (int i = 0; i < waits.length; i++) {
            long now = android.os.SystemClock.elapsedRealtime();
            ModeWatcher outcome = lock.attemptUnlock("not the password at all".toCharArray());
            assertEquals(StorageState.WRONG, outcome.source);
            WaitDeadline wait = activity.ghostApp.vault().loadData().wait;
            waits[i] = wait.elapsedDeadlineMs == 0 ? 0 : wait.elapsedDeadlineMs - now;
            if (waits[i] > 0) {
                // A try within the wait is refused, even with the password, and not counted.
                assertEquals(StorageState.WAIT, lock.attemptUnlock(Behind.PASSWORD.toCharArray()).source);
            }
            waitOut(activity);
        }
        assertEquals(0, waits[1]);
        assertEquals(30_000, waits[2]);
        assertEquals(60_000, waits[3]);
        assertEquals(300_000, waits[4]);
        assertEquals(5, activity.ghostApp.vault().loadData().failures);
        // The right password resets the count (the tenth wrong one erases: see
        // tenthWrongPasswordOnTheLockScreenErasesTheApp).
        assertEquals(StorageState.NORMAL, lock.attemptUnlock(Behind.PASSWORD.toCharArray()).source);
    }

    @Test
    public void theLockCountsTheWaitDownAfterTheThirdWrongPasswordAndRefusesTriesInIt() throws Exception {
        MainActivity activity = lockNow();
        for (int i = 0; i < 3; i++) {
            wrongTry(activity);
        }
        // The title shows the seconds left of the wait that the screen was last built with.
        int shown = secondsShown(activity);
        assertTrue(shown > 0 && shown <= 30);
        assertEquals((activity.ghostApp.lockController().waitMs + 999) / 1000, shown);
        assertFalse(activity.appLockHost.lockView.unlockButton.isEnabled());
        unlockWith(activity, Behind.PASSWORD);
        assertTrue(activity.ghostApp.lockController().locked);
        idle(2_000);
        assertTrue(secondsShown(activity) < shown);
        waitOut(activity);
        assertEquals(-1, secondsShown(activity));
        assertTrue(activity.appLockHost.lockView.unlockButton.isEnabled());
        unlockWith(activity, Behind.PASSWORD);
        assertFalse(activity.ghostApp.lockController().locked);
    }

    @Test
    public void appLocksAfterTheChosenIdleTime() throws Exception {
        MainActivity activity = Behind.unlocked();
        lockAfter(activity, 2);
        assertEquals(LockDelay.M1, activity.ghostApp.vault().loadData().lockAfter);
        idle(30_000);
        activity.onUserInteraction();
        idle(45_000);
        assertFalse(activity.lockActive);
        idle(20_000);
        assertTrue(activity.ghostApp.lockController().locked);
        assertTrue(activity.lockActive);
        assertEquals(LockSetupStep.LOCK, activity.appLockHost.hostState.first);
    }

    @Test
    public void losingTheNetworkLocksTheAppOnceTheLossWaitRunsOut() throws Exception {
        MainActivity activity = Behind.unlocked();
        assertEquals(LockDelay2.ONE_MINUTE, activity.ghostApp.vault().loadData().lossWait);
        // The network goes, and the tunnel with it; the loss counts after a second and the line
        // never comes back.
        android.net.ConnectivityManager.NetworkCallback watch = loseTheNetwork(activity);
        NativeBridge.tunnelDown(1);
        idle(40_000);
        assertFalse(activity.ghostApp.lockController().locked);
        // A network back without the tunnel confirms nothing: the wait runs out.
        networkBack(watch);
        idle(25_000);
        assertTrue(activity.ghostApp.lockController().locked);
        assertTrue(activity.lockActive);
    }

    @Test
    public void theTunnelDownWithTheNetworkKeptLocksTheAppOnceTheLossWaitRunsOut() throws Exception {
        MainActivity activity = Behind.unlocked();
        assertEquals(KeepAliveOption.NOT_AT_ALL, activity.ghostApp.unlockController().appState.readLevel());
        assertEquals(LockDelay2.ONE_MINUTE, activity.ghostApp.vault().loadData().lossWait);
        // The phone keeps its network; the tunnel goes down (the node not answering) and stays down.
        NativeBridge.tunnelDown(2);
        idle(40_000);
        assertFalse(activity.ghostApp.lockController().locked);
        idle(25_000);
        assertTrue(activity.ghostApp.lockController().locked);
        assertTrue(activity.lockActive);
    }

    /**
     * The app left (in the background, unlocked, Lock after 5 minutes) and the tunnel down for a
     * moment: the line's watch sees the line back and confirms, so the app stays open past the wait.
     */
    @Test
    public void aShortTunnelDropWithTheAppInTheBackgroundLeavesItOpen() throws Exception {
        MainActivity activity = Behind.unlocked();
        Behind.line(activity);
        // A peer's text comes in on the line (the line's watch looks): its chat shows.
        NativeBridge.message("0123456789abcdef", "hello");
        PeopleJobsTest.settleUntil(() -> activity.contentFrame.findViewWithTag("row-0123456789abcdef") != null);
        assertNotNull(activity.contentFrame.findViewWithTag("row-0123456789abcdef"));
        // The tunnel goes down: the line's watch opens the loss wait; back at 20 s, it ends.
        ThrottleGate lossWait = leaveAndDropTheTunnel(activity);
        assertTrue(lossWait.isRunning());
        idle(17_000);
        NativeBridge.tunnelUp();
        PeopleJobsTest.settleUntil(() -> !lossWait.isRunning());
        idle(45_000);
        assertFalse(activity.ghostApp.lockController().locked);
    }

    /**
     * The app left (in the background, unlocked, Lock after 5 minutes) with nothing yet on the line,
     * and the tunnel down for good: the line's watch first looks at the drop, a line lost; the
     * loss wait runs out and locks the app.
     */
    @Test
    public void aLastingTunnelDropBeforeTheLineWatchLookedLocksTheAppInTheBackground() throws Exception {
        MainActivity activity = Behind.unlocked();
        Behind.line(activity);
        leaveAndDropTheTunnel(activity);
        idle(65_000);
        assertTrue(activity.ghostApp.lockController().locked);
    }

    /**
     * The sealed app left and the tunnel down for good, locked once the loss wait ran out: back in
     * it, the right password typed while the line is down waits for the unlock service's half, and
     * the app opens by itself once the tunnel is back and brings the half. Left again and the tunnel
     * down for good, the loss wait locks it once more.
     */
    @Test
    public void theRightPasswordTypedWhileTheLineIsDownOpensTheAppOnceTheLineIsBack() throws Exception {
        MainActivity activity = sealed();
        activity.onBackPressed();
        Behind.line(activity);
        leaveAndDropTheTunnel(activity);
        idle(65_000);
        // Brought to the front again, as Android's activity thread does.
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        assertTrue(texts(activity).contains("The line was lost."));
        unlockWith(activity, "not the password at all");
        assertTrue(texts(activity).contains("9 tries left"));
        unlockWith(activity, Behind.PASSWORD);
        assertTrue(activity.ghostApp.lockController().locked);
        NativeBridge.tunnelUp();
        awaitTheRequest();
        assertFalse(texts(activity).toString(), activity.ghostApp.lockController().locked);
        // The app opens without the password asked again: the wrong try is told once.
        assertTrue(texts(activity).contains("Wrong passwords"));
        click(activity, "OK");
        assertFalse(activity.lockActive);
        assertEquals(Screen.CHATS, activity.screen);
        leaveAndDropTheTunnel(activity);
        idle(65_000);
        assertTrue(activity.ghostApp.lockController().locked);
    }

    @Test
    public void theLossWaitPickedInTheTunnelLockGroupLocksTheSealedAppOnceTheLineIsLost() throws Exception {
        MainActivity activity = sealed();
        click(activity, "Tunnel lock");
        click(activity, "Lock when the line is lost");
        click(activity, "Immediately");
        assertEquals(LockDelay2.IMMEDIATELY, activity.ghostApp.vault().loadData().lossWait);
        List<String> group = texts(activity);
        assertEquals("Immediately", group.get(group.indexOf("Lock when the line is lost") + 1));
        loseTheNetwork(activity);
        NativeBridge.tunnelDown(1);
        idle(2_000);
        assertTrue(activity.ghostApp.lockController().locked);
        List<String> lock = texts(activity);
        assertEquals("The line was lost.", lock.get(lock.indexOf("App locked") + 1));
    }

    @Test
    public void theLineBackWithinTheLossWaitKeepsTheAppOpen() throws Exception {
        MainActivity activity = Behind.unlocked();
        android.net.ConnectivityManager.NetworkCallback watch = loseTheNetwork(activity);
        NativeBridge.tunnelDown(1);
        idle(20_000);
        // The network and the tunnel are back before the minute: the line confirms, the wait ends.
        NativeBridge.tunnelUp();
        networkBack(watch);
        idle(60_000);
        assertFalse(activity.ghostApp.lockController().locked);
        assertFalse(activity.lockActive);
    }

    @Test
    public void aKeyKeptAfterTheLockLeavesTheAppOpenWhenTheNetworkIsLost() throws Exception {
        MainActivity activity = sealed();
        click(activity, "Tunnel lock");
        keepKey(activity, 2, Behind.PASSWORD);
        assertEquals(KeepAliveOption.H1, activity.ghostApp.unlockController().appState.readLevel());
        loseTheNetwork(activity);
        NativeBridge.tunnelDown(1);
        idle(65_000);
        assertFalse(activity.ghostApp.lockController().locked);
    }

    @Test
    @org.robolectric.annotation.Config(shadows = {app.ghostline.chat.CameraStandIn.Planes.class, app.ghostline.chat.CameraStandIn.Screen.class})
    public void theIdleLockWipesThePhotoTheChatsCameraHolds() throws Exception {
        MainActivity activity = PeopleJobsTest.open();
        lockAfter(activity, 2);
        CameraController camera = PeopleJobsTest.photoHeld(activity);
        PhotoSource held = camera.pendingCamera.photo;
        ChatMediaController media = activity.ghostApp.mediaController;
        // A minute without a touch locks the app: the held photo and the composer's preview go.
        idle(70_000);
        assertTrue(activity.lockActive);
        PeopleJobsTest.settleUntil(() -> held.data == null && media.mediaState.presend == null);
        assertTrue(held.data == null && !held.available);
        assertNull(media.mediaState.presend);
    }

    @Test
    public void changePasswordTakesTheCurrentOneAndSealsTheNewOne() throws Exception {
        MainActivity activity = Behind.unlocked();
        securityHub(activity);
        click(activity, "Password and lock");
        click(activity, "Change password");
        assertEquals(LockSetupStep.CHANGE, activity.appLockHost.hostState.first);
        fill(activity, "wrong current password", NEW_PASSWORD, NEW_PASSWORD);
        click(activity, "Save password");
        settle();
        assertEquals(LockSetupStep.CHANGE, activity.appLockHost.hostState.first);
        fill(activity, Behind.PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        click(activity, "Save password");
        settle();
        assertEquals(LockSetupStep.SECURITY, activity.appLockHost.hostState.first);
        LockRecord record = activity.ghostApp.vault().loadData();
        assertTrue(activity.ghostApp.vault().verifyPassword(NEW_PASSWORD.toCharArray(), record).enabled);
        assertFalse(activity.ghostApp.vault().verifyPassword(Behind.PASSWORD.toCharArray(), record).enabled);
    }

    @Test
    public void changePasswordWithinTheWaitIsRefusedWithTheTimeLeft() throws Exception {
        MainActivity activity = Behind.unlocked();
        securityHub(activity);
        click(activity, "Password and lock");
        click(activity, "Change password");
        for (int i = 0; i < 3; i++) {
            fill(activity, "wrong current password", NEW_PASSWORD, NEW_PASSWORD);
            click(activity, "Save password");
            settle();
        }
        fill(activity, Behind.PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        click(activity, "Save password");
        settle();
        int shown = secondsShown(activity);
        assertTrue(shown > 0 && shown <= 30);
        assertEquals(LockSetupStep.CHANGE, activity.appLockHost.hostState.first);
        assertTrue(activity.ghostApp.vault().verifyPassword(Behind.PASSWORD.toCharArray(), activity.ghostApp.vault().loadData()).enabled);
    }

    @Test
    public void emergencyPasswordIsSetBesideThePassword() throws Exception {
        MainActivity activity = Behind.unlocked();
        securityHub(activity);
        click(activity, "Erase and panic");
        click(activity, "Emergency password");
        assertEquals(LockSetupStep.EMERGENCY, activity.appLockHost.hostState.first);
        fill(activity, Behind.PASSWORD, Behind.PASSWORD, Behind.PASSWORD);
        click(activity, "Save emergency password");
        settle();
        assertTrue(texts(activity).contains("The emergency password must differ from your normal password."));
        assertFalse(activity.ghostApp.vault().loadData().emergencySet);
        fill(activity, Behind.PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        click(activity, "Save emergency password");
        settle();
        assertTrue(texts(activity).contains("Set"));
        LockRecord record = activity.ghostApp.vault().loadData();
        assertTrue(record.emergencySet);
        assertTrue(activity.ghostApp.vault().verifyPassword(NEW_PASSWORD.toCharArray(), record).locked);
    }

    @Test
    public void securityHubShowsItsSectionsKeepsItsSettingsAndTheCheckUpList() throws Exception {
        // Large text in Android's settings: the slider's labels grow with it.
        org.robolectric.RuntimeEnvironment.setFontScale(1.5f);
        MainActivity activity = Behind.unlocked();
        securityHub(activity);
        assertEquals(LockSetupStep.SECURITY, activity.appLockHost.hostState.first);
        assertTrue(activity.lockActive);
        List<String> hub = texts(activity);
        assertTrue(hub.contains("Password and lock"));
        assertTrue(hub.contains("Erase and panic"));
        click(activity, "Privacy");
        assertTrue(texts(activity).contains("Block screenshots"));
        assertTrue(activity.ghostApp.vault().loadData().clearClipboard);
        clickSwitch(activity, "Clear the clipboard");
        assertFalse(activity.ghostApp.vault().loadData().clearClipboard);
        // Back inside the hub steps to its overview, whose groups open again.
        activity.onBackPressed();
        assertEquals(LockStage.FIRST, activity.appLockHost.lockedView.screen);
        click(activity, "Erase and panic");
        click(activity, "Erase after wrong passwords");
        TickSeekBar slider = activity.getWindow().getDecorView().findViewWithTag("stop-slider");
        // Below its 46 dp rail, the slider keeps room for two lines of labels at their size.
        float density = activity.getResources().getDisplayMetrics().density;
        assertTrue(slider.getHeight() >= 46 * density + 2 * slider.labelPaint.getTextSize());
        slider.listener.invoke(1);
        click(activity, "Done");
        assertEquals(EraseAfter.THREE, activity.ghostApp.vault().loadData().eraseAfter);
        assertTrue(texts(activity).contains("3 wrong passwords"));
        click(activity, "After erasing");
        click(activity, "Erase and close the app");
        assertEquals(EraseMode.CLOSE_APP, activity.ghostApp.vault().loadData().eraseMode);
        activity.onBackPressed();
        assertEquals(LockSetupStep.SECURITY, activity.appLockHost.hostState.first);
        // Back on the overview leaves the hub; coming back shows the overview.
        activity.onBackPressed();
        assertEquals(LockSetupStep.NONE, activity.appLockHost.hostState.first);
        assertFalse(activity.lockActive);
        securityHub(activity);
        click(activity, "Security check");
        assertEquals(LockSetupStep.CHECK, activity.appLockHost.hostState.first);
        List<String> check = texts(activity);
        assertEquals("Set", check.get(check.indexOf("Password") + 1));
        assertEquals("Not set", check.get(check.indexOf("Emergency password") + 1));
        assertEquals("After 3", check.get(check.indexOf("Erase after wrong passwords") + 1));
    }

    @Test
    public void screenshotsAreBlockedAsThePrivacyRowSaysAndTheCheckUpTellsIt() throws Exception {
        MainActivity activity = Behind.unlocked();
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SECURE) != 0);
        securityHub(activity);
        click(activity, "Security check");
        List<String> check = texts(activity);
        assertEquals("On", check.get(check.indexOf("Screenshot block") + 1));
        assertEquals("Locked away", check.get(check.indexOf("Stored data") + 1));
    }

    @Test
    public void readReceiptsAreTurnedOffFromThePrivacyRow() throws Exception {
        MainActivity activity = Behind.unlocked();
        securityHub(activity);
        List<String> hub = texts(activity);
        String privacyOn = hub.get(hub.indexOf("Privacy") + 1);
        click(activity, "Privacy");
        assertTrue(texts(activity).contains("Read receipts"));
        clickSwitch(activity, "Send read receipts");
        settle();
        activity.onBackPressed();
        hub = texts(activity);
        assertEquals(Integer.parseInt(privacyOn.replaceAll("\\D", "")) + 1, Integer.parseInt(hub.get(hub.indexOf("Privacy") + 1).replaceAll("\\D", "")));
    }

    @Test
    public void eraseAppWipesTheDataOnceEraseIsTyped() throws Exception {
        MainActivity activity = Behind.unlocked();
        securityHub(activity);
        click(activity, "Erase and panic");
        click(activity, "Erase app");
        assertFalse(find(activity.getWindow().getDecorView(), "Erase everything").isEnabled());
        fill(activity, "ERASE");
        withoutExit(() -> {
            click(activity, "Erase everything");
            settle();
        });
        assertEquals(0, activity.getFilesDir().list().length);
        assertTrue(new java.io.File(activity.getDataDir(), ".wipe-pending").isDirectory());
    }

    @Test
    public void emergencyPasswordOnTheLockScreenWipesTheData() throws Exception {
        MainActivity activity = Behind.unlocked();
        securityHub(activity);
        click(activity, "Erase and panic");
        click(activity, "Emergency password");
        fill(activity, Behind.PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        click(activity, "Save emergency password");
        settle();
        toTheHub(activity);
        click(activity, "Lock now");
        withoutExit(() -> unlockWith(activity, NEW_PASSWORD));
        assertEquals(0, activity.getFilesDir().list().length);
    }

    @Test
    public void shakeToEraseCountsDownThenWipes() throws Exception {
        MainActivity activity = Behind.unlocked();
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) activity.getSystemService("sensor");
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        securityHub(activity);
        click(activity, "Erase and panic");
        clickSwitch(activity, "Shake to erase everything");
        fill(activity, "not the password at all");
        click(activity, "Confirm");
        settle();
        assertTrue(texts(activity).contains("Wrong password. 9 tries left."));
        assertEquals(AutoEraseMode.OFF, activity.appLockHost.quickLock.readEraseMode());
        fill(activity, Behind.PASSWORD);
        click(activity, "Confirm");
        settle();
        assertEquals(AutoEraseMode.ERASE_ALL, activity.appLockHost.quickLock.readEraseMode());
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.appLockHost.shakeSensor.armed);
        shake(activity, sensors);
        assertEquals(LockSetupStep.ERASE_CARD, activity.appLockHost.hostState.first);
        assertTrue(texts(activity).contains("Cancel"));
        // Cancel stops the countdown; a second shake starts it again, and it runs out.
        click(activity, "Cancel");
        assertEquals(LockSetupStep.NONE, activity.appLockHost.hostState.first);
        shake(activity, sensors);
        withoutExit(() -> {
            idle(6_000);
            settle();
        });
        assertEquals(0, activity.getFilesDir().list().length);
    }

    /**
     * "Shake to erase messages" on, a peer's two texts unread, a shake whose countdown runs out with
     * the tunnel up: the relay takes the erase's begin, so all were erased (a line that goes when its
     * 3 s end), and the cleared chat counts nothing unread.
     */
    @Test
    public void shakeToEraseMessagesWithTheTunnelUpErasesThemAll() throws Exception {
        MainActivity activity = shakeToEraseMessages();
        shake(activity, (android.hardware.SensorManager) activity.getSystemService("sensor"));
        assertTrue(texts(activity).contains("Messages are erased in 5 seconds"));
        idle(6_000);
        PeopleJobsTest.settleUntil(() -> texts(activity).contains("All messages were erased"));
        assertTrue(texts(activity).contains("All messages were erased"));
        assertNull(SweepScheduler.pendingRange);
        idle(4_000);
        PeopleJobsTest.settleUntil(() -> !texts(activity).contains("All messages were erased"));
        assertFalse(texts(activity).contains("All messages were erased"));
        assertTrue(texts(activity).contains("No messages yet"));
        assertNull(activity.contentFrame.findViewWithTag("row-" + PEER).findViewWithTag("row-badge"));
    }

    /**
     * PEER's ring given up before the same erase: its chat goes with its calls, so the chat shows no
     * missed call.
     */
    @Test
    public void shakeToEraseMessagesWithTheTunnelUpErasesTheMissedCallsToo() throws Exception {
        MainActivity activity = shakeToEraseMessages();
        View root = activity.getWindow().getDecorView();
        PeopleJobsTest.tab(activity, app.ghostline.chat.R.string.tab_chats);
        NativeBridge.ring(PEER);
        CallJobsTest.until(() -> activity.ghostApp.callController().session.state == CallPhase2.RINGING_IN);
        NativeBridge.ringGivenUp();
        CallJobsTest.until(() -> root.findViewWithTag("row-missed-line") != null);
        assertNotNull(root.findViewWithTag("row-missed-line"));
        shake(activity, (android.hardware.SensorManager) activity.getSystemService("sensor"));
        idle(6_000);
        PeopleJobsTest.settleUntil(() -> texts(activity).contains("All messages were erased"));
        activity.contentFrame.findViewWithTag("row-" + PEER).performClick();
        StatusController history = activity.session.sound;
        CallJobsTest.until(() -> history.state.rows.containsKey(PEER));
        settle();
        assertFalse(texts(activity).toString(), texts(activity).toString().contains("Missed call"));
    }

    /** The same erase with the tunnel down: its relay part is owed, and reported once the tunnel is up. */
    @Test
    public void shakeToEraseMessagesOwedWhileTheTunnelIsDownIsReportedOnceItIsUp() throws Exception {
        MainActivity activity = shakeToEraseMessages();
        NativeBridge.tunnelDown(1);
        settle();
        shake(activity, (android.hardware.SensorManager) activity.getSystemService("sensor"));
        idle(6_000);
        PeopleJobsTest.settleUntil(() -> activity.screen == Screen.CHATS && SweepScheduler.pendingRange != null);
        // "All messages were erased" (those here) shows its while, then the owed part's line.
        idle(4_000);
        PeopleJobsTest.settleUntil(() -> texts(activity).contains(ERASE_OWED));
        assertTrue(texts(activity).contains(ERASE_OWED));
        assertFalse(texts(activity).contains("All messages were erased"));
        NativeBridge.tunnelUp();
        PeopleJobsTest.settleUntil(() -> !texts(activity).contains(ERASE_OWED));
        assertFalse(texts(activity).contains(ERASE_OWED));
        assertNull(SweepScheduler.pendingRange);
    }

    private static final String PEER = "0123456789abcdef";
    private static final String ERASE_OWED = "Some messages could not be erased yet. They will be erased when possible.";

    /**
     * The app open on its chats, PEER's two texts counted unread there (sent from the line's side),
     * then "Shake to erase messages" turned on in the security hub's Erase and panic, the password
     * confirming it, and the hub left by back.
     */
    private static MainActivity shakeToEraseMessages() throws Exception {
        MainActivity activity = PeopleJobsTest.open();
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) activity.getSystemService("sensor");
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        NativeBridge.message(PEER, "First");
        NativeBridge.message(PEER, "Second");
        PeopleJobsTest.settleUntil(() -> texts(activity).contains("2"));
        assertEquals("2", ((TextView) activity.contentFrame.findViewWithTag("row-" + PEER).findViewWithTag("row-badge")).getText().toString());
        securityHub(activity);
        click(activity, "Erase and panic");
        clickSwitch(activity, "Shake to erase messages");
        fill(activity, Behind.PASSWORD);
        click(activity, "Confirm");
        settle();
        assertEquals(AutoEraseMode.ERASE_MESSAGES, activity.appLockHost.quickLock.readEraseMode());
        activity.onBackPressed();
        activity.onBackPressed();
        return activity;
    }

    @Test
    public void keepKeyIsKeptOnceThePasswordConfirmsIt() throws Exception {
        MainActivity activity = sealed();
        UnlockController keys = activity.ghostApp.unlockController();
        // The sealed data brings the hub's tunnel-lock group: its keep key asks for the password.
        click(activity, "Tunnel lock");
        List<String> group = texts(activity);
        assertTrue(group.contains("Lock app when I leave"));
        assertTrue(group.contains("Lock when the line is lost"));
        assertEquals("Not at all", group.get(group.indexOf("Keep key after lock") + 1));
        keepKey(activity, 1, "not the password at all");
        assertTrue(texts(activity).contains("Wrong password. 9 tries left."));
        assertEquals(KeepAliveOption.NOT_AT_ALL, keys.appState.readLevel());
        fill(activity, Behind.PASSWORD);
        click(activity, "Continue");
        settle();
        assertEquals(KeepAliveOption.M15, keys.appState.readLevel());
        assertTrue(texts(activity).contains("15 min"));
        // Kept, the key stays in memory after the lock: the opened seal stays open.
        toTheHub(activity);
        click(activity, "Lock now");
        awaitTheRequest();
        unlockWith(activity, Behind.PASSWORD);
        assertTrue(keys.sessionOpen);
        // (The wrong try in the sheet is told once.) The hub shows its overview again.
        click(activity, "OK");
        click(activity, "Lock now");
        assertTrue(activity.ghostApp.lockController().locked);
        assertTrue(keys.sessionOpen);
    }

    @Test
    public void lockAppWhenILeaveTurnedOffKeepsTheKeyAlways() throws Exception {
        MainActivity activity = sealed();
        // The check-up's row reads as the switch: on while the key is not kept.
        click(activity, "Security check");
        List<String> check = texts(activity);
        assertEquals("On", check.get(check.indexOf("Lock app when I leave") + 1));
        toTheHub(activity);
        click(activity, "Tunnel lock");
        clickSwitch(activity, "Lock app when I leave");
        fill(activity, Behind.PASSWORD);
        click(activity, "Continue");
        settle();
        List<String> sheet = texts(activity);
        assertTrue(sheet.contains("Turn off \u201cLock app when I leave\u201d?"));
        assertTrue(sheet.contains("The key will stay in memory always, so messages keep arriving while you are away. Anyone who gets into the phone's memory could read them."));
        activity.getWindow().getDecorView().findViewWithTag("keepkey-turn-off").performClick();
        settle();
        assertEquals(KeepAliveOption.ALWAYS, activity.ghostApp.unlockController().appState.readLevel());
        toTheHub(activity);
        List<String> hub = texts(activity);
        assertEquals("Off", hub.get(hub.indexOf("Tunnel lock") + 1));
        click(activity, "Security check");
        check = texts(activity);
        assertEquals("Off", check.get(check.indexOf("Lock app when I leave") + 1));
    }

    @Test
    public void unlockSealsTheDataThenOpensItOnceTheServersHalfArrives() throws Exception {
        MainActivity activity = lockNow();
        UnlockController keys = activity.ghostApp.unlockController();
        // A second on, the locked app has asked for the unlock (the tunnel stands): the first
        // unlock seals the identity's key under the phone key, the unlock service's half and the
        // password, and the plain key file goes.
        awaitTheRequest();
        unlockWith(activity, Behind.PASSWORD);
        assertTrue(keys.isSealPresent());
        assertFalse(new java.io.File(activity.getFilesDir(), "identity/key").exists());
        // Locked again (Lock after 30 seconds, set from the chats) with the tunnel down, the
        // password alone cannot open the sealed data.
        activity.onBackPressed();
        lockAfter(activity, 1);
        securityHub(activity);
        NativeBridge.tunnelDown(2);
        click(activity, "Lock now");
        awaitTheRequest();
        unlockWith(activity, Behind.PASSWORD);
        assertTrue(texts(activity).toString(), texts(activity).contains("Unlock when connected"));
        assertFalse(keys.sessionOpen);
        // Once the tunnel stands, 35 s on, the half comes by itself and opens the seal with the
        // password's half it holds, and the app with it: the password is not asked again, and the
        // app stays open for the Lock after time from its open.
        idle(35_000);
        NativeBridge.tunnelUp();
        awaitTheRequest();
        PeopleJobsTest.settleUntil(() -> keys.sessionOpen);
        assertTrue(keys.sessionOpen);
        idle(10_000);
        assertFalse(activity.ghostApp.lockController().locked);
        // Later locks fetch the half by themselves: the lock screen asks only for the password,
        // and the app it opens, after longer than Lock after on the lock screen, stays open.
        click(activity, "Lock now");
        awaitTheRequest();
        assertTrue(texts(activity).contains("Welcome back"));
        idle(35_000);
        unlockWith(activity, Behind.PASSWORD);
        assertTrue(keys.sessionOpen);
        assertFalse(activity.ghostApp.lockController().locked);
    }

    /**
     * The right password typed while the line is down (the key not kept), then the screen off and
     * on before the line is back: the lock drops the password's half, so the line back opens
     * nothing behind it; the password typed after the lock opens the app.
     */
    @Test
    public void aLockWhileTheRightPasswordWaitsForTheLineDropsIt() throws Exception {
        MainActivity activity = sealed();
        UnlockController keys = activity.ghostApp.unlockController();
        NativeBridge.tunnelDown(2);
        click(activity, "Lock now");
        awaitTheRequest();
        unlockWith(activity, Behind.PASSWORD);
        assertTrue(texts(activity).contains("Unlock when connected"));
        activity.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF));
        activity.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_ON));
        NativeBridge.tunnelUp();
        awaitTheRequest();
        assertFalse(keys.sessionOpen);
        assertTrue(texts(activity).contains("Welcome back"));
        unlockWith(activity, Behind.PASSWORD);
        assertTrue(keys.sessionOpen);
        assertFalse(activity.ghostApp.lockController().locked);
    }

    /**
     * The first lock after the seal (the key not kept), from the line's notice, closes the identity
     * as every later lock does: a peer's text sent while locked does not come in, no new-message
     * notice; the relay holds it, and once the password opens the app its chat shows it unread.
     */
    @Test
    public void theFirstLockAfterTheSealLetsNoTextInWhileLocked() throws Exception {
        MainActivity activity = sealed();
        assertEquals(KeepAliveOption.NOT_AT_ALL, activity.ghostApp.unlockController().appState.readLevel());
        app.ghostline.chat.LineService line = Behind.line(activity);
        android.app.Notification.Action lockNow = shadowOf(line).getLastForegroundNotification().actions[0];
        line.onStartCommand(shadowOf(lockNow.actionIntent).getSavedIntent(), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.ghostApp.lockController().locked);
        NativeBridge.message("0123456789abcdef", "hello");
        idle(20_000);
        settle();
        assertTrue(activity.lockActive);
        assertNull(shadowOf(activity.getSystemService(android.app.NotificationManager.class)).getNotification(2));
        awaitTheRequest();
        unlockWith(activity, Behind.PASSWORD);
        assertFalse(activity.ghostApp.lockController().locked);
        activity.onBackPressed();
        PeopleJobsTest.tab(activity, app.ghostline.chat.R.string.tab_chats);
        PeopleJobsTest.settleUntil(() -> activity.contentFrame.findViewWithTag("row-badge") != null);
        assertEquals(Screen.CHATS, activity.screen);
        View row = activity.contentFrame.findViewWithTag("row-0123456789abcdef");
        assertNotNull(row);
        assertEquals("1", ((TextView) row.findViewWithTag("row-badge")).getText().toString());
    }

    /**
     * The screen off and on (the key not kept) locks as Lock now does: the identity closes, so a
     * peer's text brings no new-message notice while locked, and the password opens the app.
     */
    @Test
    public void theScreenGoingOffClosesTheIdentityAsLockNowDoes() throws Exception {
        MainActivity activity = sealed();
        Behind.line(activity);
        activity.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF));
        activity.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_ON));
        awaitTheRequest();
        NativeBridge.message("0123456789abcdef", "hello");
        idle(20_000);
        settle();
        assertNull(shadowOf(activity.getSystemService(android.app.NotificationManager.class)).getNotification(2));
        assertTrue(texts(activity).contains("Welcome back"));
        unlockWith(activity, Behind.PASSWORD);
        assertFalse(activity.ghostApp.lockController().locked);
    }

    /**
     * Lock after left at "Immediately": the app back from the picture picker that a chat started
     * stays open with the picture to send; after a second picker drawn over it (the app not
     * stopped), the app left by back and opened again 2 s later asks for the password.
     */
    @Test
    public void lockAfterImmediatelyLocksTheAppThatLeftTheFront() throws Exception {
        MainActivity activity = PeopleJobsTest.open();
        assertEquals(LockDelay.IMMEDIATELY, activity.ghostApp.vault().loadData().lockAfter);
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        PeopleJobsTest.addContact(activity);
        PeopleJobsTest.chat(activity);
        activity.contentFrame.findViewWithTag("send").performClick();
        settle();
        activity.getWindow().getDecorView().findViewWithTag("photo-attach-gallery").performClick();
        settle();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        android.net.Uri picture = android.net.Uri.parse("content://pictures/1");
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new java.io.ByteArrayInputStream(new byte[5000]));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new android.content.Intent().setData(picture));
        instrumentation.callActivityOnResume(activity);
        ChatJobsTest.await(() -> activity.ghostApp.mediaController.mediaState.presend != null);
        assertFalse(activity.ghostApp.lockController().locked);
        activity.onBackPressed();
        ChatJobsTest.pickPicture(activity);
        // back drops the picture, leaves the chat, then the app
        for (int i = 0; i < 3; i++) {
            activity.onBackPressed();
            settle();
        }
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        idle(2_000);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        assertTrue(texts(activity).contains("Enter your password"));
        assertTrue(activity.lockActive);
    }

    /**
     * Lock after left at "Immediately": the app left, its activity then destroyed (swiped from the
     * recents, the process kept) and made anew 2 s later asks for the password.
     */
    @Test
    public void lockAfterImmediatelyLocksTheAppMadeAnewAfterItLeft() throws Exception {
        MainActivity activity = Behind.unlocked();
        activity.onBackPressed();
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
        idle(2_000);
        MainActivity again = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(texts(again).contains("Enter your password"));
        assertTrue(again.lockActive);
    }

    /**
     * Lock after left at "Immediately": a peer ringing after the app left does not keep it open;
     * opened while it rings, the app asks for the password.
     */
    @Test
    public void lockAfterImmediatelyLocksTheAppThatLeftTheFrontBeforeARing() throws Exception {
        MainActivity activity = PeopleJobsTest.open();
        PeopleJobsTest.addContact(activity);
        PeopleJobsTest.tab(activity, app.ghostline.chat.R.string.tab_chats);
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        NativeBridge.ring("0123456789abcdef");
        PeopleJobsTest.settleUntil(() -> activity.ghostApp.callController().session.state == CallPhase2.RINGING_IN);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        assertTrue(texts(activity).contains("Enter your password"));
        assertEquals(CallPhase2.RINGING_IN, activity.ghostApp.callController().session.state);
    }

    @Test
    public void aBootOverSealedDataWaitsForTheUnlockThenTheAppIsReady() throws Exception {
        MainActivity activity = lockNow();
        app.ghostline.chat.GhostApp app = activity.ghostApp;
        UnlockController keys = app.unlockController();
        awaitTheRequest();
        unlockWith(activity, Behind.PASSWORD);
        assertTrue(keys.isSealPresent());
        click(activity, "Lock now");
        // The boot's work (AppActionTask 1) as a new process runs it: no identity is open yet. (A
        // second start of the app in one test cannot be had; the same app boots again.)
        app.identity = null;
        app.startupState = null;
        new AppActionTask(app, 1).run();
        settle();
        // The sealed identity is not opened (nor a new master key made): it waits for the unlock.
        assertEquals(AppPhase.SEALED, app.phase);
        assertTrue(keys.isSealPresent());
        assertNull(app.identity);
        // The unlock service's half and the password open it: the app is ready.
        awaitTheRequest();
        unlockWith(activity, Behind.PASSWORD);
        assertTrue(keys.sessionOpen);
        assertNotNull(app.identity);
        assertEquals(AppPhase.READY, app.phase);
        assertFalse(app.lockController().locked);
    }

    @Test
    public void fingerprintTurnsOnOverTheSealAndUnlocksTheApp() throws Exception {
        MainActivity activity = sealed();
        org.robolectric.shadows.ShadowBiometricManager biometrics = org.robolectric.shadow.api.Shadow.extract(
                activity.getSystemService(android.hardware.biometrics.BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        click(activity, "Password and lock");
        clickSwitch(activity, "Fingerprint unlock");
        assertTrue(texts(activity).contains("Turn on fingerprint"));
        fill(activity, Behind.PASSWORD);
        click(activity, "Confirm");
        settle();
        org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        settle();
        assertTrue(activity.ghostApp.vault().loadData().fingerprint);
        assertTrue(activity.appLockHost.canUseBiometrics());
        // Kept after the lock (the tunnel-lock group's keep key), the key lets the fingerprint open
        // the app.
        toTheHub(activity);
        click(activity, "Tunnel lock");
        keepKey(activity, 1, Behind.PASSWORD);
        toTheHub(activity);
        click(activity, "Lock now");
        click(activity, "Use fingerprint");
        org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        settle();
        assertFalse(activity.ghostApp.lockController().locked);
    }

    @Test
    public void tenthWrongPasswordOnTheLockScreenErasesTheApp() throws Exception {
        MainActivity activity = lockNow();
        LockController lock = activity.ghostApp.lockController();
        for (int i = 1; i < 10; i++) {
            lock.attemptUnlock("not the password at all".toCharArray());
            waitOut(activity);
        }
        assertTrue(new java.io.File(activity.getFilesDir(), "lock").exists());
        withoutExit(() -> unlockWith(activity, "not the password at all"));
        assertEquals(0, activity.getFilesDir().list().length);
    }

    /** Three hard jolts that change direction, 300 ms apart, as the accelerometer reports them. */
    private static void shake(MainActivity activity, android.hardware.SensorManager sensors) {
        ShakeDetector detector = (ShakeDetector) activity.appLockHost.shakeSensor.callback;
        android.hardware.Sensor accelerometer = sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
        float[][] readings = {{0, 0, 9.8f}, {40, 0, 9.8f}, {-40, 0, 9.8f}, {40, 0, 9.8f}};
        for (float[] values : readings) {
            shakeTime += 300_000_000L;
            detector.onSensorChanged(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(values).setTimestamp(shakeTime).build());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long shakeTime = 1_000_000_000L;

    private interface Step {
        void run() throws Exception;
    }

    /**
     * Runs step while the JVM refuses to exit: the wipe ends the process (System.exit after the
     * restart activity is asked for), which the test's JVM must survive.
     */
    @SuppressWarnings("removal")
    private static void withoutExit(Step step) throws Exception {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        Thread.UncaughtExceptionHandler uncaught = Thread.getDefaultUncaughtExceptionHandler();
        // The wipe's worker thread ends on the refused exit.
        Thread.setDefaultUncaughtExceptionHandler((thread, thrown) -> {
        });
        try {
            step.run();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(uncaught);
            System.setSecurityManager(null);
            // The wipe retires the app's work for the rest of the process; the next test's app
            // starts afresh.
            FeatureGate.flags.retired = false;
        }
    }

    private static void clickSwitch(MainActivity activity, String description) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The security hub, as a user opens it: the You tab, then its Security row. */
    static void securityHub(MainActivity activity) {
        activity.shellLayout.findViewWithTag("tab-" + activity.getString(app.ghostline.chat.R.string.tab_you)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = activity.contentFrame.findViewWithTag("you-security");
        assertTrue(row.isShown());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The security hub's Lock after set to the slider's option at index (1: 30 seconds, 2: a
     * minute, 3: five minutes), then back to where the app was.
     */
    private static void lockAfter(MainActivity activity, int index) {
        securityHub(activity);
        click(activity, "Password and lock");
        click(activity, "Lock after");
        TickSeekBar slider = activity.getWindow().getDecorView().findViewWithTag("stop-slider");
        slider.listener.invoke(index);
        click(activity, "Done");
        activity.onBackPressed();
        activity.onBackPressed();
    }

    /**
     * The app left (Lock after 5 minutes; back from the You tab to the chats, and back again), then
     * the tunnel down: the loss wait, once the line's watch opened it.
     */
    private static ThrottleGate leaveAndDropTheTunnel(MainActivity activity) throws InterruptedException {
        lockAfter(activity, 3);
        assertEquals(LockDelay.M5, activity.ghostApp.vault().loadData().lockAfter);
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        // Android then pauses and stops the activity, as Robolectric does not by itself.
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        ThrottleGate lossWait = ((RetryGate2) activity.ghostApp.colorResolver().primary).backoff;
        idle(3_000);
        NativeBridge.tunnelDown(2);
        PeopleJobsTest.settleUntil(lossWait::isRunning);
        return lossWait;
    }

    /** Behind the licence with the password set, locked from the security hub's Lock now. */
    private static MainActivity lockNow() throws Exception {
        MainActivity activity = Behind.unlocked();
        securityHub(activity);
        click(activity, "Lock now");
        return activity;
    }

    /**
     * Behind the licence with the password set and the data sealed: locked, then unlocked once the
     * unlock was requested (the tunnel stands); the security hub shows.
     */
    static MainActivity sealed() throws Exception {
        MainActivity activity = lockNow();
        awaitTheRequest();
        unlockWith(activity, Behind.PASSWORD);
        assertTrue(activity.ghostApp.unlockController().isSealPresent());
        return activity;
    }

    /** The tunnel-lock group's keep key set to the slider's option at index, confirmed with password. */
    private static void keepKey(MainActivity activity, int index, String password) throws InterruptedException {
        click(activity, "Keep key after lock");
        TickSeekBar slider = activity.getWindow().getDecorView().findViewWithTag("keepkey-slider");
        slider.listener.invoke(index);
        click(activity, "Done");
        fill(activity, password);
        click(activity, "Continue");
        settle();
    }

    /** Back from a security hub's sub-page to its overview. */
    private static void toTheHub(MainActivity activity) {
        activity.onBackPressed();
        assertEquals(LockSetupStep.SECURITY, activity.appLockHost.hostState.first);
        assertEquals(LockStage.FIRST, activity.appLockHost.lockedView.screen);
    }

    /** A second on the locked app's connection has asked for the unlock, and its worker is done. */
    private static void awaitTheRequest() throws InterruptedException {
        idle(1_000);
        settle();
    }

    /**
     * Types password on the lock screen and presses its unlock button; the main looper runs until
     * the check's thread ("lock-check"), which may wait on it, is done.
     */
    static void unlockWith(MainActivity activity, String password) throws InterruptedException {
        SettingsScreen lockScreen = activity.appLockHost.lockView;
        lockScreen.inputRow.passwordInput.setText(password);
        lockScreen.unlockButton.performClick();
        for (Thread check : Thread.getAllStackTraces().keySet()) {
            for (int i = 0; i < 500 && check.getName().equals("lock-check") && check.isAlive(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        settle();
    }

    /**
     * A wrong password typed on the lock screen and its unlock button pressed; the main looper runs
     * once the check's thread ("lock-check") is done. The try stores its wait before the check,
     * which takes about a second of real time, and meanwhile the lock's ring asks for a frame each
     * frame: each frame that the main looper runs moves Robolectric's clock 15 ms, so, in a JVM
     * warmed by the class's earlier tests, an idle within the check lets 20-30 s of the wait pass.
     */
    private static void wrongTry(MainActivity activity) throws InterruptedException {
        SettingsScreen lockScreen = activity.appLockHost.lockView;
        lockScreen.inputRow.passwordInput.setText("not the password at all");
        lockScreen.unlockButton.performClick();
        for (Thread check : Thread.getAllStackTraces().keySet()) {
            if (check.getName().equals("lock-check")) {
                check.join(10_000);
            }
        }
        settle();
    }

    /** Fills the shown password fields in order. */
    private static void fill(MainActivity activity, String... values) {
        List<EditText> fields = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
    }

    private static void collect(View view, List<EditText> fields) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            fields.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** Clicks the shown text's clickable view (the text or the row that holds it). */
    static void click(MainActivity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> texts(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        addTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void addTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String meter(LockSetupView setup, String tag) {
        return ((TextView) ((View) setup.listsSection.root).findViewWithTag(tag)).getText().toString();
    }

    /** The default network, validated, then lost, as the platform tells the app's watch. */
    private static android.net.ConnectivityManager.NetworkCallback loseTheNetwork(MainActivity activity) {
        android.net.ConnectivityManager connectivity = activity.getSystemService(android.net.ConnectivityManager.class);
        NetworkWatcher watch = (NetworkWatcher) shadowOf(connectivity).getNetworkCallbacks().stream().filter(NetworkWatcher.class::isInstance).findFirst().get();
        android.net.Network network = org.robolectric.shadows.ShadowNetwork.newInstance(100);
        android.net.NetworkCapabilities validated = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        watch.onAvailable(network);
        watch.onCapabilitiesChanged(network, validated);
        watch.onLost(network);
        return watch;
    }

    /** A new default network, validated, as the platform tells the app's watch. */
    private static void networkBack(android.net.ConnectivityManager.NetworkCallback watch) {
        android.net.Network network = org.robolectric.shadows.ShadowNetwork.newInstance(101);
        android.net.NetworkCapabilities validated = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        watch.onAvailable(network);
        watch.onCapabilitiesChanged(network, validated);
    }

    /** The seconds that the lock's "Try again in" title shows, or -1 with no such title. */
    private static int secondsShown(MainActivity activity) {
        for (String text : texts(activity)) {
            if (text.startsWith("Try again in ")) {
                return Integer.parseInt(text.replaceAll("\\D", ""));
            }
        }
        return -1;
    }

    /** Lets the wait that the last wrong password set run out, and the lock screen's refresh after it. */
    private static void waitOut(MainActivity activity) {
        idle(Math.max(0, activity.ghostApp.vault().loadData().wait.elapsedDeadlineMs - android.os.SystemClock.elapsedRealtime()) + 1_000);
    }

    /**
     * Gives the activity's window the visibility a phone's window has with the app in front
     * (Robolectric's stays GONE, and drawing it for real frames is too slow here).
     */
    private static void shownAsOnAPhone(MainActivity activity) {
        Object info = org.robolectric.util.ReflectionHelpers.getField(activity.getWindow().getDecorView(), "mAttachInfo");
        org.robolectric.util.ReflectionHelpers.setField(info, "mWindowVisibility", View.VISIBLE);
    }

    /** Types text into field key by key, as the keyboard does. */
    private static void type(PasswordInputView field, String text) {
        field.passwordInput.requestFocus();
        for (android.view.KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.passwordInput.dispatchKeyEvent(key);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the lock's worker threads ("lock-check", "lock-confirm": a password's key takes seconds
     * on a busy machine) finish and their results reach the main looper.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60 || i < 1500 && lockWorkerRuns(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean lockWorkerRuns() {
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if (worker.getName().startsWith("lock-")) {
                return true;
            }
        }
        return false;
    }
}
