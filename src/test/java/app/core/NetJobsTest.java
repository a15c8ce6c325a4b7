/*
 * The net part's jobs as the app runs them: the licence key form with the first start's progress
 * and its refusal (the stand-in refuses every key), the first start's events as steps, the
 * licence standing's renewal (refused too), the live line's safety net, the connection screen
 * following the licensed phone's tunnel (its dial, like the chats' header pulse, moving while the
 * app is in front), and the update check waiting for it while it is down.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.GhostApp;
import app.ghostline.chat.LineService;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(AppTestRunner.class)
public final class NetJobsTest {
    /** Lets the app's own threads finish and runs what they posted to the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first screen, once the boot has found no licence. */
    private static MainActivity firstScreen() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(AppPhase.NEEDS_LICENCE, activity.ghostApp.phase);
        return activity;
    }

    /** The texts shown below view, in drawing order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    private static List<String> screen(MainActivity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static View tagged(MainActivity activity, String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    /** Taps the row that shows text (the nearest clickable view around it). */
    private static void tapText(MainActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void aKeyIsCheckedWithItsProgressAndTheRefusalShows() throws Exception {
        MainActivity activity = firstScreen();
        ((EditText) tagged(activity, "licence-key")).setText("GL-TEST-KEY");
        tagged(activity, "activate").performClick();
        assertEquals(AppPhase.FIRST_START, activity.ghostApp.phase);
        // While the key is out for its check, the steps show with the licence step running.
        List<String> progress = screen(activity);
        assertTrue(progress.contains("Setting up"));
        assertTrue(progress.contains("Checking your licence key"));
        assertTrue(progress.contains("Checking…"));
        assertTrue(progress.contains("Nothing to do. This takes a moment."));
        settle();
        List<String> shown = screen(activity);
        assertTrue(shown.contains("That licence key was not accepted. Check it and try again."));
        assertTrue(shown.contains("Activate"));
        // A refused key leaves no licence behind.
        assertFalse(activity.ghostApp.isActivated());
        assertNull(((AppHub) activity.ghostApp.licenceKey.value).readEncryptedBlob());
    }

    @Test
    public void anEmptyKeyAsksForOneAndPasteFillsTheField() throws Exception {
        MainActivity activity = firstScreen();
        ((EditText) tagged(activity, "licence-key")).setText("   ");
        tagged(activity, "activate").performClick();
        settle();
        assertTrue(screen(activity).contains("Enter your licence key."));
        assertFalse(((FirstStartState) activity.ghostApp.securityScreen.licenceState).busy);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("key", "  GL-PASTED  "));
        tagged(activity, "paste-key").performClick();
        assertEquals("GL-PASTED", ((EditText) tagged(activity, "licence-key")).getText().toString());
    }

    /**
     * The first start's events, as the native poll hands them over while a key is out for its
     * check: each shows as one step (700 ms apart), the keys with their fingerprints; the key's
     * answer waits until the steps are shown.
     */
    @Test
    public void firstStartEventsBecomeSteps() throws Exception {
        MainActivity activity = firstScreen();
        ((EditText) tagged(activity, "licence-key")).setText("GL-TEST-KEY");
        tagged(activity, "activate").performClick();
        SecurityScreen start = activity.ghostApp.securityScreen;
        start.enqueue(Arrays.asList(new FsEvent(3, "1a2b3c4d5e"), new FsEvent(4, "99887766"), new FsEvent(5, "abcdef01")));
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        }
        FirstStartState state = (FirstStartState) start.licenceState;
        assertEquals(Arrays.asList("1a2b3c4d", "99887766", "abcdef01"), state.fingerprints);
        assertEquals(ConnectionPhase.KEY3, state.stage);
        List<String> shown = screen(activity);
        assertTrue(shown.contains("Making your keys"));
        assertTrue(shown.contains("1a2b3c4d"));
        assertTrue(shown.contains("abcdef01"));
        assertFalse(shown.contains("That licence key was not accepted. Check it and try again."));
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        }
        settle();
        assertTrue(screen(activity).contains("That licence key was not accepted. Check it and try again."));
    }

    /**
     * The licence standing acts on the tunnel's state at each safety net: up, with no renewal due
     * in the stored token, nothing goes out; down for the licence (reason 8), the stored key goes
     * out for a renewal, which the licence side refuses: the standing backs off (at least 30 s)
     * and is free for the next try.
     */
    @Test
    public void aLicenceToRenewIsRefusedAndBacksOff() throws Exception {
        GhostApp app = Behind.start().ghostApp;
        // The key a passed activation stored beside its token.
        new AppHub(new java.io.File(app.getFilesDir(), "licence-key"), new AndroidKeyWrapper(), 0).writeEncryptedBlob("GL-TEST-KEY".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        ServiceController<LineService> controller = Robolectric.buildService(LineService.class).create().startCommand(0, 1);
        LineService service = controller.get();
        Intent safetyNet = new Intent("app.ghostline.chat.SAFETY_NET").setPackage(service.getPackageName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(service.ticker.deadline - SystemClock.elapsedRealtime()));
        service.sendBroadcast(safetyNet);
        settle();
        LicenseTokenChecker standing = app.licenceStanding;
        assertFalse(standing.started);
        assertEquals(0, standing.notBefore.failures);
        assertEquals(0, standing.notAfter.failures);

        NativeBridge.tunnelDown(8);
        long before = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(service.ticker.deadline - SystemClock.elapsedRealtime()));
        service.sendBroadcast(safetyNet);
        for (int i = 0; i < 100 && (standing.notBefore.failures == 0 || standing.started); i++) {
            settle();
        }
        assertEquals(1, standing.notBefore.failures);
        assertTrue(standing.notBefore.nextRetryAtMs >= before + 30000L);
        assertEquals(0, standing.notAfter.failures);
        assertFalse(standing.started);
        assertFalse(standing.forced);
        controller.destroy();
    }

    /**
     * The live line in the background: the service runs in the foreground; the SAFETY_NET alarm,
     * once its deadline has passed, touches the watchdog, checks the licence standing, starts the
     * idle wait over and arms the alarm again.
     */
    @Test
    public void theSafetyNetKeepsTheLineWatched() throws Exception {
        Behind.start();
        ServiceController<LineService> controller = Robolectric.buildService(LineService.class).create().startCommand(0, 1);
        LineService service = controller.get();
        assertTrue(service.running);
        long deadline = service.ticker.deadline;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(deadline - SystemClock.elapsedRealtime()));
        service.sendBroadcast(new Intent("app.ghostline.chat.SAFETY_NET").setPackage(service.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SystemClock.elapsedRealtime() + 900000L, service.ticker.deadline.longValue());
        assertNotNull(service.app.licenceStanding);
        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        assertEquals(service.ticker.deadline.longValue(), shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
        assertTrue(((LiveLineWatchdog) service.app.aliveTracker.getValue()).unusedFlag);
        controller.destroy();
    }

    /**
     * The chats' header and the connection screen follow the tunnel: down, the header says so and
     * the screen says why (here: no network); up again, a secure connection whose details show
     * the node, the own identity key's fingerprint, the key refreshes (the dial's tunnel ring), the
     * relay and the data counters. The dial draws the line's state, the keys, the tunnel's session
     * and the text that came in, and speaks them.
     */
    @Test
    public void theConnectionScreenFollowsTheTunnel() throws Exception {
        MainActivity activity = Behind.unlocked();
        ServiceController<LineService> line = Robolectric.buildService(LineService.class).create().startCommand(0, 1);
        settle();
        View indicator = tagged(activity, "chats-indicator-box");
        assertEquals("Tunnel up", String.valueOf(indicator.getStateDescription()));
        NativeBridge.message("0123456789abcdef", "Hello there");
        // The poll that brings the text in counts it: its chat's row then shows it unread.
        for (int i = 0; i < 500 && tagged(activity, "row-badge") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        NativeBridge.tunnelDown(1);
        settle();
        assertEquals("Tunnel down", String.valueOf(indicator.getStateDescription()));
        // The dial runs its frames while it shows: they wait for the clock, not for an idle.
        ShadowChoreographer.setPaused(true);
        indicator.performClick();
        settle();
        assertEquals(Screen.CONNECTION, activity.screen);
        // The dial shows the line lost, the tunnel's session since the start on its sessions ring,
        // and the text that came in this slot on its messages ring.
        ConnectionDialView dial = (ConnectionDialView) tagged(activity, "conn-dial");
        assertEquals(ConnectionState.LOST, dial.connSnapshot.line);
        assertEquals(1, dial.connSnapshot.sessions.size());
        assertEquals(1, dial.connSnapshot.messageLevels.get(0));
        List<String> shown = screen(activity);
        assertTrue(shown.contains("Connection"));
        assertTrue(shown.contains("No secure connection"));
        assertTrue(shown.contains("No network"));

        NativeBridge.tunnelUp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tagged(activity, "conn-details").performClick();
        settle();
        shown = screen(activity);
        assertTrue(shown.contains("Secure connection"));
        assertFalse(shown.contains("No network"));
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("Node: [0-9a-f]{8}")));
        assertTrue(shown.stream().anyMatch(text -> text.matches("Identity key: \\S+")));
        assertTrue(shown.contains("Key refreshes today: 1"));
        assertTrue(shown.contains("Relay: reachable"));
        assertTrue(shown.stream().anyMatch(text -> text.matches("Data today: .+ sent, .+ received")));
        assertTrue(((WheelTrack) activity.connectionPanel.lastKey.tracks.get(0)).filled >= 1);
        assertEquals(ConnectionState.UP, dial.connSnapshot.line);
        assertTrue((Integer) ((java.util.Map) dial.connSnapshot.filled).get(RingKind.TUNNEL_RING) >= 1);
        assertTrue(String.valueOf(dial.getContentDescription()).matches("Connection dial last 6 hours \\d+ keys 1 session 1 message"));
        line.destroy();
    }

    /**
     * In front, the chats' header pulse breathes and the connection screen's dial moves with what
     * comes in (drawn, each asks for its next frame); in the back, both stand still.
     */
    @Test
    public void theHeaderPulsesAndTheDialMovesWhileTheAppIsInFront() throws Exception {
        MainActivity activity = Behind.unlocked();
        ServiceController<LineService> line = Robolectric.buildService(LineService.class).create().startCommand(0, 1);
        settle();
        ConnectionPulseView pulse = (ConnectionPulseView) activity.chatListScreen.header.content;
        assertTrue(asksForFrames(pulse));
        // Sent to the back, then brought to the front again, as Android's activity thread does.
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        assertFalse(asksForFrames(pulse));
        instrumentation.callActivityOnResume(activity);
        assertTrue(asksForFrames(pulse));
        ShadowChoreographer.setPaused(true);
        tagged(activity, "chats-indicator-box").performClick();
        settle();
        ConnectionDialView dial = (ConnectionDialView) tagged(activity, "conn-dial");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NativeBridge.message("0123456789abcdef", "Hello there");
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(asksForFrames(dial));
        instrumentation.callActivityOnPause(activity);
        NativeBridge.message("0123456789abcdef", "Still there?");
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(asksForFrames(dial));
        line.destroy();
    }

    /** Whether view, drawn as the screen draws it, asks for its next frame within 40 ms. */
    private static boolean asksForFrames(View view) {
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        return view.isDirty();
    }

    @Test
    public void anUpdateCheckWaitsForTheConnectionThenFindsNothingNewer() throws Exception {
        MainActivity activity = UpdateJobsTest.signedAndOpen();
        NativeBridge.tunnelDown(0);
        UpdateJobsTest.youTab(activity);
        settle();
        assertTrue(screen(activity).contains("Not checked yet"));
        tapText(activity, "Updates");
        settle();
        tagged(activity, "updates-check-now").performClick();
        settle();
        assertEquals(CheckStatus.WAITING_FOR_CONNECTION, activity.ghostApp.updateChecker.status);
        assertTrue(screen(activity).contains("Waiting for the connection."));
        assertFalse(activity.ghostApp.updateChecker.checking);
        // Up, with nothing newer published, the check is answered: up to date.
        NativeBridge.tunnelUp();
        tagged(activity, "updates-check-now").performClick();
        for (int i = 0; i < 10 && !screen(activity).contains("You have the latest version."); i++) {
            settle();
        }
        assertTrue(screen(activity).toString(), screen(activity).contains("You have the latest version."));
        assertFalse(screen(activity).contains("Waiting for the connection."));
    }

    /**
     * A check that got no answer is tried again after a backoff (the first after 30 to 90 s) and
     * says for a few seconds that it could not check; the state is kept in its file for the next
     * start.
     */
    @Test
    public void aFailedCheckIsRetriedLater() throws Exception {
        Behind.start();
        UpdateChecker checker = ((GhostApp) RuntimeEnvironment.getApplication()).updateChecker;
        UpdateState2 state = checker.loadState();
        long now = System.currentTimeMillis() / 1000L;
        checker.handleResponse(checker.generation, state, null, true);
        assertEquals(CheckStatus.COULD_NOT_CHECK, checker.status);
        // The word shows for three seconds (the status timer), then the row is calm again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(checker.status);
        assertEquals(1, checker.cachedState.fails);
        assertTrue(checker.cachedState.next >= now + 30L && checker.cachedState.next <= now + 91L);
        assertTrue(checker.store.file.isFile());
        // A result from an older generation (the state file went away meanwhile) is dropped.
        checker.handleResponse(checker.generation - 1, checker.cachedState, null, true);
        assertEquals(1, checker.cachedState.fails);
    }
}
