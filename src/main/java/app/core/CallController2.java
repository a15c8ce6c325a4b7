/*
 * Runs one call from start to end. applyEvent takes a user, system or engine event, updates the
 * shared CallModel, and collects the side effects it needs as a list of DialCallAction commands.
 * handleCommand then runs those commands one by one against the native engine, the foreground
 * service, audio routing and focus, the ringback tone, and the camera and video state held by
 * CallHost. A command that throws can turn into an AUDIO_FAILED or CAMERA_FAILED event, which is
 * fed back into applyEvent after the current pass. After an accept or a hang-up, fetchNativeEvents
 * pulls the engine's pending events and replays them through applyEvent, and each pass ends by
 * updating the indicators and timers built in the constructor.
 */
package app.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import app.core.functions.Supplier;
import app.ghostline.chat.CallService;
import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CallController2 {

    /**
     * Tick helper. After every applyEvent pass its builder runner decides whether a 250 ms task
     * stays scheduled, and pending holds that task.
     */
    public final ChatViewFactory tickTimer;
    /**
     * Ringing timeout helper. A 10000 ms task is kept in slotC while its content runner reports
     * true and slotA allows it; otherwise any pending task is cancelled.
     */
    public final ScreenBuilder timeoutTimer;
    /**
     * Reacts to changes in session.endCount: it is scheduled when a tunnel state other than
     * NO_TUNNEL is set, and stopped when there is none.
     */
    public final PreviewScheduler routeIndicator;
    /**
     * Scheduled when failureCount changes while a failure cause is set, and stopped once the cause
     * is cleared.
     */
    public final PreviewScheduler failureIndicator;

    /**
     * host owns the Android-facing objects and per-call resources that handleCommand creates and
     * frees; session is the model that applyEvent changes.
     */
    public final CallController host;
    public final CallStateMachine session;

    /**
     * Called with the pre-event state and the triggering event after every pass, unless its clock
     * is Defaults3.INSTANCE. Its errors never reach the caller.
     */
    public final CallSession eventLogger;
    /**
     * Run once at the end of every applyEvent pass, when set.
     */
    public Supplier refreshTask;
    /**
     * Given the peer's name when a pass produces a new CONNECTION_LOST ending with a non-negative
     * length.
     */
    public ActionCallback missedCallNotifier;
    /**
     * Receives the session state at the end of every applyEvent pass.
     */
    public GhostTask stateListener;

    /**
     * Last values of session.endCount and session.failureCount seen by applyEvent, so the
     * indicators react only when a counter changes.
     */
    public int lastRouteState;
    public int lastFailureCount;
    /**
     * Null until the first proximity reading arrives.
     */
    public Boolean lastProximity;

    /**
     * Run after fetchNativeEvents applies a batch that holds at least one event other than
     * EmptyState.
     */
    public ChatJob deferredAction;
    public int retryCount;
    /**
     * The call in progress, named by the time it connected (session.startTime), or -1 while
     * none is: set at the end of every applyEvent pass. CallController.showCallNotification
     * gives an incoming call the plain ring notice while another call is in progress.
     */
    public long activeCallId = -1L;
    /**
     * The calls begun so far (a pass that leaves IDLE counts one), so that the count names the call
     * running: MainActivity.busyWith knows by it whether the call of a leave still runs.
     */
    public int callsBegun;

    /**
     * Each helper gets CallTaskRunner callbacks bound to this controller with distinct indices,
     * and every delay is scheduled through the one taskFactory. The logger takes its clock from
     * the app.
     */
    public CallController2(CallController host, CallStateMachine session, DelayedTaskFactory taskFactory) {
        this.host = host;
        this.session = session;
        this.tickTimer = new ChatViewFactory(taskFactory,
            new CallTaskRunner(this, 0),
            new CallTaskRunner(this, 1));
        this.eventLogger = new CallSession(Defaults3.INSTANCE,
            new CallTaskRunner(this, 2), session, taskFactory);
        this.timeoutTimer = new ScreenBuilder(taskFactory,
            new CallTaskRunner(this, 3),
            new CallTaskRunner(this, 4),
            new CallTaskRunner(this, 5));
        // both indicators share one callback instance
        Scheduler2 indicatorCallback = new Scheduler2(taskFactory);
        this.routeIndicator = new PreviewScheduler(indicatorCallback, new CallTaskRunner(this, 6));
        this.failureIndicator = new PreviewScheduler(indicatorCallback, new CallTaskRunner(this, 7));
    }

    /**
     * Runs one side effect produced by applyEvent. Sentinel commands are matched with
     * Equality.same and commands that carry data with instanceof. Every branch returns, and
     * anything unmatched reaches Checks.throwUnsupported. An exception that escapes a branch is
     * caught by applyEvent, which turns some of them into follow-up failure events.
     */
    public final void handleCommand(DialCallAction action) {
        // This marker has no side effect here; a permission prompt is started only by
        // REQUEST_MIC_PERMISSION.
        if (Intrinsics.areEqual(action, SentinelKind.MIC_PERMISSION_NEEDED)) {
            return;
        }
        if (Intrinsics.areEqual(action, SentinelKind.REQUEST_MIC_PERMISSION)) {
            MainActivity ma = host.activity;
            ActionDispatcher fs = host.frontRing;
            // Without an activity or its launcher no prompt can be shown, so a denied
            // MicPermissionState is posted instead. applyEvent reads that same event as a mic
            // permission result.
            if (ma == null || fs == null) {
                host.app.callController().post(new MicPermissionState(false));
            } else {
                fs.invoke(ma);
            }
            return;
        }
        if (action instanceof EngineDial) {
            String peer = ((EngineDial) action).peer;
            // Dialing goes through the app's dial queue, not inline. This job carries callback
            // index 0 and flag 1, while the video dial below uses index 1 and flag 0.
            host.app.taskExecutor().accept(new ChatJob(peer, host, new IndexedCallback(this, 0), 1));
            return;
        }
        if (Intrinsics.areEqual(action, SentinelKind.ACCEPT)) {
            // Any Throwable from the native layer is swallowed, so one failing engine call never
            // stops the rest of the pass's commands.
            try { NativeBridge.nativeCallAccept(); } catch (Throwable t) { }
            return;
        }
        if (Intrinsics.areEqual(action, SentinelKind.HANG_UP)) {
            try { NativeBridge.nativeCallHangUp(); } catch (Throwable t) { }
            return;
        }
        if (action instanceof EngineMute) {
            try { NativeBridge.nativeCallSetMuted(((EngineMute) action).muted); } catch (Throwable t) { }
            return;
        }
        if (Intrinsics.areEqual(action, SentinelKind.START_SERVICE)) {
            GhostApp app = host.app;
            // Marks the service as wanted. started and starting are set only on the first start,
            // and any stop queued earlier is cancelled. If the start throws, SERVICE_FAILED is
            // posted; applyEvent ends a non-idle call as FAILED on that event.
            try {
                app.startForegroundService(new Intent(app, CallService.class));
                RingtoneSettings rs = host.callbacks;
                rs.active = true;
                if (!rs.started) {
                    rs.started = true;
                    rs.starting = true;
                }
                rs.stopPending = false;
            } catch (Exception e) {
                app.callController().post(CallAction3.SERVICE_FAILED);
            }
            return;
        }
        if (Intrinsics.areEqual(action, SentinelKind.STOP_SERVICE)) {
            Context app = host.app;
            RingtoneSettings rs = host.callbacks;
            // Clearing vibrateEnabled and bypassDnd drops any camera start that was held back
            // while the service came up.
            rs.active = false;
            rs.vibrateEnabled = false;
            rs.bypassDnd = null;
            if (rs.starting) {
                // the service is still starting, stop it once it is up
                rs.stopPending = true;
            } else {
                rs.started = false;
                try {
                    app.stopService(new Intent(app, CallService.class));
                } catch (Exception e) { }
            }
            return;
        }
        // Setup runs only while host.audioPipeline is null, so a repeated AudioStartEvent just
        // records the two timer stamps. Everything between AUDIO_BEGIN and AUDIO_END is timed,
        // including the thread starts, video loop start and device scan.
        if (action instanceof AudioStartEvent) {
            session.timer.stamp(FeedbackEvent.AUDIO_BEGIN);
            AudioRoute route = ((AudioStartEvent) action).route;
            if (host.session == null) {
                AudioManager manager = (AudioManager) host.app.getSystemService("audio");
                ProtocolReader captureConfig = new ProtocolReader(3, false);
                PcmQueue playoutTrack = new PcmQueue();
                ProtocolReader router = new ProtocolReader(manager, 0);
                Checks threads = new Checks(0);
                SessionHolder2 pipeline = new SessionHolder2(captureConfig, playoutTrack, new AppHub(4), router,
                    threads);
                host.session = pipeline;
                // The pipeline's started flag is set before audio mode, routing and the two
                // threads are set up.
                if (!pipeline.flag) {
                    pipeline.flag = true;
                    router.setCommunicationMode(true);
                    // If the requested route cannot be selected, the earpiece is tried instead,
                    // and the result of that second attempt is not checked.
                    if (!router.selectRoute(route)) {
                        router.selectRoute(AudioRoute.EARPIECE);
                    }
                    // Both loops are stored on the pipeline before their named threads are
                    // started.
                    AudioCaptureLoop capture = new AudioCaptureLoop(captureConfig, new TaskRunner4(pipeline, 11),
                        new Dispatcher(pipeline, 6));
                    KeyBuffer playout = new KeyBuffer(playoutTrack);
                    pipeline.pending = capture;
                    pipeline.session = playout;
                    threads.invoke("call-capture", new TaskRunner(pipeline, capture, 5));
                    threads.invoke("call-playout", new TaskRunner4(pipeline, playout));
                }
                VideoSession video = host.app.videoSession();
                // The video session is shared through the app, so the started check and the thread
                // creation run under its monitor. Only the first caller builds the frame router
                // and starts the loop thread, which is a daemon and so does not keep the process
                // alive.
                synchronized (video) {
                    if (!video.running) {
                        video.running = true;
                        VideoDecoder frameRouter = new VideoDecoder(video.buffer, new ValueSupplier2(14));
                        frameRouter.pendingJob = new DispatchFunction2(video, 0);
                        frameRouter.setSurface(video.surface);
                        video.player = frameRouter;
                        Thread thread = new Thread(new LoopRunner(video, 4), "ghostline-video-loop");
                        thread.setDaemon(true);
                        video.worker = thread;
                        thread.start();
                    }
                }
                AudioManager monitorManager = (AudioManager) host.app.getSystemService("audio");
                // Device changes are delivered through a HostCallback on the main looper. A failed
                // registration is ignored and still leaves registered set.
                AudioHost monitor = new AudioHost(monitorManager, new HostCallback(host, 2));
                host.audioCallback = monitor;
                if (!monitor.flushed) {
                    monitor.flushed = true;
                    try {
                        monitorManager.registerAudioDeviceCallback((AudioRouteListener) monitor.pending,
                            new Handler(Looper.getMainLooper()));
                    } catch (Exception e) { }
                }
                // report a wired headset that is already plugged in
                boolean wired = false;
                try {
                    // The scan stops at the first communication device whose type maps to WIRED in
                    // the switch below. Types the switch does not list map to null and are
                    // skipped, and any exception simply leaves wired false.
                    List<AudioDeviceInfo> devices = ((AudioManager) monitor.owner)
                        .getAvailableCommunicationDevices();
                    for (AudioDeviceInfo info : devices) {
                        AudioRoute found;
                        switch (info.getType()) {
                            case 1:
                                found = AudioRoute.EARPIECE;
                                break;
                            case 2:
                                found = AudioRoute.SPEAKER;
                                break;
                            case 3:
                            case 4:
                            case 11:
                            case 22:
                                found = AudioRoute.WIRED;
                                break;
                            case 7:
                            case 26:
                                found = AudioRoute.BLUETOOTH;
                                break;
                            default:
                                found = null;
                                break;
                        }
                        if (found == AudioRoute.WIRED) {
                            wired = true;
                            break;
                        }
                    }
                } catch (Exception e) { }
                // Only a present headset is reported; no event is posted when none is found.
                if (wired) {
                    host.app.callController().post(new WiredPresent(true));
                }
            }
            session.timer.stamp(FeedbackEvent.AUDIO_END);
            return;
        }
        if (Intrinsics.areEqual(action, SentinelKind.RELEASE)) {
            host.stop();
            return;
        }
        // The route changes only while a pipeline exists; a request made before audio has started
        // is dropped.
        if (action instanceof AudioRouteAction) {
            SessionHolder2 pipeline = host.session;
            if (pipeline != null) {
                pipeline.listener.selectRoute(((AudioRouteAction) action).route);
            }
            return;
        }
        // Sets only the pipeline's mute flag. The engine-side mute is the separate EngineMute
        // command.
        if (action instanceof AudioMuteEvent) {
            SessionHolder2 pipeline = host.session;
            if (pipeline != null) {
                pipeline.active = ((AudioMuteEvent) action).on;
            }
            return;
        }
        if (action instanceof NotifyEvent) {
            host.showCallNotification(((NotifyEvent) action).kind);
            return;
        }
        if (action instanceof CancelNotify) {
            host.notifier.cancelCallNotification(CallState5.INCOMING);
            return;
        }
        // ShowIncoming, DISMISS_INCOMING, LineItem and the camera-needed marker are accepted with
        // no side effect, so emitting them never reaches Checks.throwUnsupported.
        if (action instanceof ShowIncoming) {
            return;
        }
        if (Intrinsics.areEqual(action, SentinelKind.DISMISS_INCOMING)) {
            return;
        }
        // A new FocusHolder replaces any earlier one on the host. The request is kept on it
        // because ABANDON_FOCUS needs that same object to give focus back. Focus changes reach
        // FocusListener on the main looper.
        if (Intrinsics.areEqual(action, SentinelKind.REQUEST_FOCUS)) {
            AudioManager manager = (AudioManager) host.app.getSystemService("audio");
            UnlockVault focus = new UnlockVault(manager, new HostCallback(host, 1));
            host.ringer = focus;
            AudioFocusRequest request = new AudioFocusRequest.Builder(1)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(2).setContentType(1).build())
                .setOnAudioFocusChangeListener(new AudioFocusListener(focus, 0), new Handler(Looper.getMainLooper()))
                .build();
            focus.secondary = request;
            try {
                manager.requestAudioFocus(request);
            } catch (Exception e) { }
            return;
        }
        if (Intrinsics.areEqual(action, SentinelKind.ABANDON_FOCUS)) {
            UnlockVault focus = host.ringer;
            if (focus != null) {
                // The request is cleared before focus is abandoned, so a second ABANDON_FOCUS
                // finds nothing to release. The host's holder is dropped in every case.
                AudioFocusRequest request = (AudioFocusRequest) focus.secondary;
                if (request != null) {
                    focus.secondary = null;
                    try {
                        ((AudioManager) focus.primary).abandonAudioFocusRequest(request);
                    } catch (Exception e) { }
                }
            }
            host.ringer = null;
            return;
        }
        if (action instanceof LineItem) {
            return;
        }
        if (Intrinsics.areEqual(action, SentinelKind.CAMERA_PERMISSION_NEEDED)) {
            return;
        }
        // Same as the mic path, but it uses the back launcher and posts a denied CameraPermission
        // when no prompt can be shown.
        if (Intrinsics.areEqual(action, SentinelKind.REQUEST_CAMERA_PERMISSION)) {
            MainActivity ma = host.activity;
            ActionDispatcher bs = host.backRing;
            if (ma == null || bs == null) {
                host.app.callController().post(new CameraPermission(false));
            } else {
                bs.invoke(ma);
            }
            return;
        }
        // Uses the same queue as EngineDial, with callback index 1 and flag 0.
        if (action instanceof EngineDialVideo) {
            String peer = ((EngineDialVideo) action).peer;
            host.app.taskExecutor().accept(new ChatJob(peer, host, new IndexedCallback(this, 1), 0));
            return;
        }
        // Only the mode switch and the sink detach happen under the router lock; a detached sink
        // is released after the lock is left. Setting the mode the router already has returns
        // early and does not mark it dirty.
        if (action instanceof RemotePicture) {
            ToggleState state = ((RemotePicture) action).state;
            VideoSession video = host.app.videoSession();
            VideoDecoder router = video.player;
            if (router != null) {
                CodecSession sink;
                synchronized (router.lock) {
                    if (router.mode == state) return;
                    router.mode = state;
                    // Turning the picture on keeps the current sink. Any other state takes the
                    // sink away and clears hasFrame.
                    if (state == ToggleState.ON) {
                        sink = null;
                    } else {
                        sink = router.session;
                        router.session = null;
                    }
                    router.waitingKeyframe = true;
                    if (state != ToggleState.ON) {
                        router.ready = false;
                    }
                }
                if (sink != null) {
                    sink.release();
                    sink.surface = null;
                    sink.buffer = null;
                }
            }
            return;
        }
        if (action instanceof ServiceCameraState) {
            boolean on = ((ServiceCameraState) action).on;
            RingtoneSettings rs = host.callbacks;
            // When the camera goes off, the held-back camera state is dropped and a running
            // service is moved back to foreground with type 128 and the in-progress notification.
            if (!on) {
                rs.vibrateEnabled = false;
                rs.bypassDnd = null;
                Service service = (CallService) rs.serviceRef.get();
                if (service != null) {
                    try {
                        service.startForeground(4, new CallNotifier(service)
                            .buildCallNotification(NoticeSpec.callNotification(CallState5.IN_PROGRESS, false, false)), 128);
                    } catch (Exception e) { }
                }
            } else {
                if (rs.serviceRef.get() == null && rs.active) {
                    // the service is not up yet, the camera type is applied once it is
                    rs.showBadge = false;
                    rs.vibrateEnabled = true;
                    return;
                }
                // Once the service is up, foreground is requested with type 192. If that throws,
                // or the reference is empty, showBadge is set and onForegroundFailed runs, and
                // later CameraStart commands are ignored while showBadge stays set.
                boolean started = false;
                Service service = (CallService) rs.serviceRef.get();
                if (service != null) {
                    try {
                        service.startForeground(4, new CallNotifier(service)
                            .buildCallNotification(NoticeSpec.callNotification(CallState5.IN_PROGRESS, false, false)), 192);
                        started = true;
                    } catch (Exception e) { }
                }
                rs.showBadge = !started;
                if (!started) {
                    rs.fallback.get();
                }
            }
            return;
        }
        // CameraStart is dropped while showBadge is set. It is stored in bypassDnd while
        // vibrateEnabled marks a service that is not up yet, and is otherwise applied straight to
        // rs.usage.
        if (action instanceof CameraStart) {
            boolean front = ((CameraStart) action).front;
            RingtoneSettings rs = host.callbacks;
            if (rs.showBadge) return;
            if (rs.vibrateEnabled) {
                rs.bypassDnd = front;
                return;
            }
            rs.usage.setEnabled(front);
            return;
        }
        if (Intrinsics.areEqual(action, SentinelKind.STOP_CAMERA)) {
            RingtoneSettings rs = host.callbacks;
            rs.vibrateEnabled = false;
            rs.bypassDnd = null;
            // The recorder is detached from the video session before it is stopped, so later flips
            // find no recorder.
            VideoSession src = host.app.videoSession();
            CameraSession r = src.recorder;
            src.recorder = null;
            if (r != null) {
                r.stop();
            }
            return;
        }
        // A flip happens only while the recorder is ON. Under its lock the state becomes
        // SWITCHING, and the facing toggles from the recorder's own current value, not from the
        // event's flag. The generation is incremented, and the size and generation read there are
        // passed to start after the lock is released.
        if (action instanceof CameraFlipEvent) {
            CameraSession r = host.app.videoSession().recorder;
            if (r == null) return;
            CameraFacing2 flip;
            int gen;
            VideoProfile siz;
            synchronized (r.lock) {
                if (r.state != SwitchState.ON) return;
                r.state = SwitchState.SWITCHING;
                flip = r.facing != CameraFacing2.FRONT ? CameraFacing2.FRONT : CameraFacing2.BACK;
                r.facing = flip;
                gen = ++r.generation;
                siz = r.size;
            }
            CameraController3 hf = r.host;
            Handler handler = hf.backgroundHandler;
            // The background step is posted only when the camera host has a handler.
            if (handler != null) {
                handler.post(new CallbackRunner(0, hf));
            }
            r.start(siz, flip, gen, false);
            return;
        }
        // Plays the ringback tone on a looping track. The controller is created lazily and kept on
        // host.wakeLock. If a track is already active nothing changes, so duplicate RingbackStart
        // commands still produce only one tone.
        if (action instanceof RingbackStart) {
            CallController ch = host;
            AudioRoute r = ((RingbackStart) action).route;
            CallAudioController rg = ch.wakeLock;
            if (rg == null) {
                Object amObj = ch.app.getSystemService("audio");
                rg = new CallAudioController(new ProtocolReader((AudioManager) amObj, 0));
                ch.wakeLock = rg;
            }
            ProtocolReader ctrl = (ProtocolReader) rg.target;
            PcmQueue existing = (PcmQueue) rg.state;
            if (existing != null) return;
            ctrl.setCommunicationMode(true);
            if (!ctrl.selectRoute(r)) {
                ctrl.selectRoute(AudioRoute.EARPIECE);
            }
            rg.flag = true;
            // the first 16000 samples hold the tone with a short fade in and out, the rest stays silent
            short[] buf = new short[80000];
            // Worked values: at i = 0 the amplitude is 0, at i = 160 it is 0.5 × 7864.08 =
            // 3932.04, from 320 to 15679 it is the full 7864.08, and at i = 15999 it is back to 0.
            // Samples 16000 to 79999 stay 0, so the tone fills one fifth of each loop.
            double fadeLength = 320;
            for (int i = 0; i < 16000; i++) {
                double position = i;
                double amp = Math.min(1.0, Math.min(position / fadeLength, (15999 - i) / fadeLength)) * 7864.08;
                buf[i] = (short) MathKt.roundToInt(
                    Math.sin(position * 2670.353755551324 / 16000) * amp);
            }
            PcmQueue nt;
            // Every failure from here on releases the controller, plus the track once one exists.
            // rg.activeTrack is set only after play has started, so a failed attempt leaves the
            // next RingbackStart free to try again.
            try {
                nt = ViewUtils.createVoiceTrack();
            } catch (Exception e) {
                rg.clearCommunicationDevice();
                return;
            }
            int written = -1;
            try {
                written = nt.track.write(buf, 0, 80000);
            } catch (Exception ig) { }
            // Anything other than all 80000 samples written aborts the tone, as does a track whose
            // state is not 1.
            if (written != 80000) {
                nt.track.release();
                rg.clearCommunicationDevice();
                return;
            }
            if (nt.track.getState() != 1) {
                nt.track.release();
                rg.clearCommunicationDevice();
                return;
            }
            try {
                // A loop count of -1 repeats the whole 80000-sample buffer until RingbackStop
                // pauses it.
                nt.track.setLoopPoints(0, 80000, -1);
                nt.track.play();
            } catch (Exception ex) {
                nt.track.release();
                rg.clearCommunicationDevice();
                return;
            }
            rg.state = nt;
            return;
        }
        // The tone is rerouted only while it is playing.
        if (action instanceof RingbackRoute) {
            CallController ch = host;
            AudioRoute r = ((RingbackRoute) action).route;
            CallAudioController rg = ch.wakeLock;
            if (rg != null && (PcmQueue) rg.state != null) {
                ((ProtocolReader) rg.target).selectRoute(r);
            }
            return;
        }
        // Each stop step has its own guard, so a failed pause still lets flush and release run.
        // With handOver the controller is kept with looping cleared; otherwise it is released. The
        // host drops its reference either way.
        if (action instanceof RingbackStop) {
            CallController ch = host;
            boolean ho = ((RingbackStop) action).handOver;
            CallAudioController rg = ch.wakeLock;
            if (rg != null) {
                PcmQueue t = (PcmQueue) rg.state;
                rg.state = null;
                if (t != null) {
                    try { t.track.pause(); } catch (Exception ig6) { }
                    try { t.track.flush(); } catch (Exception ig7) { }
                    try { t.track.release(); } catch (Exception ig8) { }
                }
                if (ho) rg.flag = false;
                else rg.clearCommunicationDevice();
            }
            ch.wakeLock = null;
            return;
        }
        Checks.throwUnsupported();
    }

    /**
     * Acts only when the reading changes. Moving near stops active video through a full applyEvent
     * pass, and a ringing incoming call still marked pending has its notification posted again.
     */
    public final void onProximityChanged(boolean near) {
        Boolean prev = lastProximity;
        lastProximity = near;
        if (Intrinsics.areEqual(prev, near)) return;
        if (near && session.cameraOn) {
            applyEvent(CallAction3.VIDEO_STOP);
        }
        if (session.state == CallPhase2.RINGING_IN && session.incomingPending) {
            host.showCallNotification((session.incomingVideo ? CallState5.INCOMING_VIDEO : CallState5.INCOMING));
        }
    }

    /**
     * One branch per event kind changes the session and appends commands to actions; nothing
     * outside the session is touched until the dispatch loop further down. seqBefore and before
     * are captured first, so later steps can tell whether this event created a new ending and what
     * state the pass started from.
     */
    public final void applyEvent(RouteAction event) {
        // Local aliases for values that several branches and the dispatch loop reuse.
        CallAction3 cf = CallAction3.CAMERA_FAILED;
        CallAction3 af = CallAction3.AUDIO_FAILED;
        int seqBefore = session.endSeq;
        CallPhase2 before = session.state;
        SentinelKind uz = SentinelKind.CAMERA_PERMISSION_NEEDED;
        PermissionOutcome cp = PermissionOutcome.DENIED;
        StampTable ft = session.timer;
        SentinelKind hangUp = SentinelKind.HANG_UP;
        ArrayList<DialCallAction> actions = new ArrayList<>();

        // CameraFront stores its flag in autoMute; a false value stops any active video without
        // setting a failure cause.
        if (event instanceof CameraFront) {
            session.autoMute = ((CameraFront) event).inFront;
            if (!session.autoMute && session.cameraOn) {
                session.failureCause = null;
                session.stopVideo(actions);
            }
        } else if (event.equals(CallAction3.VIDEO_STOP)) {
            if (session.cameraOn) {
                session.failureCause = null;
                session.stopVideo(actions);
            }
        } else if (event instanceof TapCall) {
            session.receive(((TapCall) event).peer, actions);
        } else if (event.equals(CallAction3.ANSWER)) {
            session.answer(actions);
        } else if (event.equals(CallAction3.DECLINE)) {
            // Decline applies only to a ringing incoming call. Pending work is flushed and the mic
            // and pending-action waits are cleared before the state moves to ENDING.
            if (session.state == CallPhase2.RINGING_IN) {
                session.quality = PhraseMode.NONE;
                actions.add(hangUp);
                session.flushPending(actions);
                session.awaitingMic = false;
                session.pendingAction = null;
                session.state = CallPhase2.ENDING;
                session.setEndState(CallState3.ENDED, actions);
            }
        } else if (event.equals(CallAction3.HANG_UP)) {
            // Hang-up is honoured while dialing, ringing out or connected, and for an incoming
            // ring only after an answer was requested. A plain ringing incoming call has to go
            // through DECLINE.
            boolean hang = false;
            CallPhase2 st = session.state;
            if (st == CallPhase2.DIALING || st == CallPhase2.RINGING_OUT || st == CallPhase2.CONNECTED) {
                hang = true;
            } else {
                CallPhase2 incoming = CallPhase2.RINGING_IN;
                if (st == incoming && session.ringingAnswered) hang = true;
            }
            if (hang) {
                actions.add(hangUp);
                session.quality = PhraseMode.NONE;
                session.state = CallPhase2.ENDING;
                session.clearRoutes(actions);
                session.setEndState(CallState3.ENDED, actions);
            }
        } else if (event.equals(CallAction3.TOGGLE_MUTE)) {
            // The engine always gets the new mute state. The pipeline does not while focus is
            // lost, because the focus loss has already muted it; FOCUS_REGAINED applies micMuted
            // again.
            if (session.state == CallPhase2.CONNECTED) {
                session.micMuted = !session.micMuted;
                actions.add(new EngineMute(session.micMuted));
                if (!session.audioFocusLost) {
                    actions.add(new AudioMuteEvent(session.micMuted));
                }
            }
        } else if (event.equals(CallAction3.TOGGLE_SPEAKER)) {
            // The speaker can be toggled while dialing, ringing out or connected, but not during
            // an incoming ring.
            CallPhase2 ms = session.state;
            if (ms == CallPhase2.CONNECTED || ms == CallPhase2.RINGING_OUT || ms == CallPhase2.DIALING) {
                session.speakerOn = !session.speakerOn;
                session.applyRoute(actions);
            }
        } else if (event.equals(CallAction3.REQUEST_MIC)) {
            if (session.awaitingMic) actions.add(SentinelKind.REQUEST_MIC_PERMISSION);
        } else if (event.equals(CallAction3.PERMISSION_DENIED)) {
            // A pending mic result takes priority; a denial is applied to the camera only when no
            // mic result is awaited.
            if (session.awaitingMic) session.onMicResult(actions, false);
            else if (session.awaitingCamera) session.onCameraResult(actions, false);
        } else if (event.equals(CallAction3.DISMISS_ENDED)) {
            session.endedInfo = null;
        } else if (event instanceof EndedExpired) {
            // Only the expiry for the current ending clears it. With endSeq at 3, an EndedExpired
            // carrying 2 does nothing, and nothing is cleared once a new call has left IDLE.
            if (((EndedExpired) event).seq == session.endSeq && session.endedInfo != null
                    && session.state == CallPhase2.IDLE) {
                session.endedInfo = null;
            }
        } else if (event.equals(CallAction3.REDIAL)) {
            // The stored ending keeps its own peer only for CONNECTION_LOST, LENGTH, or
            // COULDNT_CONNECT without glare. Any other ending, or a null peer, falls back to
            // fallbackPeer. The ending is cleared even when no redial happens, and a call is
            // placed only from IDLE.
            EndedUi endSnap = session.endedInfo;
            String peer;
            if (endSnap != null) {
                CallFailure r = endSnap.reason;
                // only these endings offer their own peer for a redial
                if (r != CallFailure.CONNECTION_LOST && (r != CallFailure.COULDNT_CONNECT || endSnap.glare)
                        && r != CallFailure.LENGTH) {
                    endSnap = null;
                }
                if (endSnap != null) {
                    peer = endSnap.peer;
                    if (peer == null) peer = session.lostPeer;
                } else {
                    peer = session.lostPeer;
                }
            } else {
                peer = session.lostPeer;
            }
            session.endedInfo = null;
            if (peer != null && session.state == CallPhase2.IDLE) {
                session.receive(peer, actions);
            }
        } else if (event.equals(CallAction3.SHOW_WORDS)) {
            // Each sheet opens only where it applies: WORDS when connected, ROUTE while isActive,
            // and PQ from dialing through connected.
            if (session.state == CallPhase2.CONNECTED) session.quality = PhraseMode.WORDS;
        } else if (event.equals(CallAction3.SHOW_ROUTE)) {
            if (session.isActive()) session.quality = PhraseMode.ROUTE;
        } else if (event.equals(CallAction3.SHOW_PQ)) {
            CallPhase2 cs = session.state;
            if (cs == CallPhase2.DIALING || cs == CallPhase2.RINGING_OUT
                    || cs == CallPhase2.RINGING_IN || cs == CallPhase2.CONNECTED) {
                session.quality = PhraseMode.PQ;
            }
        } else if (event.equals(CallAction3.CLOSE_SHEET)) {
            session.quality = PhraseMode.NONE;
        } else if (event instanceof PickRoute) {
            // A route pick counts only while the route sheet is open. Picking SPEAKER turns the
            // speaker on and any other route turns it off, and the sheet closes whether or not
            // anything changed.
            if (session.isActive() && session.quality == PhraseMode.ROUTE) {
                boolean wantSpeaker = ((PickRoute) event).route == AudioRoute.SPEAKER;
                if (wantSpeaker != session.speakerOn) {
                    session.speakerOn = wantSpeaker;
                    session.applyRoute(actions);
                }
                session.quality = PhraseMode.NONE;
            }
        } else if (event.equals(CallAction3.DISMISS_TUNNEL)) {
            session.lastEnd = null;
        } else if (event.equals(CallAction3.DISMISS_FAILURE)) {
            session.failureCause = null;
        } else if (event instanceof MicPermissionState) {
            session.onMicResult(actions, ((MicPermissionState) event).granted);
        } else if (event instanceof DialResult) {
            // Code 0 means the dial went through, and it starts ringback once. A non-zero code
            // ends only a call still DIALING: -71, -70 and -72 each map to their own end state,
            // and any other code, such as -5, ends as FAILED. A non-zero code after ringing has
            // begun is ignored.
            int code = ((DialResult) event).code;
            CallPhase2 ds = session.state;
            if (code == 0) {
                if ((ds == CallPhase2.DIALING || ds == CallPhase2.RINGING_OUT)
                        && !session.ringbackStarted) {
                    actions.add(new RingbackStart(session.computeRoute()));
                    session.ringbackStarted = true;
                }
            } else if (ds == CallPhase2.DIALING) {
                CallState3 endTo;
                switch (code) {
                    case -71: endTo = CallState3.NOT_A_CONTACT; break;
                    case -70: endTo = CallState3.ANOTHER_CALL; break;
                    case -72: endTo = CallState3.NO_TUNNEL; break;
                    default: endTo = CallState3.FAILED; break;
                }
                // The state goes straight to IDLE, skipping ENDING, and the ending is recorded
                // before the routes are cleared.
                session.state = CallPhase2.IDLE;
                session.recordEnd(endTo);
                session.clearRoutes(actions);
                session.setEndState(endTo, actions);
            }
        } else if (event instanceof EngineEvent) {
            NoValueBase ce = ((EngineEvent) event).event;
            SharedResourceSupplier clock = session.clock;
            if (ce instanceof IncomingCall) {
                // An incoming call is taken only from IDLE; one that arrives during another call
                // is dropped here. All per-call fields and the feedback timer are reset before
                // RING is stamped.
                if (session.state == CallPhase2.IDLE) {
                    IncomingCall ic = (IncomingCall) ce;
                    boolean video = ic.video;
                    String peer = session.peer = ic.peer;
                    session.audioSource = ic.words;
                    session.lostPeer = null;
                    session.endedInfo = null;
                    session.ringTime = 0L;
                    session.dialed = false;
                    session.connected = false;
                    session.ringingAnswered = false;
                    session.incomingVideo = video;
                    session.resetFlags();
                    session.videoOut = video;
                    session.state = CallPhase2.RINGING_IN;
                    ft.reset();
                    session.answeredEarly = false;
                    ft.stamp(FeedbackEvent.RING);
                    actions.add(new NotifyEvent((session.incomingVideo
                        ? CallState5.INCOMING_VIDEO : CallState5.INCOMING)));
                    session.incomingPending = true;
                    // ShowIncoming is added only when autoMute is set, and sentIncomingNotice
                    // records that it was sent.
                    if (session.autoMute) {
                        actions.add(new ShowIncoming(peer));
                        session.sentIncomingNotice = true;
                    }
                    session.setEndState(CallState3.INCOMING, actions);
                }
            } else if (ce instanceof RingingEvent) {
                // Ringing is accepted only from DIALING. Ringback starts here unless a DialResult
                // has already started it.
                if (session.state == CallPhase2.DIALING) {
                    session.audioSource = ((RingingEvent) ce).words;
                    session.state = CallPhase2.RINGING_OUT;
                    ft.stamp(FeedbackEvent.RING);
                    if (!session.ringbackStarted) {
                        actions.add(new RingbackStart(session.computeRoute()));
                        session.ringbackStarted = true;
                    }
                    session.setEndState(CallState3.RINGING, actions);
                }
            } else if (Intrinsics.areEqual(ce, NullMarker.INSTANCE)) {
                CallPhase2 cs = session.state;
                if (cs == CallPhase2.DIALING || cs == CallPhase2.RINGING_OUT
                        || cs == CallPhase2.RINGING_IN) {
                    session.state = CallPhase2.CONNECTED;
                    session.ringingAnswered = false;
                    session.connected = true;
                    session.startTime = ((Number) clock.get()).longValue();
                    ft.stamp(FeedbackEvent.CONNECT);
                    session.poorConnection = false;
                    session.paused = false;
                    session.connectedAt = 0L;
                    session.pausedTotal = 0L;
                    session.flushPending(actions);
                    if (session.ringbackStarted) {
                        actions.add(new RingbackStop(true));
                        session.ringbackStarted = false;
                    }
                    if (!session.holding) {
                        actions.add(SentinelKind.START_SERVICE);
                        session.holding = true;
                    }
                    actions.add(SentinelKind.REQUEST_FOCUS);
                    actions.add(new AudioStartEvent(session.computeRoute()));
                    session.routePending = true;
                    if (session.micMuted) actions.add(new AudioMuteEvent(true));
                    session.setEndState(CallState3.CONNECTED, actions);
                    // When a permission check is wanted and the listener returns false, video
                    // starts at once if isOutgoing is set; CameraPermission sets that field from a
                    // grant result. Otherwise the camera prompt marker is added, with DENIED as
                    // the pending action.
                    if (session.initVideo && !(Boolean) session.listener.get()) {
                        if (session.isOutgoing) {
                            session.startVideo(actions);
                        } else {
                            session.pendingAction = cp;
                            session.awaitingCamera = true;
                            session.failureCause = null;
                            actions.add(uz);
                        }
                    }
                }
            } else if (ce instanceof Reconnecting) {
                // Time spent reconnecting is tracked: connectedAt records when reconnecting
                // starts, and the span is added to pausedTotal when it ends. For example, a start
                // at 10000 and an end at 13500 add 3500, and a negative span caused by a clock
                // jump adds 0.
                if (session.state == CallPhase2.CONNECTED) {
                    boolean reconnecting = ((Reconnecting) ce).on;
                    if (reconnecting && !session.paused) {
                        session.connectedAt = ((Number) clock.get()).longValue();
                    }
                    if (!reconnecting && session.paused && session.connectedAt > 0L) {
                        long dur = ((Number) clock.get()).longValue() - session.connectedAt;
                        session.pausedTotal += dur < 0L ? 0L : dur;
                        session.connectedAt = 0L;
                    }
                    session.paused = reconnecting;
                    session.setEndState(reconnecting ? CallState3.RECONNECTING : CallState3.CONNECTED, actions);
                }
            } else if (ce instanceof PoorConnectionEvent) {
                if (session.state == CallPhase2.CONNECTED) {
                    boolean poor = session.poorConnection = ((PoorConnectionEvent) ce).on;
                    // A change in connection quality does not override the RECONNECTING end state.
                    if (session.endReason != CallState3.RECONNECTING) {
                        session.setEndState(poor ? CallState3.POOR_CONNECTION : CallState3.CONNECTED, actions);
                    }
                }
            } else if (ce instanceof PeerMuted) {
                // Ignored
            } else if (ce instanceof PeerVideoState) {
                // The peer's video state is stored and always forwarded as RemotePicture; only ON
                // also sets mediaDirty and decoderOn.
                if (session.state == CallPhase2.CONNECTED) {
                    ToggleState pvs = ((PeerVideoState) ce).state;
                    session.decoderMode = pvs;
                    if (pvs == ToggleState.ON) {
                        session.videoOut = true;
                        session.decoderOn = true;
                    }
                    actions.add(new RemotePicture(pvs));
                }
            } else if (ce instanceof VideoPausedEvent) {
                if (session.state == CallPhase2.CONNECTED
                        && session.cameraOn) {
                    session.videoPaused = ((VideoPausedEvent) ce).paused;
                }
            } else if (ce instanceof Ended) {
                // Ended is passed to session.finish in any state.
                session.finish(((Ended) ce).reason, actions);
            } else if (ce instanceof MissedCall) {
                actions.add(new NotifyEvent(CallState5.MISSED));
            } else if (Intrinsics.areEqual(ce, EmptyState.INSTANCE)) {
                // An EmptyState during an incoming ring sets answeredEarly. fetchNativeEvents
                // drops such markers when the incoming call ends before it connects.
                if (session.state == CallPhase2.RINGING_IN) {
                    session.answeredEarly = true;
                }
            } else {
                // An unknown engine event stops the pass before any command is dispatched.
                Checks.throwUnsupported();
                return;
            }
        } else if (event instanceof FocusLostEvent) {
            boolean perm = ((FocusLostEvent) event).permanent;
            // A permanent focus loss ends a connected call as ENDED. A transient loss mutes the
            // pipeline once, and audioFocusLost keeps repeated losses from adding more commands.
            if (session.state == CallPhase2.CONNECTED) {
                if (perm) {
                    actions.add(hangUp);
                    session.state = CallPhase2.ENDING;
                    session.clearRoutes(actions);
                    session.setEndState(CallState3.ENDED, actions);
                } else if (!session.audioFocusLost) {
                    session.audioFocusLost = true;
                    actions.add(new AudioMuteEvent(true));
                }
            }
        } else if (event.equals(CallAction3.FOCUS_REGAINED)) {
            // Unmuting waits for hasConnected, so focus that returns before audio has started adds
            // no command.
            if (session.audioFocusLost) {
                session.audioFocusLost = false;
                if (session.routePending)
                    actions.add(new AudioMuteEvent(session.micMuted));
            }
        } else if (event instanceof DeviceGone) {
            // Losing a wired device always clears wiredPresent. The route is recomputed only if
            // the lost device was the current route, and losing the speaker also turns speakerOn
            // off so that applyRoute picks another route.
            AudioRoute gone = ((DeviceGone) event).route;
            if (gone == AudioRoute.WIRED) session.wiredPresent = false;
            if (session.route == gone) {
                if (gone == AudioRoute.SPEAKER) session.speakerOn = false;
                session.applyRoute(actions);
            }
        } else if (event instanceof WiredPresent) {
            // Headset presence changes the route only while the speaker is off; with the speaker
            // on, the flag is only stored.
            session.wiredPresent = ((WiredPresent) event).present;
            if (!session.speakerOn) {
                session.applyRoute(actions);
            }
        } else if (event.equals(af)) {
            // A failed audio start ends only a connected call, and it ends it as FAILED.
            if (session.state == CallPhase2.CONNECTED) {
                actions.add(hangUp);
                session.state = CallPhase2.ENDING;
                session.clearRoutes(actions);
                session.setEndState(CallState3.FAILED, actions);
            }
        } else if (event instanceof TapVideoCall) {
            // Starting a video call while busy records ANOTHER_CALL instead. From IDLE two gates
            // are checked in order: isVideo false adds the mic prompt marker, isOutgoing false
            // adds the camera prompt marker, and only when both are set does the dial start, with
            // video true.
            String peer = ((TapVideoCall) event).peer;
            if (session.state != CallPhase2.IDLE) {
                session.recordEnd(CallState3.ANOTHER_CALL);
                session.setEndState(CallState3.ANOTHER_CALL, actions);
            } else {
                session.endedInfo = null;
                session.lastEnd = null;
                session.peer = peer;
                if (!session.isVideo) {
                    session.pendingAction = new VideoCall(peer);
                    session.awaitingMic = true;
                    actions.add(SentinelKind.MIC_PERMISSION_NEEDED);
                } else if (!session.isOutgoing) {
                    session.pendingAction = new VideoCall(peer);
                    session.awaitingCamera = true;
                    actions.add(uz);
                } else {
                    session.startDial(peer, actions, true);
                }
            }
        } else if (event.equals(CallAction3.TOGGLE_VIDEO)) {
            // Turning video on clears the failure cause first. Without isOutgoing, the camera
            // prompt marker is added with DENIED pending instead of starting video.
            if (session.state == CallPhase2.CONNECTED) {
                if (session.cameraOn) {
                    session.stopVideo(actions);
                } else {
                    session.failureCause = null;
                    if (!session.isOutgoing) {
                        session.pendingAction = cp;
                        session.awaitingCamera = true;
                        actions.add(uz);
                    } else {
                        session.startVideo(actions);
                    }
                }
            }
        } else if (event.equals(CallAction3.FLIP_CAMERA)) {
            // A flip is allowed only after CAMERA_READY has marked the camera ready; the toggled
            // cameraFlipped value is sent along.
            if (session.state == CallPhase2.CONNECTED && session.cameraOn && session.cameraReady) {
                session.frontCamera = !session.frontCamera;
                actions.add(new CameraFlipEvent(session.frontCamera));
            }
        } else if (event.equals(CallAction3.REQUEST_CAMERA)) {
            if (session.awaitingCamera) actions.add(SentinelKind.REQUEST_CAMERA_PERMISSION);
        } else if (event instanceof CameraPermission) {
            // A result that arrives with no camera request pending only updates isOutgoing.
            if (session.awaitingCamera) {
                session.onCameraResult(actions, ((CameraPermission) event).granted);
            } else {
                session.isOutgoing = ((CameraPermission) event).granted;
            }
        } else if (event.equals(CallAction3.CAMERA_READY)) {
            if (session.cameraOn && !session.cameraReady && session.state == CallPhase2.CONNECTED) {
                session.cameraReady = true;
                session.videoOut = true;
            }
        } else if (event.equals(cf)) {
            // Each camera failure while video runs raises failureCount, and that change is what
            // makes the failure indicator schedule below.
            if (session.cameraOn) {
                session.failureCause = CallState3.CAMERA_FAILED;
                session.failureCount++;
                session.stopVideo(actions);
            }
        } else if (event.equals(CallAction3.RESET)) {
            // RESET hangs up any non-idle call and then returns every session field to its idle
            // default, including endSeq back to 0.
            if (session.state != CallPhase2.IDLE) {
                actions.add(hangUp);
            }
            session.flushPending(actions);
            session.clearRoutes(actions);
            session.state = CallPhase2.IDLE;
            session.peer = null;
            session.audioSource = EmptyList.INSTANCE;
            session.micMuted = false;
            session.speakerOn = false;
            session.route = AudioRoute.EARPIECE;
            session.endReason = CallState3.NONE;
            session.audioFocusLost = false;
            session.lostPeer = null;
            session.dialed = false;
            session.awaitingMic = false;
            session.ringingAnswered = false;
            session.incomingVideo = false;
            session.startTime = 0L;
            session.ringTime = 0L;
            ft.reset();
            session.connectionLost = false;
            session.poorConnection = false;
            session.paused = false;
            session.connectedAt = 0L;
            session.pausedTotal = 0L;
            session.answeredEarly = false;
            session.quality = PhraseMode.NONE;
            session.endedInfo = null;
            session.endSeq = 0;
            session.endCount = 0;
            session.failureCount = 0;
            session.ringbackStarted = false;
            session.lastEnd = null;
            session.connected = false;
            session.pendingAction = null;
            session.resetFlags();
        } else if (event.equals(CallAction3.CONNECTION_LOST)) {
            // Connection loss sets connectionLost and hangs up before finish records the ending.
            if (session.state != CallPhase2.IDLE) {
                session.connectionLost = true;
                actions.add(hangUp);
                session.finish(CallEndReason.CONNECTION_LOST, actions);
            }
        } else {
            // SERVICE_FAILED is the only event left; anything else stops the pass. holding is
            // cleared so that the next connection starts the service again.
            if (!event.equals(CallAction3.SERVICE_FAILED)) {
                Checks.throwUnsupported();
                return;
            }
            if (session.state != CallPhase2.IDLE) {
                actions.add(hangUp);
                session.flushPending(actions);
                session.state = CallPhase2.ENDING;
                session.holding = false;
                session.clearRoutes(actions);
                session.setEndState(CallState3.FAILED, actions);
            }
        }

        // Only an ending created during this pass triggers the notifier, detected by endSeq
        // moving. For example, endSeq 4 before and 5 after, with a CONNECTION_LOST ending of 0 or
        // more seconds and a known peer, calls it.
        EndedUi fi = session.endedInfo;
        if (fi != null && session.endSeq != seqBefore) {
            if (fi.reason == CallFailure.CONNECTION_LOST && fi.seconds >= 0L) {
                String fiPeer = fi.peer;
                if (fiPeer != null && missedCallNotifier != null) {
                    missedCallNotifier.apply(fiPeer);
                }
            }
        }

        // Collects failure events, which are applied only after everything else in the pass.
        ArrayList<RouteAction> commands = new ArrayList<>();
        RingbackStart lastRingStart = null;
        boolean hasFront = false;

        // the ringback tone is started last, after everything else has run
        for (DialCallAction action : actions) {
            if (action instanceof RingbackStart) {
                lastRingStart = (RingbackStart) action;
                continue;
            }
            if (hasFront && action instanceof CameraStart) continue;

            try {
                handleCommand(action);
            } catch (Exception e) {
                if (action instanceof ServiceCameraState && ((ServiceCameraState) action).on) {
                    hasFront = true;
                }
                CallAction3 fail = null;
                if (action instanceof AudioStartEvent) {
                    fail = af;
                } else if ((action instanceof ServiceCameraState && ((ServiceCameraState) action).on)
                        || action instanceof CameraStart) {
                    fail = cf;
                }
                if (fail != null) commands.add(fail);
            }
        }

        // An ACCEPT in this pass makes the engine's events be fetched at once. This recursion into
        // applyEvent happens only after all commands have run.
        for (DialCallAction action : actions) {
            if (Intrinsics.areEqual(action, SentinelKind.ACCEPT)) {
                fetchNativeEvents();
                break;
            }
        }

        // A hang-up that left the session ENDING also pulls pending engine events, at most once
        // per pass.
        if (session.state == CallPhase2.ENDING) {
            for (DialCallAction action : actions) {
                if (Intrinsics.areEqual(action, hangUp)) {
                    fetchNativeEvents();
                    break;
                }
            }
        }

        // The route indicator reacts when routeState differs from the last value: it schedules if
        // a tunnel state other than NO_TUNNEL is set, and stops otherwise. With no change it is
        // stopped only when the tunnel state is null, so a running indicator keeps going while the
        // state stays set.
        CallState3 failReason = session.lastEnd;
        int routeCount = session.endCount;
        int lastRC = lastRouteState;
        PreviewScheduler ri = routeIndicator;
        if (routeCount != lastRC) {
            lastRouteState = routeCount;
            if (failReason != null && failReason != CallState3.NO_TUNNEL) {
                ri.schedule();
            } else {
                ri.stop();
            }
        } else if (failReason == null) {
            ri.stop();
        }

        // The failure indicator follows the same rule, keyed on failureCount and failureCause;
        // failReason and routeCount are reused to hold these values.
        failReason = session.failureCause;
        routeCount = session.failureCount;
        int lastFC = lastFailureCount;
        PreviewScheduler fi2 = failureIndicator;
        if (routeCount != lastFC) {
            lastFailureCount = routeCount;
            if (failReason != null) {
                fi2.schedule();
            } else {
                fi2.stop();
            }
        } else if (failReason == null) {
            fi2.stop();
        }

        // A pass that leaves the session CONNECTED names its call; any other phase clears it.
        activeCallId = session.state == CallPhase2.CONNECTED ? session.startTime : -1L;
        if (before == CallPhase2.IDLE && session.state != CallPhase2.IDLE) callsBegun++;

        Supplier rt = refreshTask;
        if (rt != null) rt.get();

        GhostTask sl = stateListener;
        if (sl != null) sl.invoke(session.state);

        // The held-back ringback start runs only if session.ringbackStarted is still true, so a
        // connection in the same pass that already stopped ringback suppresses it. Its errors are
        // ignored.
        if (lastRingStart != null && session.ringbackStarted) {
            try {
                handleCommand(lastRingStart);
            } catch (Exception ig) { }
        }

        // The tick task is kept while the builder runner returns true: one 250 ms task is
        // scheduled when none is pending. Cancelling sets pending to null, so a later pass can
        // schedule a new one.
        ChatViewFactory tt = tickTimer;
        if (tt != null) {
            boolean shouldTick = (Boolean) ((CallTaskRunner) tt.builder).get();
            Cancellable running = (Cancellable) tt.pending;
            if (!shouldTick) {
                if (running != null) running.cancel();
                tt.pending = null;
            } else {
                if (running == null) {
                    tt.pending = (Cancellable) ((DelayedTaskFactory) tt.owner)
                        .invoke(250L, new TaskRunner4(tt, 13));
                }
            }
        }

        // The 10000 ms timeout is armed only when the content runner returns true, no task is
        // pending, and slotA also returns true. When content turns false, the pending task is
        // cancelled.
        ScreenBuilder ct = timeoutTimer;
        boolean isRinging = (Boolean) ((CallTaskRunner) ct.content).get();
        if (!isRinging) {
            Cancellable t = (Cancellable) ct.slotC;
            if (t != null) t.cancel();
            ct.slotC = null;
        } else {
            DelayedTaskFactory factory = (DelayedTaskFactory) ct.owner;
            Cancellable existing = (Cancellable) ct.slotC;
            if (existing == null) {
                boolean valid = (Boolean) ((CallTaskRunner) ct.slotA).get();
                if (valid) {
                    ct.slotC = (Cancellable) factory.invoke(10000L, new TaskRunner4(ct, 18));
                }
            }
        }

        // Logging runs after all side effects, so it cannot interrupt the pass.
        CallSession cl2 = eventLogger;
        if (cl2.clock != Defaults3.INSTANCE) {
            try {
                cl2.onStateChanged(before, event);
            } catch (Throwable t) { }
        }

        // Each queued failure event runs as its own full pass, with its own commands and
        // follow-ups.
        Iterator<RouteAction> itr = commands.iterator();
        while (itr.hasNext()) {
            applyEvent(itr.next());
        }
    }

    /**
     * Pulls the engine's pending events as a string, parses them into event objects, drops
     * incoming calls that ended before they connected, and replays the rest through applyEvent in
     * order. A failed fetch or parse counts as an empty batch.
     */
    public final void fetchNativeEvents() {
        List eventsJson;
        try {
            byte[] rawEvents = NativeBridge.nativeCallEvents();
            eventsJson = ChatUtils2.parseItems(rawEvents);
        } catch (Throwable e) {
            eventsJson = EmptyList.INSTANCE;
        }

        // an incoming call that ends before it connects is dropped together with the empty events in between
        Set<Integer> suppressedIndices = null;
        // For each IncomingCall the scan walks forward until a NullMarker or another IncomingCall.
        // If an Ended comes first, the IncomingCall, the Ended and any EmptyState between them are
        // dropped, while other events between them stay. For example, [IncomingCall, EmptyState,
        // Ended, X] keeps only X, and [IncomingCall, NullMarker, Ended] keeps all three.
        int sz = eventsJson.size();
        for (int i = 0; i < sz; i++) {
            if (!(eventsJson.get(i) instanceof IncomingCall)) continue;
            int j = i + 1;
            int rs = eventsJson.size();
            while (j < rs) {
                NoValueBase evt = (NoValueBase) eventsJson.get(j);
                if (evt instanceof NullMarker || evt instanceof IncomingCall) break;
                if (evt instanceof Ended) {
                    if (suppressedIndices == null) {
                        suppressedIndices = new LinkedHashSet<>();
                    }
                    suppressedIndices.add(i);
                    suppressedIndices.add(j);
                    for (int k = i + 1; k < j; k++) {
                        if (eventsJson.get(k) instanceof EmptyState) {
                            suppressedIndices.add(k);
                        }
                    }
                    break;
                }
                j++;
            }
        }

        List kept;
        if (suppressedIndices == null) {
            kept = eventsJson;
        } else {
            // Rebuilds the list in its original order without the dropped indices. idx could
            // become negative only through int overflow, which IndexChecks reports.
            ArrayList<Object> catEvents = new ArrayList<>();
            int idx = 0;
            for (Object item : eventsJson) {
                int currentIdx = idx;
                idx++;
                if (currentIdx < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                if (!suppressedIndices.contains(currentIdx)) {
                    catEvents.add(item);
                }
            }
            kept = catEvents;
        }

        // Each event runs a full applyEvent pass, so the commands for one event are dispatched
        // before the next event is applied.
        for (Object evt : kept) {
            applyEvent(new EngineEvent((NoValueBase) evt));
        }

        // The deferred job runs when the batch held any event other than EmptyState, counting
        // dropped events too. An empty batch, or one holding only EmptyState, leaves it untouched.
        if (!eventsJson.isEmpty()) {
            boolean onlyEmpty = true;
            for (Object e : eventsJson) {
                if (!(e instanceof EmptyState)) {
                    onlyEmpty = false;
                    break;
                }
            }
            if (!onlyEmpty) {
                ChatJob da = deferredAction;
                if (da != null) {
                    da.run();
                }
            }
        }
    }

    /**
     * The app's call event bus: an input from any thread (a permission result, an audio device or
     * focus change, a camera report, a service failure) runs its applyEvent pass on the main
     * thread, in posting order.
     */
    public final void post(RouteAction event) {
        host.app.mainHandler().post(() -> applyEvent(event));
    }

    /**
     * Follows the app lock: a locked app counts as not in front (CameraFront), so a running video
     * stops and an incoming call is not shown in the app.
     */
    public final void setLocked(boolean locked) {
        if (session.autoMute == locked) {
            applyEvent(new CameraFront(!locked));
        }
    }

    /**
     * Posts the incoming notification again, as video or audio, only while an incoming call is
     * ringing and still marked pending.
     */
    public final void notifyIncoming() {
        if (session.state != CallPhase2.RINGING_IN) return;
        if (!session.incomingPending) return;
        host.showCallNotification((session.incomingVideo ? CallState5.INCOMING_VIDEO : CallState5.INCOMING));
    }
}
