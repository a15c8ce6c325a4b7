/*
 * Tears down the call audio session and posts call notifications. stop() unwinds the capture loop,
 * key buffer, communication device routing and audio device callback, and clears each reference so
 * a repeat call does no work. showCallNotification() either shows the in-call incoming notice or
 * builds a NoticeSpec. It may switch that spec to the quieter ring variant based on ring settings
 * and two notification channels, posts it, and records in ViewUtils.dataHelper which ring channel
 * was used. Platform errors along the way are swallowed so that one failed step does not stop the
 * rest.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/** Coordinates call notifications and the call audio session. */
public final class CallController {
    public final GhostApp app;
    public final CallNotifier notifier;
    public final RingtoneSettings callbacks;
    public MainActivity activity;
    public SessionHolder2 session;
    public AudioHost audioCallback;
    public ActionDispatcher frontRing;
    public ActionDispatcher backRing;
    public CallAudioController wakeLock;
    public UnlockVault ringer;

    public CallController(GhostApp app) {
        this.app = app;
        this.notifier = new CallNotifier((Context) app);
        // The integer passed with this selects which callback each task runs.
        this.callbacks = new RingtoneSettings(new OwnerTask(this, 0), new CameraActions(this, 0), new OwnerTask(this, 1));
    }

    public final void stop() {
        GhostApp app = this.app;
        app.videoSession().stop();
        SessionHolder2 s = this.session;
        // Teardown runs only while flag is set; clearing it first makes a second stop() skip this
        // block.
        if (s != null && s.flag) {
            s.flag = false;
            AudioCaptureLoop c = s.pending;
            // Only sets stopRequested on the capture loop; nothing here waits for the loop to end.
            if (c != null) c.stopRequested = true;
            KeyBuffer b = s.session;
            if (b != null) b.dirty = true;
            ProtocolReader audio = s.listener;
            // A failure clearing the communication device is ignored, so audio mode is still reset
            // below.
            try {
                ((AudioManager) audio.value).clearCommunicationDevice();
            } catch (Exception ignored) {
            }
            audio.setCommunicationMode(false);
        }
        this.session = null;
        AudioHost f = this.audioCallback;
        // Unregisters only while flushed is set, and clears that flag first so the unregister
        // happens once.
        if (f != null && f.flushed) {
            f.flushed = false;
            try {
                android.media.AudioManager am = (android.media.AudioManager) f.owner;
                am.unregisterAudioDeviceCallback((AudioRouteListener) f.pending);
            } catch (Exception ignored) {
            }
        }
        this.audioCallback = null;
    }

    public final void showCallNotification(CallState5 kind) {
        this.notifier.createChannels();
        // Incoming calls disarm the unlock scheduler's wake flag while holding the scheduler's own
        // monitor.
        if (kind == CallState5.INCOMING || kind == CallState5.INCOMING_VIDEO) {
            try {
                UnlockScheduler unlock = this.app.timerController().session;
                if (unlock != null) {
                    synchronized (unlock) {
                        unlock.wakeArmed = false;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        long callId = this.app.callController().activeCallId;
        // A non-negative activeCallId means a call is already active, so an incoming call gets the
        // separate in-call notice instead of a full ring notification.
        if (callId >= 0 && (kind == CallState5.INCOMING || kind == CallState5.INCOMING_VIDEO)) {
            this.notifier.showIncomingCall();
        } else {
            CallNotifier n = this.notifier;
            boolean q = this.app.showsCallPreview();
            n.getClass();
            n.createChannels();
            List modes = CallRingUtils.RING_DURATIONS;
            // Full screen is offered only when allowed: API 34 and above ask
            // NotificationManager.canUseFullScreenIntent(), and older versions take it as allowed.
            NoticeSpec spec = NoticeSpec.callNotification(kind, Build.VERSION.SDK_INT >= 34 ? n.notificationManager().canUseFullScreenIntent() : true, q);
            RingFacts ringtone = null;
            try {
                ApplyTask settings = ViewUtils.settingsStore;
                if (settings != null) {
                    // Ring settings are optional; a missing store or a failed read leaves cfg
                    // null, which skips the quiet check below.
                    ringtone = (RingFacts) settings.get();
                }
            } catch (Exception ignored) {
            }
            RingFacts cfg = ringtone;
            NotificationChannelReader chFront = new NotificationChannelReader(n, 0);
            NotificationChannelReader chPrim = new NotificationChannelReader(n, 1);
            if (CallRingUtils.hasAnswerOpensApp(spec) && cfg != null && CallRingUtils.isRingingActive(cfg)) {
                try {
                    RingChannelFacts front = (RingChannelFacts) chFront.get();
                    RingChannelFacts prim = (RingChannelFacts) chPrim.get();
                    // QUIET is chosen only when the front channel matches 4 and the primary
                    // channel matches 3; any other combination, or an exception while reading
                    // them, keeps the spec unchanged.
                    AlertVolume volume = CallRingUtils.isRingingActive(cfg) && CallRingUtils.matchesCall(front, 4) && CallRingUtils.matchesCall(prim, 3)
                            ? AlertVolume.QUIET : AlertVolume.LOUD;
                    if (volume == AlertVolume.QUIET) {
                        spec = CallRingUtils.applyRingFlags(spec);
                    }
                } catch (Exception ignored) {
                }
            }
            try {
                n.notificationManager().notify(spec.id, n.buildCallNotification(spec));
                String c = spec.channel;
                // Records which ring channel was posted: call_ring_front as QUIET and call_ring as
                // LOUD; other channels leave dataHelper as it was.
                if (Intrinsics.areEqual(c, "call_ring_front")) {
                    ViewUtils.dataHelper = AlertVolume.QUIET;
                } else if (Intrinsics.areEqual(c, "call_ring")) {
                    ViewUtils.dataHelper = AlertVolume.LOUD;
                }
            } catch (Exception ignored) {
                List ringModesTmp = CallRingUtils.RING_DURATIONS;
                // If posting fails, only CALL_INCOMING specs get one retry, with
                // NoticeSpec.copy(spec, 16319); other styles post nothing.
                NoticeSpec alt = spec.style == NoticeStyle.CALL_INCOMING ? NoticeSpec.copy(spec, 16319) : null;
                if (alt != null) {
                    try {
                        n.notificationManager().notify(alt.id, n.buildCallNotification(alt));
                        String c2 = alt.channel;
                        if (Intrinsics.areEqual(c2, "call_ring_front")) {
                            ViewUtils.dataHelper = AlertVolume.QUIET;
                        } else if (Intrinsics.areEqual(c2, "call_ring")) {
                            ViewUtils.dataHelper = AlertVolume.LOUD;
                        }
                    } catch (Exception ignored2) {
                    }
                }
            }
        }
    }
}
