/*
 * The call jobs as the app runs them, behind the licence: a voice call started from a chat with
 * its calling screen (as far as the stand-in core lets a call to a peer go), an incoming call that
 * rings, is answered or declined and hung up (also a ring met behind the lock, whose screen shows
 * once the app is unlocked, and at once over the lock's own pages, where back acts on it; one answered from its notice over the lock
 * that closed the identity, or given up there and logged missed, its Chats row saying so after the password; a call ended by the lock's End
 * call; a ring given up while the app is away from the open chat, unseen until it shows again), mute and the audio route while it lasts, the check
 * words and the end reason; and a video call's remote picture, self preview, flip, camera off,
 * pause and its controls, which hide and come back on a tap. A contact's call rings through the line's side (the stand-in's ring) and wakes the line
 * service's watch loop; a call goes out from the open chat's header; buttons are pressed on the
 * call screen; back during a call sends the app away as the call screen's ‹ does, on the ring too, and
 * closes a sheet on the call or answers an ask Not now first, the page beneath staying.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.CallService;
import app.ghostline.chat.CameraStandIn;
import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import app.ghostline.chat.R;
import app.ghostline.chat.VideoStandIn;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

@RunWith(AppTestRunner.class)
public final class CallJobsTest {
    private static final String PEER = "0123456789abcdef";
    private static final String OTHER = "fedcba9876543210";
    private GhostApp app;
    private MainActivity activity;
    private CallController2 calls;
    private CallService service;

    /**
     * The app behind the licence with the microphone and camera allowed, a phone with an earpiece
     * and a speaker: open on the chats with its line service started, PEER added as a contact.
     */
    private void open() throws Exception {
        app = (GhostApp) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        AudioManager audio = app.getSystemService(AudioManager.class);
        shadowOf(audio).setAvailableCommunicationDevices(Arrays.asList(
                AudioDeviceInfoBuilder.newBuilder().setType(1).build(),
                AudioDeviceInfoBuilder.newBuilder().setType(2).build()));
        withContact();
    }

    /** Behind the licence and open, its line service started, PEER added as a contact, back on the chats. */
    private void withContact() throws Exception {
        app = (GhostApp) RuntimeEnvironment.getApplication();
        activity = PeopleJobsTest.open();
        calls = app.callController();
        PeopleJobsTest.addContact(activity);
        PeopleJobsTest.tab(activity, R.string.tab_chats);
    }

    /** peer's chat, from its row on the chats. */
    private void openChat(String peer) throws InterruptedException {
        PeopleJobsTest.tab(activity, R.string.tab_chats);
        until(() -> activity.contentFrame.findViewWithTag("row-" + peer) != null);
        activity.contentFrame.findViewWithTag("row-" + peer).performClick();
        idle();
    }

    /** PEER's contact page, from its row on the Contacts tab. */
    private void openContact() throws InterruptedException {
        PeopleJobsTest.tab(activity, R.string.tab_contacts);
        until(() -> activity.contentFrame.findViewWithTag("contact-row-" + PEER) != null);
        activity.contentFrame.findViewWithTag("contact-row-" + PEER).performClick();
        idle();
    }

    /** The open chat's header's call button (tag "call-header-" + kind), or the contact page's (its full tag), tapped. */
    private void dial(String kind) {
        activity.contentFrame.findViewWithTag(kind.startsWith("contact-") ? kind : "call-header-" + kind).performClick();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the shown call screen's button that carries the string res as its text or description. */
    private void press(int res) {
        press(activity.getString(res));
    }

    private void press(String label) {
        CallVideoScreen overlay = activity.callHost.callOverlay;
        View button = find(overlay != null ? overlay.root : activity.callHost.callView, label);
        assertNotNull(label + " in " + shown(), button);
        button.performClick();
    }

    private static View find(View view, String label) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (view.isClickable() && text != null && label.contentEquals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the call screen shows. */
    private String shown() {
        StringBuilder out = new StringBuilder();
        collect(activity.callHost.callOverlay != null ? activity.callHost.callOverlay.root : activity.callHost.callView, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view.getContentDescription() != null) {
            out.append(view.getContentDescription()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The next start (or stop) of the call service that Android was asked for, past the other services'. */
    private Intent callService(boolean start) {
        Intent intent;
        do {
            intent = start ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
        } while (intent != null && !CallService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /**
     * PEER's call rings through the line's side, its four check words with it. The stand-in rings
     * voice only: a video ring is the core's event.
     */
    private void ring(boolean video) throws InterruptedException {
        if (video) {
            calls.applyEvent(new EngineEvent(new IncomingCall(PEER, new ArrayList(Arrays.asList(3, 1, 4, 1)), true)));
        } else {
            NativeBridge.ring(PEER);
            until(() -> calls.session.state == CallPhase2.RINGING_IN);
        }
        idle();
    }

    /** Rings, answers, and lets Android start the call service the answer asked for. */
    private void connect(boolean video) throws InterruptedException {
        ring(video);
        press(video ? R.string.ds1_call_accept_video : R.string.ds1_call_accept);
        idle();
        Intent started = callService(true);
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(CallService.class, started).create().startCommand(0, 1).get();
        idle();
    }

    /** The ring answered, the check words' sheet opened: back closes the sheet, the call goes on. */
    private void answerThenBackClosesTheWordsSheet() throws InterruptedException {
        press(R.string.ds1_call_accept);
        idle();
        ((View) activity.callHost.callView.findViewWithTag("call-compare-words").getParent()).performClick();
        assertEquals(PhraseMode.WORDS, calls.session.quality);
        activity.onBackPressed();
        assertEquals(PhraseMode.NONE, calls.session.quality);
    }

    /**
     * The main thread's clock goes on in 100 ms steps while the workers run (the call's 250 ms
     * ticks take the core's events), until done holds.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The kinds of the call rows of peer's chat, as opening it loads them, once it has count rows. */
    private List<CallType> history(String peer, int count) throws InterruptedException {
        openChat(peer);
        StatusController history = activity.session.sound;
        until(() -> history.state.rows.containsKey(peer) && ((List) history.state.rows.get(peer)).size() == count);
        List<CallType> kinds = new ArrayList<>();
        for (Object row : (List) history.state.rows.get(peer)) {
            kinds.add(((CallRow) row).kind);
        }
        return kinds;
    }

    @Test
    public void aCallFromAChatRingsAtThePeerAndConnectsWhenItPicksUp() throws Exception {
        open();
        openChat(PEER);
        dial("call");
        until(() -> calls.session.state == CallPhase2.RINGING_OUT);
        // with the tunnel up the dial goes out and rings at the peer, with the pair's check words
        assertEquals(CallPhase2.RINGING_OUT, calls.session.state);
        assertEquals(CallState3.RINGING, calls.session.endReason);
        assertEquals(PEER, calls.session.peer);
        assertEquals(4, ((List) calls.session.audioSource).size());
        NativeBridge.pickUp();
        until(() -> calls.session.state == CallPhase2.CONNECTED);
        assertEquals(CallPhase2.CONNECTED, calls.session.state);
        assertTrue(shown().contains(activity.getString(R.string.call_end)));
        press(R.string.call_end);
        long closed = android.os.SystemClock.uptimeMillis();
        idle();
        assertEquals(CallPhase2.IDLE, calls.session.state);
        // the chat it was made from shows it within seconds of its end, not only once opened again
        String under = activity.getString(R.string.callscr_under_minute);
        until(() -> ChatJobsTest.texts(activity.conversationScreen.root).contains(under));
        String chat = ChatJobsTest.texts(activity.conversationScreen.root);
        assertTrue(chat, chat.contains(under));
        assertTrue(android.os.SystemClock.uptimeMillis() - closed + " ms", android.os.SystemClock.uptimeMillis() - closed < 3000);
        // the call stands in its peer's call history, and in no other chat
        assertEquals(Arrays.asList(CallType.CALL), history(PEER, 1));
        // another contact's chat (its message made it one) has no call rows
        NativeBridge.message(OTHER, "hi");
        assertEquals(new ArrayList<>(), history(OTHER, 0));
    }

    @Test
    public void aDialThePeerDeclinesOrLetsRingOutEndsSayingSo() throws Exception {
        open();
        openChat(PEER);
        dial("call");
        until(() -> calls.session.state == CallPhase2.RINGING_OUT);
        NativeBridge.decline();
        until(() -> calls.session.state == CallPhase2.IDLE);
        assertEquals(CallPhase2.IDLE, calls.session.state);
        assertEquals(CallState3.DECLINED, calls.session.endReason);
        assertEquals(CallFailure.DECLINED, calls.session.endedInfo.reason);
        dial("call");
        until(() -> calls.session.state == CallPhase2.RINGING_OUT);
        assertEquals(CallPhase2.RINGING_OUT, calls.session.state);
        NativeBridge.ringOut();
        until(() -> calls.session.state == CallPhase2.IDLE);
        assertEquals(CallPhase2.IDLE, calls.session.state);
        assertEquals(CallState3.NO_ANSWER, calls.session.endReason);
        assertEquals(CallFailure.NO_ANSWER, calls.session.endedInfo.reason);
        assertEquals(Arrays.asList(CallType.DECLINED, CallType.NO_ANSWER), history(PEER, 2));
    }

    @Test
    public void aDialHungUpBeforeTheAnswerEndsSoTheNextGoesOut() throws Exception {
        open();
        openChat(PEER);
        dial("call");
        until(() -> calls.session.state == CallPhase2.RINGING_OUT);
        press(R.string.call_end);
        idle();
        assertEquals(CallPhase2.IDLE, calls.session.state);
        dial("call");
        until(() -> calls.session.state == CallPhase2.RINGING_OUT);
        assertEquals(CallPhase2.RINGING_OUT, calls.session.state);
    }

    @Test
    public void backDuringACallFromAChatSendsTheAppAwayAndTheChatStays() throws Exception {
        open();
        openChat(PEER);
        dial("call");
        until(() -> calls.session.state == CallPhase2.RINGING_OUT);
        NativeBridge.pickUp();
        until(() -> calls.session.state == CallPhase2.CONNECTED);
        // back does what the call screen's ‹ does: the app to the background, the call goes on
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals(CallPhase2.CONNECTED, calls.session.state);
        press(R.string.call_end);
        until(() -> activity.callHost.callView == null);
        // the ended call's screen closed onto the chat it was dialled from
        assertEquals(Screen.CONVERSATION, activity.screen);
        assertEquals(PEER, activity.conversationScreen.currentConversationId);
        assertSame(activity.conversationScreen.root, activity.contentFrame.getChildAt(0));
    }

    @Test
    public void backOnTheRingASheetOrAnAskActsOnTheCallAndTheChatBeneathStays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        withContact();
        openChat(PEER);
        // the ring has no ‹: back sends the app away as ‹ does, the ring and its notice going on
        ring(false);
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals(CallPhase2.RINGING_IN, calls.session.state);
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3));
        // answered, with the check words' sheet open: back closes the sheet, the call goes on
        answerThenBackClosesTheWordsSheet();
        // the camera's ask over the call (the camera not allowed): back is its Not now, the call goes on
        press(R.string.ds1_call_video);
        assertTrue(shown(), shown().contains("Video with " + PEER + " needs the camera. Allow it?|"));
        activity.onBackPressed();
        assertFalse(calls.session.awaitingCamera);
        assertFalse(shown(), shown().contains("needs the camera"));
        assertEquals(CallPhase2.CONNECTED, calls.session.state);
        press(R.string.call_end);
        until(() -> activity.callHost.callView == null);
        // and its ask before a video call from the chat
        dial("video");
        assertTrue(shown(), shown().contains("Video with " + PEER + " needs the camera. Allow it?|"));
        activity.onBackPressed();
        assertEquals(CallState3.CAMERA_REFUSED, calls.session.lastEnd);
        idle();
        assertNull(activity.callHost.callView);
        // the chat beneath stayed all along
        assertEquals(Screen.CONVERSATION, activity.screen);
        assertEquals(PEER, activity.conversationScreen.currentConversationId);
        assertSame(activity.conversationScreen.root, activity.contentFrame.getChildAt(0));
    }

    @Test
    public void aCallFromAContactsPageDialsUntilTheCoreRefusesTheTunnel() throws Exception {
        open();
        openContact();
        // the tunnel drops as the call button, built while it was up, is tapped
        NativeBridge.tunnelDown(0);
        dial("contact-act-call");
        assertEquals(CallPhase2.DIALING, calls.session.state);
        assertEquals(PEER, calls.session.peer);
        // the calling screen shows, a voice call saying so beside its ring clock
        assertEquals(CallState2.OUTGOING, activity.callHost.lastState.kind);
        assertTrue(shown().contains("Calling…"));
        assertTrue(shown().contains("Voice call · 0 s"));
        Intent started = callService(true);
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        idle();
        // with the tunnel down there is no line to a peer: the dial ends at once, and the service stops once up
        assertEquals(CallPhase2.IDLE, calls.session.state);
        assertEquals(CallState3.NO_TUNNEL, calls.session.endReason);
        assertEquals(CallState3.NO_TUNNEL, calls.session.lastEnd);
        CallService service = Robolectric.buildService(CallService.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void answeringConnectsTheCallWithItsAudio() throws Exception {
        open();
        connect(false);
        assertEquals(CallPhase2.CONNECTED, calls.session.state);
        assertEquals(CallState3.CONNECTED, calls.session.endReason);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3));
        assertSame(app.callService, app.callManager().callbacks.serviceRef.get());
        assertNotNull(app.callManager().session);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, app.getSystemService(AudioManager.class).getMode());
        assertEquals(1, app.getSystemService(AudioManager.class).getCommunicationDevice().getType());
        assertTrue(calls.activeCallId >= 0);
        assertTrue(shown().contains(activity.getString(R.string.call_end)));
        assertFalse(shown().contains(activity.getString(R.string.callscr_video_call)));
        // the connection screen's dial (from the chats' header) draws the call running on its calls
        // ring; it runs its frames while it shows, and they wait for the clock, not for an idle
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        activity.getWindow().getDecorView().findViewWithTag("chats-indicator-box").performClick();
        idle();
        HaloData dial = ((ConnectionDialView) activity.getWindow().getDecorView().findViewWithTag("conn-dial")).connSnapshot;
        assertEquals(1, dial.calls.size());
        assertTrue(((DialArc) dial.calls.get(0)).running);
    }

    @Test
    public void aCallWithoutTheMicrophoneAsksForItFirst() throws Exception {
        withContact();
        openChat(PEER);
        dial("call");
        assertEquals(CallPhase2.IDLE, calls.session.state);
        assertTrue(calls.session.awaitingMic);
        // not now: the call ends before any dial
        activity.callHost.onAction(ButtonKind.NOT_NOW);
        assertEquals(CallState3.MIC_REFUSED, calls.session.lastEnd);
        assertNull(callService(true));
        // asked again, allowed, and granted by Android: the call is dialed and rings at the peer
        dial("call");
        activity.callHost.onAction(ButtonKind.ALLOW);
        assertEquals(7301, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] mic = {"android.permission.RECORD_AUDIO"};
        shadowOf(app).grantPermissions(mic);
        activity.onRequestPermissionsResult(7301, mic, new int[] {0});
        idle();
        assertNotNull(callService(true));
        until(() -> calls.session.state == CallPhase2.RINGING_OUT);
        assertEquals(CallPhase2.RINGING_OUT, calls.session.state);
    }

    @Test
    public void aVideoCallWithoutTheCameraAsksForItFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        withContact();
        openChat(PEER);
        dial("video");
        idle();
        assertTrue(calls.session.awaitingCamera);
        assertTrue(shown(), shown().contains("Video with " + PEER + " needs the camera. Allow it?|"));
    }

    @Test
    public void decliningARingEndsIt() throws Exception {
        open();
        ring(false);
        press(R.string.call_decline);
        // the core reports the ring declined here over
        until(() -> calls.session.state == CallPhase2.IDLE);
        assertEquals(CallPhase2.IDLE, calls.session.state);
        assertEquals(CallState3.ENDED, calls.session.endReason);
        assertFalse(calls.session.incomingPending);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3));
        assertNull(calls.session.endedInfo);
    }

    @Test
    public void unlockingWhileACallRingsShowsTheRingThatAnswers() throws Exception {
        open();
        // the app left and the screen off: it locks, and PEER rings behind the lock by its notice only
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(app.isLocked());
        ring(false);
        assertNull(activity.callHost.callView);
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3));
        // the app opened again asks for the password; typed, the ringing call's screen shows
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        idle();
        assertTrue(activity.lockActive);
        LockJobsTest.unlockWith(activity, Behind.PASSWORD);
        assertFalse(app.isLocked());
        assertEquals(CallPhase2.RINGING_IN, calls.session.state);
        assertTrue(shown(), shown().contains(activity.getString(R.string.ds1_call_accept) + "|"));
        assertTrue(shown(), shown().contains(activity.getString(R.string.call_decline) + "|"));
        press(R.string.ds1_call_accept);
        idle();
        assertEquals(CallPhase2.CONNECTED, calls.session.state);
    }

    /**
     * Lock after "Immediately": the call that kept the app open as it left spares the lock only while
     * it runs; hung up on its notice while away, the app opened as another peer rings asks for the password.
     */
    @Test
    public void aCallHungUpWhileAwayNoLongerSparesTheLockFromTheNextRing() throws Exception {
        open();
        connect(false);
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();
        until(() -> calls.session.state == CallPhase2.IDLE);
        NativeBridge.ring(OTHER);
        until(() -> calls.session.state == CallPhase2.RINGING_IN);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        idle();
        assertTrue(LockJobsTest.texts(activity).contains("Enter your password"));
        assertTrue(activity.lockActive);
        assertEquals(OTHER, calls.session.peer);
    }

    @Test
    public void aRingShowsOverTheLocksOwnPagesWhereBackActsOnItButNotOverThePasswordPage() throws Exception {
        open();
        // the security hub open (You, Security): the ring's screen shows over it, raised above it
        LockJobsTest.securityHub(activity);
        ring(false);
        String accept = activity.getString(R.string.ds1_call_accept) + "|";
        assertTrue(shown(), shown().contains(accept));
        ViewGroup root = (ViewGroup) activity.shellLayout.getParent();
        assertSame(activity.callHost.callView, root.getChildAt(root.getChildCount() - 1));
        // back on it acts on the call as anywhere (the ring to the back, its words' sheet closed); Security stays
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        answerThenBackClosesTheWordsSheet();
        assertEquals(LockSetupStep.SECURITY, activity.appLockHost.hostState.first);
        press(R.string.call_end);
        until(() -> calls.session.state == CallPhase2.IDLE);
        // locked from the hub, a ring waits behind the password page; a wrong password, then the right
        // one: the ring shows over the notice of the wrong try
        LockJobsTest.click(activity, "Lock now");
        ring(false);
        assertNull(activity.callHost.callView);
        LockJobsTest.unlockWith(activity, "not the password at all");
        assertNull(activity.callHost.callView);
        LockJobsTest.unlockWith(activity, Behind.PASSWORD);
        assertEquals(LockSetupStep.NOTICE, activity.appLockHost.hostState.first);
        assertTrue(shown(), shown().contains(accept));
    }

    @Test
    public void endCallOnTheLockEndsTheCallThatOutlastsTheClosedIdentity() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        app = (GhostApp) RuntimeEnvironment.getApplication();
        calls = app.callController();
        // the data sealed, the key not kept; PEER a contact, its call answered
        activity = LockJobsTest.sealed();
        app.ghostline.chat.LineService line = Behind.line(activity);
        activity.onBackPressed();
        PeopleJobsTest.addContact(activity);
        connect(false);
        // Lock now from the line's notice closes the identity; the lock offers End call for the call
        android.app.Notification.Action lockNow = shadowOf(line).getLastForegroundNotification().actions[0];
        line.onStartCommand(shadowOf(lockNow.actionIntent).getSavedIntent(), 0, 2);
        idle();
        assertFalse(app.unlockController().sessionOpen);
        LockJobsTest.click(activity, activity.getString(R.string.callscr_end_call));
        until(() -> calls.session.state == CallPhase2.IDLE);
        assertEquals(CallPhase2.IDLE, calls.session.state);
        assertEquals(CallState3.ENDED, calls.session.endReason);
        assertEquals(CallService.class.getName(), callService(false).getComponent().getClassName());
        // once the password opens the app, the next ring rings
        LockJobsTest.unlockWith(activity, Behind.PASSWORD);
        ring(false);
        assertEquals(CallPhase2.RINGING_IN, calls.session.state);
    }

    /** The data sealed, the key not kept; PEER a contact; the app left by Home, then PEER rings. */
    private android.app.Instrumentation ringWhileAwayOverSealedData() throws Exception {
        app = (GhostApp) RuntimeEnvironment.getApplication();
        calls = app.callController();
        activity = LockJobsTest.sealed();
        Behind.line(activity);
        activity.onBackPressed();
        PeopleJobsTest.addContact(activity);
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        ring(false);
        return instrumentation;
    }

    @Test
    public void theRingNoticesAnswerConnectsTheRingThatTheLockClosedTheIdentityOver() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        android.app.Instrumentation instrumentation = ringWhileAwayOverSealedData();
        android.app.PendingIntent answer = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3)
                .extras.getParcelable(android.app.Notification.EXTRA_ANSWER_INTENT);
        // opened from its icon, the app locks ("Immediately"), closing the identity under the ring
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        assertFalse(app.unlockController().sessionOpen);
        // the notice's Answer connects it: the lock offers End call; the password opens on the call
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnNewIntent(activity, shadowOf(answer).getSavedIntent());
        instrumentation.callActivityOnResume(activity);
        until(() -> calls.session.state == CallPhase2.CONNECTED);
        assertEquals(CallPhase2.CONNECTED, calls.session.state);
        StringBuilder lock = new StringBuilder();
        collect(activity.getWindow().getDecorView(), lock);
        assertTrue(lock.toString(), lock.toString().contains("|Call in progress|End call|"));
        LockJobsTest.unlockWith(activity, Behind.PASSWORD);
        assertEquals(CallPhase2.CONNECTED, calls.session.state);
        assertTrue(shown(), shown().contains(activity.getString(R.string.call_end) + "|"));
    }

    @Test
    public void aRingGivenUpAfterTheLockClosedTheIdentityEndsAndIsLoggedMissed() throws Exception {
        android.app.Instrumentation instrumentation = ringWhileAwayOverSealedData();
        // opened from its icon, the app locks ("Immediately"), closing the identity under the ring
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        idle();
        assertFalse(app.unlockController().sessionOpen);
        NotificationManager notices = app.getSystemService(NotificationManager.class);
        assertEquals("Incoming call", shadowOf(notices).getNotification(3).extras.getString(android.app.Notification.EXTRA_TITLE));
        // PEER gives up: the ring ends, its notice goes; after the password no ring shows, a missed call is logged
        NativeBridge.ringGivenUp();
        until(() -> calls.session.state == CallPhase2.IDLE);
        assertEquals(CallPhase2.IDLE, calls.session.state);
        assertNull(shadowOf(notices).getNotification(3));
        LockJobsTest.unlockWith(activity, Behind.PASSWORD);
        idle();
        assertNull(shown(), activity.callHost.callView);
        assertEquals(Arrays.asList(CallType.MISSED), history(PEER, 1));
    }

    /** A ring given up while the lock holds the identity closed: after the password PEER's Chats row says so. */
    @Test
    public void aRingGivenUpBehindTheLockShowsOnItsChatsRowAfterThePassword() throws Exception {
        android.app.Instrumentation instrumentation = ringWhileAwayOverSealedData();
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        idle();
        assertFalse(app.unlockController().sessionOpen);
        NativeBridge.ringGivenUp();
        until(() -> calls.session.state == CallPhase2.IDLE);
        LockJobsTest.unlockWith(activity, Behind.PASSWORD);
        PeopleJobsTest.tab(activity, R.string.tab_chats);
        java.util.function.Supplier<View> row = () -> activity.contentFrame.findViewWithTag("row-" + PEER);
        until(() -> row.get().findViewWithTag("row-missed-line") != null);
        assertTrue(ChatJobsTest.texts(row.get()), ChatJobsTest.texts(row.get().findViewWithTag("row-missed-line")).trim().startsWith("Missed call \u00b7 "));
        assertNotNull(row.get().findViewWithTag("row-call-back"));
    }

    @Test
    public void hangingUpEndsTheCallAndReleasesItsAudio() throws Exception {
        open();
        connect(false);
        press(R.string.call_end);
        idle();
        assertEquals(CallPhase2.IDLE, calls.session.state);
        assertEquals(CallState3.ENDED, calls.session.endReason);
        assertNull(app.callManager().session);
        assertEquals(AudioManager.MODE_NORMAL, app.getSystemService(AudioManager.class).getMode());
        assertEquals(CallService.class.getName(), callService(false).getComponent().getClassName());
        assertEquals(-1L, calls.activeCallId);
        // the ended call tells why and how long
        EndedUi ended = calls.session.endedInfo;
        assertEquals(CallFailure.LENGTH, ended.reason);
        assertEquals(PEER, ended.peer);
        assertEquals(0L, ended.seconds);
        // the next call ends from the in-call notice's End
        connect(false);
        shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();
        idle();
        assertEquals(CallPhase2.IDLE, calls.session.state);
        assertEquals(CallState3.ENDED, calls.session.endReason);
    }

    @Test
    public void muteSilencesTheMicrophoneUntilPressedAgain() throws Exception {
        open();
        connect(false);
        press(R.string.call_mute);
        assertTrue(calls.session.micMuted);
        assertTrue(app.callManager().session.active);
        press(R.string.call_mute);
        assertFalse(calls.session.micMuted);
        assertFalse(app.callManager().session.active);
    }

    @Test
    public void theSpeakerButtonAndTheRouteSheetMoveTheAudio() throws Exception {
        open();
        connect(false);
        AudioManager audio = app.getSystemService(AudioManager.class);
        press(R.string.call_speaker);
        assertEquals(AudioRoute.SPEAKER, calls.session.route);
        assertEquals(2, audio.getCommunicationDevice().getType());
        calls.applyEvent(CallAction3.SHOW_ROUTE);
        assertEquals(PhraseMode.ROUTE, calls.session.quality);
        new ActionHandler2(activity.callHost, 6).invoke(AudioRoute.EARPIECE);
        assertEquals(PhraseMode.NONE, calls.session.quality);
        assertEquals(AudioRoute.EARPIECE, calls.session.route);
        assertEquals(1, audio.getCommunicationDevice().getType());
    }

    @Test
    public void aWiredHeadsetTakesTheCallUntilItIsGone() throws Exception {
        open();
        AudioManager audio = app.getSystemService(AudioManager.class);
        android.media.AudioDeviceInfo wired = AudioDeviceInfoBuilder.newBuilder().setType(3).build();
        shadowOf(audio).addAvailableCommunicationDevice(wired, false);
        connect(false);
        assertEquals(AudioRoute.WIRED, calls.session.route);
        assertEquals(3, audio.getCommunicationDevice().getType());
        // the speaker still wins while on
        press(R.string.call_speaker);
        assertEquals(2, audio.getCommunicationDevice().getType());
        press(R.string.call_speaker);
        assertEquals(3, audio.getCommunicationDevice().getType());
        // unplugged: Android tells the call's device callback
        shadowOf(audio).removeAvailableCommunicationDevice(wired, true);
        idle();
        assertEquals(AudioRoute.EARPIECE, calls.session.route);
        assertEquals(1, audio.getCommunicationDevice().getType());
    }

    @Test
    public void theCheckWordsShowOnTheCallAndInTheirSheet() throws Exception {
        open();
        ring(false);
        activity.callHost.onAction(ButtonKind.WORDS_INFO);
        assertEquals(PhraseMode.NONE, calls.session.quality);
        press(R.string.ds1_call_accept);
        idle();
        // the ring's four check words, each the word list's word at its number
        java.io.BufferedReader list = new java.io.BufferedReader(new java.io.InputStreamReader(activity.getResources().openRawResource(R.raw.call_words)));
        List<String> all = new ArrayList<>();
        for (String line = list.readLine(); line != null; line = list.readLine()) {
            all.add(line);
        }
        List<String> four = new ArrayList<>();
        for (Object n : (List) calls.session.audioSource) {
            four.add(all.get(((Number) n).intValue()));
        }
        String words = String.join(" \u2013 ", four);
        assertTrue(shown().contains(words));
        press(activity.getString(R.string.callscr_compare) + " " + words);
        assertEquals(PhraseMode.WORDS, calls.session.quality);
        assertTrue(shown().contains(activity.getString(R.string.callscr_close)));
        press(R.string.callscr_close);
        assertEquals(PhraseMode.NONE, calls.session.quality);
    }

    /** Home with PEER's chat open: a ring given up stays an unseen missed call until the chat shows again. */
    @Test
    public void aRingGivenUpWhileAwayFromTheOpenChatStaysUnseenUntilItShowsAgain() throws Exception {
        open();
        openChat(PEER);
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        ring(false);
        NativeBridge.ringGivenUp();
        StatusController history = activity.session.sound;
        java.util.function.IntSupplier unseen = () -> history.state.missed.containsKey(PEER) ? ((MissedCallInfo) history.state.missed.get(PEER)).unseen : -1;
        // the give-up's events reload the missed calls (unseen 1), and the open chat's call rows no more
        until(() -> unseen.getAsInt() == 1);
        idle();
        idle();
        assertEquals(1, unseen.getAsInt());
        // back (Lock after: Immediately), the password typed: the chat shows, its missed call seen
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        idle();
        assertEquals(1, unseen.getAsInt());
        LockJobsTest.unlockWith(activity, Behind.PASSWORD);
        until(() -> unseen.getAsInt() == 0);
        assertEquals(0, unseen.getAsInt());
    }

    @Test
    public void aLostCallSaysSoAndOffersToCallAgain() throws Exception {
        open();
        connect(false);
        // a lost line is the core's event: the stand-in has no line to lose
        calls.applyEvent(new EngineEvent(new Ended(CallEndReason.CONNECTION_LOST)));
        assertEquals(CallFailure.CONNECTION_LOST, calls.session.endedInfo.reason);
        assertEquals(CallState3.CONNECTION_LOST, calls.session.endReason);
        assertEquals(PEER, calls.session.lostPeer);
        activity.callHost.onAction(ButtonKind.CALL_AGAIN);
        assertEquals(CallPhase2.DIALING, calls.session.state);
        assertEquals(PEER, calls.session.peer);
        assertNull(calls.session.endedInfo);
    }

    @Test
    public void aDialThatTheCoreRefusesEndsWithItsReason() throws Exception {
        open();
        openChat(PEER);
        int[] codes = {-71, -70, -72, -5};
        CallState3[] reasons = {CallState3.NOT_A_CONTACT, CallState3.ANOTHER_CALL, CallState3.NO_TUNNEL, CallState3.FAILED};
        for (int i = 0; i < codes.length; i++) {
            dial("call");
            calls.applyEvent(new DialResult(codes[i]));
            assertEquals(CallPhase2.IDLE, calls.session.state);
            assertEquals(reasons[i], calls.session.lastEnd);
            assertEquals(i + 1, calls.session.endCount);
            // the stand-in's own answer (0, or -70 while the peer still rings) comes after and finds the call over
            idle();
            assertEquals(reasons[i], calls.session.lastEnd);
        }
        // a second call while one is on is refused as another call, and the first goes on
        connect(false);
        dial("call");
        assertEquals(CallPhase2.CONNECTED, calls.session.state);
        assertEquals(CallState3.ANOTHER_CALL, calls.session.lastEnd);
    }

    @Test
    public void thePeersPictureReachesTheVideoRouterAndTheVideoScreen() throws Exception {
        open();
        connect(true);
        VideoDecoder router = app.videoSession().player;
        assertEquals(ToggleState.OFF, router.mode);
        calls.applyEvent(new EngineEvent(new PeerVideoState(ToggleState.ON)));
        assertTrue(calls.session.decoderOn);
        assertEquals(ToggleState.ON, router.mode);
        assertNotNull(activity.callHost.callOverlay);
        assertNull(activity.callHost.callView);
        calls.applyEvent(new EngineEvent(new PeerVideoState(ToggleState.OFF)));
        assertEquals(ToggleState.OFF, router.mode);
        assertFalse(router.ready);
    }

    @Test
    public void theVideoButtonStartsTheFrontCameraWithTheServiceOnCamera() throws Exception {
        open();
        connect(false);
        assertEquals(128, service.getForegroundServiceType());
        press(R.string.ds1_call_video);
        assertTrue(calls.session.cameraOn);
        assertEquals(192, service.getForegroundServiceType());
        CameraSession recorder = app.videoSession().recorder;
        assertNotNull(recorder);
        assertEquals(CameraFacing2.FRONT, recorder.facing);
        assertEquals(View.VISIBLE, activity.callHost.callOverlay.selfVideo.getVisibility());
        // the shadow device has no video encoder: the camera reports its failure, and video stops
        idle();
        assertFalse(calls.session.cameraOn);
        assertEquals(CallState3.CAMERA_FAILED, calls.session.failureCause);
        assertNull(app.videoSession().recorder);
        assertEquals(128, service.getForegroundServiceType());
    }

    @Test
    @Config(shadows = {VideoStandIn.Encoder.class, VideoStandIn.Surfaces.class})
    public void theCameraRunsIntoTheEncoderWithItsSelfViewAndFlipsOnceReady() throws Exception {
        open();
        CameraStandIn.addFront();
        connect(false);
        press(R.string.ds1_call_video);
        activity.callHost.onAction(ButtonKind.FLIP);
        assertTrue(calls.session.frontCamera);
        // the front camera draws into the encoder's surface and the self view, and says it is ready
        until(() -> calls.session.cameraReady);
        assertTrue(calls.session.cameraReady);
        assertNull(calls.session.failureCause);
        assertEquals(View.VISIBLE, activity.callHost.callOverlay.selfVideo.getVisibility());
        assertEquals(SwitchState.ON, app.videoSession().recorder.state);
        press(R.string.callscr_flip);
        assertFalse(calls.session.frontCamera);
        until(() -> app.videoSession().recorder.facing == CameraFacing2.BACK && app.videoSession().recorder.state == SwitchState.ON);
        assertEquals(CameraFacing2.BACK, app.videoSession().recorder.facing);
        press(R.string.callscr_camera_off);
        assertFalse(calls.session.cameraOn);
        assertNull(app.videoSession().recorder);
    }

    @Test
    @Config(shadows = {VideoStandIn.Encoder.class, VideoStandIn.Surfaces.class})
    public void aVideoCallFromAChatShowsThePeersPictureAndItsPause() throws Exception {
        open();
        CameraStandIn.addFront();
        openChat(PEER);
        dial("video");
        until(() -> calls.session.state == CallPhase2.RINGING_OUT);
        NativeBridge.pickUp();
        until(() -> calls.session.state == CallPhase2.CONNECTED);
        service = Robolectric.buildService(CallService.class, callService(true)).create().startCommand(0, 1).get();
        until(() -> calls.session.cameraReady);
        assertTrue(calls.session.cameraReady);
        // the peer's picture comes on, and its first key frame builds the decoder on the screen's surface
        NativeBridge.peerVideo(ToggleState.ON.value);
        VideoDecoder router = app.videoSession().player;
        until(() -> router.mode == ToggleState.ON);
        assertTrue(calls.session.decoderOn);
        NativeBridge.videoFrame(KEY_FRAME, true);
        until(() -> router.hasSession() && router.session.codec != null);
        assertNotNull(router.session.codec);
        // the peer pauses its camera: the screen says so, until it goes on
        String pausedNote = activity.getString(R.string.callscr_video_paused);
        NativeBridge.videoPaused(true);
        until(() -> shown().contains(pausedNote));
        assertTrue(calls.session.videoPaused);
        NativeBridge.videoPaused(false);
        until(() -> !calls.session.videoPaused && !shown().contains(pausedNote));
        assertFalse(shown().contains(pausedNote));
        // the controls hide after 3 s; a tap on the screen brings them back, and End ends the call
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(shown().contains(activity.getString(R.string.call_end)));
        View screen = activity.getWindow().getDecorView();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, screen.getWidth() / 2f, screen.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        press(R.string.call_end);
        idle();
        assertEquals(CallPhase2.IDLE, calls.session.state);
    }

    /** An H.264 key frame as a peer's encoder sends it: its SPS, PPS and IDR slice. */
    private static final byte[] KEY_FRAME = {0, 0, 0, 1, 0x67, 0x42, (byte) 0xc0, 0x1e, (byte) 0xda, 0x02, (byte) 0x80, (byte) 0xbf,
        0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80, 0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x00, 0x33};

    @Test
    public void theCameraButtonTurnsTheCameraOff() throws Exception {
        open();
        connect(false);
        press(R.string.ds1_call_video);
        press(R.string.callscr_camera_off);
        assertFalse(calls.session.cameraOn);
        assertNull(app.videoSession().recorder);
        assertEquals(128, service.getForegroundServiceType());
        idle();
        assertNull(calls.session.failureCause);
    }

    @Test
    public void thePeerPausingVideoIsKeptWhileTheCameraRuns() throws Exception {
        open();
        connect(false);
        calls.applyEvent(new EngineEvent(new VideoPausedEvent(true)));
        assertFalse(calls.session.videoPaused);
        press(R.string.ds1_call_video);
        String pausedNote = activity.getString(R.string.callscr_video_paused);
        assertFalse(shown().contains(pausedNote));
        calls.applyEvent(new EngineEvent(new VideoPausedEvent(true)));
        assertTrue(calls.session.videoPaused);
        assertTrue(shown().contains(pausedNote));
        calls.applyEvent(new EngineEvent(new VideoPausedEvent(false)));
        assertFalse(calls.session.videoPaused);
        assertFalse(shown().contains(pausedNote));
        // the peer's picture paused shows the same note
        calls.applyEvent(new EngineEvent(new PeerVideoState(ToggleState.PAUSED)));
        assertTrue(shown().contains(pausedNote));
    }
}
