/*
 * The call jobs as the app runs them, behind the licence: a voice call started from a chat (as far
 * as the stand-in core lets a call to a peer go), an incoming call that rings, is answered or
 * declined and hung up, mute and the audio route while it lasts, the check words and the end
 * reason; and a video call's remote picture, self preview, flip, camera off and pause. Incoming
 * calls arrive as the core's call events; buttons are pressed through the call screen's presenter.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.CallService;
import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

@RunWith(AppTestRunner.class)
public final class CallJobsTest {
    private GhostApp app;
    private MainActivity activity;
    private CallController2 calls;
    private CallService service;

    /** The app behind the licence with the microphone and camera allowed, a phone with an earpiece and a speaker. */
    private void open() throws Exception {
        app = (GhostApp) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        AudioManager audio = app.getSystemService(AudioManager.class);
        shadowOf(audio).setAvailableCommunicationDevices(Arrays.asList(
                AudioDeviceInfoBuilder.newBuilder().setType(1).build(),
                AudioDeviceInfoBuilder.newBuilder().setType(2).build()));
        activity = Behind.unlocked();
        calls = app.callController();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the shown call screen's button that carries the string res as its text or description. */
    private void press(int res) {
        String label = activity.getString(res);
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

    /** The core reports a call from peer with its four check words. */
    private void ring(String peer, boolean video) throws InterruptedException {
        calls.applyEvent(new EngineEvent(new IncomingCall(peer, new ArrayList(Arrays.asList(3, 1, 4, 1)), video)));
        idle();
    }

    /** Rings, answers, and lets Android start the call service the answer asked for. */
    private void connect(boolean video) throws InterruptedException {
        ring("peer-b", video);
        press(video ? R.string.ds1_call_accept_video : R.string.ds1_call_accept);
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(CallService.class, started).create().startCommand(0, 1).get();
        idle();
    }

    @Test
    public void aCallFromAChatDialsUntilTheCoreRefusesTheTunnel() throws Exception {
        open();
        activity.sendTextMessage("peer-a");
        assertEquals(CallPhase2.DIALING, calls.session.state);
        assertEquals("peer-a", calls.session.peer);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        idle();
        // the stand-in has no tunnel to a peer: the dial ends at once, and the service stops once up
        assertEquals(CallPhase2.IDLE, calls.session.state);
        assertEquals(CallState3.NO_TUNNEL, calls.session.endReason);
        assertEquals(CallState3.NO_TUNNEL, calls.session.lastEnd);
        CallService service = Robolectric.buildService(CallService.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void anIncomingCallRingsWithItsNotice() throws Exception {
        open();
        ring("peer-b", false);
        assertEquals(CallPhase2.RINGING_IN, calls.session.state);
        assertEquals(CallState3.INCOMING, calls.session.endReason);
        assertTrue(calls.session.incomingPending);
        NotificationManager notices = app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(notices).getNotification(2));
    }

    @Test
    public void answeringConnectsTheCallWithItsAudio() throws Exception {
        open();
        connect(false);
        assertEquals(CallPhase2.CONNECTED, calls.session.state);
        assertEquals(CallState3.CONNECTED, calls.session.endReason);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2));
        assertSame(app.callService, app.callManager().callbacks.serviceRef.get());
        assertNotNull(app.callManager().session);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, app.getSystemService(AudioManager.class).getMode());
        assertEquals(1, app.getSystemService(AudioManager.class).getCommunicationDevice().getType());
        assertTrue(calls.activeCallId >= 0);
        assertTrue(shown().contains(activity.getString(R.string.call_end)));
        assertFalse(shown().contains(activity.getString(R.string.callscr_video_call)));
    }

    @Test
    public void aCallWithoutTheMicrophoneAsksForItFirst() throws Exception {
        app = (GhostApp) RuntimeEnvironment.getApplication();
        activity = Behind.unlocked();
        calls = app.callController();
        activity.sendTextMessage("peer-a");
        assertEquals(CallPhase2.IDLE, calls.session.state);
        assertTrue(shown().contains(activity.getString(R.string.callscr_mic_ask)));
        // not now: the call ends before any dial
        press(R.string.callscr_not_now);
        assertEquals(CallState3.MIC_REFUSED, calls.session.lastEnd);
        assertNull(shadowOf(app).getNextStartedService());
        // asked again, allowed, and granted by Android: the call is dialed (until the stand-in
        // refuses the tunnel)
        activity.sendTextMessage("peer-a");
        press(R.string.ask_allow);
        assertEquals(7301, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] mic = {"android.permission.RECORD_AUDIO"};
        shadowOf(app).grantPermissions(mic);
        activity.onRequestPermissionsResult(7301, mic, new int[] {0});
        idle();
        assertNotNull(shadowOf(app).getNextStartedService());
        assertEquals(CallState3.NO_TUNNEL, calls.session.lastEnd);
    }

    @Test
    public void decliningARingEndsIt() throws Exception {
        open();
        ring("peer-b", false);
        press(R.string.call_decline);
        assertEquals(CallPhase2.ENDING, calls.session.state);
        assertEquals(CallState3.ENDED, calls.session.endReason);
        assertFalse(calls.session.incomingPending);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2));
        // the core then reports the call over
        calls.applyEvent(new EngineEvent(new Ended(CallEndReason.HUNG_UP)));
        assertEquals(CallPhase2.IDLE, calls.session.state);
        assertNull(calls.session.endedInfo);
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
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(-1L, calls.activeCallId);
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
    public void theCheckWordsShowOnTheCallAndInTheirSheet() throws Exception {
        open();
        ring("peer-b", false);
        activity.callHost.onAction(ButtonKind.WORDS_INFO);
        assertEquals(PhraseMode.NONE, calls.session.quality);
        press(R.string.ds1_call_accept);
        idle();
        String words = "apple \u2013 almond \u2013 arrow \u2013 almond";
        assertTrue(shown().contains(words));
        activity.callHost.onAction(ButtonKind.WORDS_INFO);
        assertEquals(PhraseMode.WORDS, calls.session.quality);
        assertTrue(shown().contains(activity.getString(R.string.callscr_close)));
        press(R.string.callscr_close);
        assertEquals(PhraseMode.NONE, calls.session.quality);
    }

    @Test
    public void anEndedCallTellsWhyAndHowLong() throws Exception {
        open();
        connect(false);
        press(R.string.call_end);
        idle();
        EndedUi ended = calls.session.endedInfo;
        assertEquals(CallFailure.LENGTH, ended.reason);
        assertEquals("peer-b", ended.peer);
        assertEquals(0L, ended.seconds);
        assertTrue(shown().contains(activity.getString(R.string.call_line_ended)));
        assertTrue(shown().contains("peer-b \u00b7 00:00"));
        assertTrue(shown().contains(activity.getString(R.string.call_again)));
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
        assertNotNull(activity.callHost.callOverlay);
        // the shadow device has no video encoder: the camera reports its failure, and video stops
        idle();
        assertFalse(calls.session.cameraOn);
        assertEquals(CallState3.CAMERA_FAILED, calls.session.failureCause);
        assertNull(app.videoSession().recorder);
        assertEquals(128, service.getForegroundServiceType());
    }

    @Test
    public void flipTurnsToTheBackCameraOnceTheCameraIsReady() throws Exception {
        open();
        connect(false);
        press(R.string.ds1_call_video);
        activity.callHost.onAction(ButtonKind.FLIP);
        assertTrue(calls.session.frontCamera);
        // the camera reports its first frame
        calls.applyEvent(CallAction3.CAMERA_READY);
        press(R.string.callscr_flip);
        assertFalse(calls.session.frontCamera);
    }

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
        calls.applyEvent(new EngineEvent(new VideoPausedEvent(true)));
        assertTrue(calls.session.videoPaused);
        calls.applyEvent(new EngineEvent(new VideoPausedEvent(false)));
        assertFalse(calls.session.videoPaused);
    }
}
