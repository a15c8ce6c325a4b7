/*
 * The broadcast receivers: GhostApp's ScreenReceivers lock the open app when the screen goes off
 * (and run the key gate), show the lock when it comes on, and lock on a clock set by hand while a
 * password is set; the manifest's AppReopenReceiver moves the chats to a new epoch with their
 * state dropped; MainActivity's AppBroadcastReceiver refreshes the call screen when the device is
 * unlocked. (The manifest's CallActionReceiver, the call notices' decline and hang up, runs from
 * the notices in CallScreenJobsTest and CallJobsTest.)
 */
package app.ghostline.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import app.core.AppReopenReceiver;
import app.core.ChatSessionController;
import app.core.EngineEvent;
import app.core.IncomingCall;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public final class ReceiverJobsTest {
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void screenOffLocksTheOpenAppAndScreenOnShowsTheLock() throws Exception {
        MainActivity activity = Behind.unlocked();
        GhostApp app = activity.ghostApp;
        assertFalse(app.isLocked());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(app.isLocked());
        assertTrue(app.keyGate().enabled);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertTrue(activity.lockActive);
    }

    /** Without a chat session the screen going off neither locks nor runs the key gate; a clock set by hand locks a set password. */
    @Test
    public void screenOffWithoutChatsAndTheClockSetByHand() throws Exception {
        MainActivity start = Behind.start();
        GhostApp app = start.ghostApp;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(app.keyGate().enabled);

        MainActivity activity = Behind.unlocked();
        assertFalse(app.isLocked());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle();
        assertTrue(app.isLocked());
        assertTrue(activity.lockActive);
    }

    @Test
    public void reopenMovesTheChatsToANewEpochWithTheirStateDropped() throws Exception {
        MainActivity activity = Behind.unlocked();
        GhostApp app = activity.ghostApp;
        ChatSessionController chats = app.chatSession;
        long epoch = chats.sessionGeneration;
        chats.searchQuery = "old";
        app.sendBroadcast(new Intent().setClass(app, AppReopenReceiver.class));
        idle();
        assertTrue(chats.sessionGeneration > epoch);
        assertEquals("", chats.searchQuery);
    }

    /** A ring over the keyguard does not turn the screen on; the device's unlock refreshes the call screen, which then does. */
    @Test
    public void theDevicesUnlockRefreshesTheRingingCallScreen() throws Exception {
        MainActivity activity = Behind.unlocked();
        GhostApp app = activity.ghostApp;
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setKeyguardLocked(true);
        app.callController().applyEvent(new EngineEvent(new IncomingCall("peer-b", new ArrayList(Arrays.asList(3, 1, 4, 1)), false)));
        activity.callHost.refresh();
        idle();
        assertFalse(shadowOf(activity).getTurnScreenOn());
        shadowOf(keyguard).setKeyguardLocked(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertTrue(shadowOf(activity).getTurnScreenOn());
    }
}
