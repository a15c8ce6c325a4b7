/*
 * Tracks the lifecycle of one call. Instead of acting directly, each method appends commands to a
 * caller-supplied list for the caller to carry out afterwards. Calls pass through microphone and,
 * for video, camera permission requests parked in pendingAction, then dial or answer. finish tears
 * everything down and builds the ended-call summary. setEndState keeps every outward status in
 * endReason and emits it as a LineItem, while recordEnd counts early endings such as refusals.
 */
package app.core;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class CallStateMachine {
    /**
     * When true, a camera grant for a DENIED-marked request starts video, but only if listener
     * reports false.
     */
    public boolean autoMute;
    public int endCount;
    public int endSeq;
    public int failureCount;
    public final GhostAppTask listener;
    public final SharedResourceSupplier clock;
    public final StampTable timer;

    /**
     * Starts at IDLE; finish returns the machine there, and only receive or startDial leave it
     * again.
     */
    public CallPhase2 state;
    public String peer;
    public boolean dialed;
    public boolean connected;
    public boolean isVideo;
    public boolean isOutgoing;
    public boolean paused;
    public boolean incomingVideo;
    /**
     * Elapsed call time is the span from startTime minus pausedTotal.
     */
    public long startTime;
    public long pausedTotal;
    /**
     * While paused, a positive connectedAt is treated as the moment time stopped, freezing elapsed
     * time there.
     */
    public long connectedAt;
    public long ringTime;
    public PhraseMode quality;
    public EndedUi endedInfo;
    public String lostPeer;

    /**
     * The action waiting on a permission result: a CallPeer, a VideoCall, or a PermissionOutcome
     * marker. Each result handler takes it and clears it.
     */
    public ChatUiHelpers pendingAction;
    public boolean holding;
    public boolean ringingAnswered;
    public boolean ringbackStarted;
    public boolean routePending;
    public boolean awaitingMic;

    public boolean awaitingCamera;
    public boolean cameraOn;
    public boolean videoPaused;
    public boolean frontCamera;
    public ToggleState decoderMode;
    public boolean decoderOn;
    public boolean cameraReady;
    public CallState3 failureCause;

    public boolean incomingPending;
    public boolean sentIncomingNotice;

    public boolean initVideo;
    public boolean videoOut;

    public boolean speakerOn;
    public boolean wiredPresent;
    public boolean audioFocusLost;
    public AudioRoute route;

    public Object audioSource;

    public CallState3 endReason;
    public CallState3 lastEnd;
    public boolean connectionLost;
    public boolean poorConnection;
    public boolean answeredEarly;
    public boolean micMuted;

    public CallStateMachine(boolean z, boolean z2, SharedResourceSupplier sharedResourceSupplier, boolean z3, GhostAppTask statusCheck) {
        this.clock = sharedResourceSupplier;
        this.listener = statusCheck;
        this.isVideo = z;
        this.isOutgoing = z3;
        this.autoMute = z2;
        this.state = CallPhase2.IDLE;
        this.audioSource = EmptyList.INSTANCE;
        this.route = AudioRoute.EARPIECE;
        this.endReason = CallState3.NONE;
        this.timer = new StampTable(sharedResourceSupplier);
        this.quality = PhraseMode.NONE;
        this.frontCamera = true;
        this.decoderMode = ToggleState.OFF;
    }

    /**
     * Route is stored even when nothing is emitted. While routePending is set, a RouteChange is
     * emitted even if the route did not change. Otherwise a RingbackRoute is emitted only during
     * handingOver.
     */
    public final void applyRoute(ArrayList arrayList) {
        AudioRoute computeRoute = computeRoute();
        if (computeRoute != this.route || this.routePending) {
            this.route = computeRoute;
            DialCallAction action;
            if (this.routePending) {
                action = new AudioRouteAction(computeRoute);
            } else {
                if (!this.ringbackStarted) {
                    return;
                }
                action = new RingbackRoute(computeRoute);
            }
            arrayList.add(action);
        }
    }

    /**
     * Emits HOLD_ACQUIRE, then the dial command, then the CALLING status, in that order. holding
     * is set so that clearRoutes later emits the matching HOLD_RELEASE.
     */
    public final void startDial(String str, ArrayList arrayList, boolean z) {
        this.peer = str;
        this.dialed = true;
        this.connected = false;
        this.incomingVideo = false;
        // resetFlags clears videoOut and initVideo, so it must run before they are set from z.
        resetFlags();
        this.videoOut = z;
        this.initVideo = z;
        this.endedInfo = null;
        this.lostPeer = null;
        // ringTime is the base that currentInfo reports while ringing.
        this.ringTime = ((Number) this.clock.get()).longValue();
        this.timer.reset();
        this.poorConnection = false;
        this.state = CallPhase2.DIALING;
        arrayList.add(SentinelKind.START_SERVICE);
        this.holding = true;
        arrayList.add(z ? new EngineDialVideo(str) : new EngineDial(str));
        setEndState(CallState3.CALLING, arrayList);
    }

    public final long elapsedMillis() {
        long longValue;
        if (this.connected) {
            if (!this.paused || this.connectedAt <= 0) {
                longValue = ((Number) this.clock.get()).longValue();
            } else {
                longValue = this.connectedAt;
            }
            // For example, startTime 1,000, pausedTotal 500 and now 11,500 give 10,000. If paused
            // with connectedAt 8,000, the result is 6,500. Unconnected calls and negative spans
            // give 0.
            long j = (longValue - this.startTime) - this.pausedTotal;
            if (j >= 0) {
                return j;
            }
        }
        return 0L;
    }

    /**
     * isOutgoing stores the camera grant, which startVideo and onMicResult check later.
     */
    public final void onCameraResult(ArrayList arrayList, boolean z) {
        this.isOutgoing = z;
        this.awaitingCamera = false;
        ChatUiHelpers chatUiHelpers = this.pendingAction;
        this.pendingAction = null;
        // A pending video call either dials with video or ends as CAMERA_REFUSED and returns to
        // IDLE without dialing.
        if (chatUiHelpers instanceof VideoCall) {
            if (z) {
                startDial(((VideoCall) chatUiHelpers).peer, arrayList, true);
                return;
            }
            this.state = CallPhase2.IDLE;
            recordEnd(CallState3.CAMERA_REFUSED);
            setEndState(CallState3.CAMERA_REFUSED, arrayList);
            return;
        }
        if (Intrinsics.areEqual(chatUiHelpers, PermissionOutcome.DENIED)) {
            if (z) {
                // A grant does nothing more unless autoMute is on and listener reports false.
                if (!this.autoMute || ((Boolean) this.listener.get()).booleanValue()) {
                    return;
                }
                startVideo(arrayList);
                return;
            }
            // A refusal does not end the call; it is only parked in pendingEnd and counted.
            this.failureCause = CallState3.CAMERA_REFUSED;
            this.failureCount++;
        }
    }

    public final ClockSpec currentInfo() {
        int ordinal = this.state.ordinal();
        // Ordinals 1 and 2 report ringing from ringTime, ordinal 4 reports connected or paused,
        // and every other phase gives EMPTY.
        if (ordinal == 1 || ordinal == 2) {
            return new ClockSpec(CallState.RINGING, this.ringTime, 0L);
        }
        if (ordinal != 4) {
            return ClockSpec.EMPTY;
        }
        if (!this.paused || this.connectedAt <= 0) {
            // The base is startTime plus pausedTotal, so now minus base equals elapsedMillis. With
            // startTime 1,000 and pausedTotal 500, the base is 1,500.
            return new ClockSpec(CallState.CONNECTED, this.startTime + this.pausedTotal, 0L);
        }
        // While paused, the base is the pause moment and the frozen elapsed time is passed with
        // it.
        return new ClockSpec(CallState.PAUSED, this.connectedAt, elapsedMillis());
    }

    public final void flushPending(ArrayList arrayList) {
        // Each command is emitted once and its flag cleared, so a second call emits nothing.
        if (this.sentIncomingNotice) {
            arrayList.add(SentinelKind.DISMISS_INCOMING);
            this.sentIncomingNotice = false;
        }
        if (this.incomingPending) {
            arrayList.add(new CancelNotify());
            this.incomingPending = false;
        }
    }

    public final AudioRoute computeRoute() {
        // Speaker takes priority over wired, which takes priority over earpiece.
        return this.speakerOn ? AudioRoute.SPEAKER : this.wiredPresent ? AudioRoute.WIRED : AudioRoute.EARPIECE;
    }

    public final void finish(CallEndReason callEndReason, ArrayList arrayList) {
        boolean z;
        EndedUi endedUi;
        CallState3 callState3;
        CallPhase2 callPhase2 = this.state;
        if (callPhase2 == CallPhase2.CONNECTED) {
            z = true;
        } else {
            z = false;
        }
        CallPhase2 callPhase22 = CallPhase2.IDLE;
        // Returns at once when already IDLE, so a repeated finish emits nothing.
        if (callPhase2 == callPhase22) {
            return;
        }
        // Teardown commands are appended before the final status LineItem, so the caller stops
        // audio, camera and hold before showing the end.
        flushPending(arrayList);
        clearRoutes(arrayList);
        this.state = callPhase22;
        this.pendingAction = null;
        this.awaitingMic = false;
        this.awaitingCamera = false;
        this.ringingAnswered = false;
        this.quality = PhraseMode.NONE;
        this.answeredEarly = false;
        int i = -1;
        // Seconds spent paused, measured from connectedAt and clamped at 0. For example, now
        // 20,500 with connectedAt 8,000 gives 12. The value stays -1 unless a connected call was
        // paused, and only the CONNECTION_LOST summary uses it.
        if (z && this.paused && this.connectedAt > 0) {
            long longValue = ((Number) this.clock.get()).longValue();
            long j2 = longValue - this.connectedAt;
            if (j2 < 0) {
                j2 = 0;
            }
            i = (int) (j2 / 1000);
        }
        // Read before paused and connectedAt are cleared, so a paused call reports its frozen
        // time.
        long elapsedMillis = elapsedMillis();
        this.paused = false;
        this.connectedAt = 0L;
        this.poorConnection = false;
        boolean wasConnected = this.connected;
        // For example, 125,000 ms gives 2 minutes and 125 seconds. An unconnected call gives 0 and
        // -1.
        int minutes = wasConnected ? (int) (elapsedMillis / 60000) : 0;
        long seconds = wasConnected ? elapsedMillis / 1000 : -1L;
        String str2 = this.peer;
        boolean z2 = this.dialed;
        CallState3 callState32 = CallState3.MIC_REFUSED;
        CallFailure callFailureReason3 = CallFailure.COULDNT_CONNECT;
        // A failure on a connected call that this side did not dial reports COULDNT_CONNECT with
        // no length.
        if (callEndReason == CallEndReason.FAILED && !z2 && wasConnected) {
            endedUi = new EndedUi(callFailureReason3, 0, str2, 0L, 0, false, 120);
        } else {
            endedUi = null;
            CallFailure callFailureReason4 = CallFailure.CONNECTION_LOST;
            // Connected calls get a length summary, carrying the paused seconds when the
            // connection was lost. Calls that were dialed but never connected get a per-reason
            // summary. Calls that were neither dialed nor connected get none.
            if (wasConnected) {
                if (callEndReason == CallEndReason.CONNECTION_LOST) {
                    endedUi = new EndedUi(callFailureReason4, minutes, str2, seconds, i, false, 72);
                } else {
                    endedUi = new EndedUi(CallFailure.LENGTH, minutes, str2, seconds, 0, false, 104);
                }
            } else if (z2) {
                // Cases follow the declaration order of CallEndReason.
                switch (callEndReason.ordinal()) {
                    case 0:
                    case 1:
                    case 6:
                        break;
                    case 2:
                        endedUi = new EndedUi(callFailureReason4, 0, str2, 0L, 0, false, 120);
                        break;
                    case 3:
                        // A call already marked MIC_REFUSED gets no DECLINED summary, so the
                        // refusal is not shown as a decline.
                        if (this.endReason == callState32) {
                            break;
                        }
                        endedUi = new EndedUi(CallFailure.DECLINED, 0, str2, 0L, 0, false, 120);
                        break;
                    case 4:
                        endedUi = new EndedUi(CallFailure.BUSY, 0, str2, 0L, 0, false, 120);
                        break;
                    case 5:
                        endedUi = new EndedUi(CallFailure.NO_ANSWER, 0, str2, 0L, 0, false, 120);
                        break;
                    case 7:
                    case 8:
                        // The last boolean is true only for GLARE.
                        endedUi = new EndedUi(callFailureReason3, 0, str2, 0L, 0, callEndReason == CallEndReason.GLARE, 56);
                        break;
                    default:
                        Checks.throwUnsupported();
                        return;
                }
            }
        }
        // endedCount counts only ends that produced a summary.
        this.endedInfo = endedUi;
        if (endedUi != null) {
            this.endSeq++;
        }
        if (callEndReason == CallEndReason.CONNECTION_LOST) {
            this.lostPeer = this.peer;
        }
        // The end reason maps to a status. Ordinal 6 becomes ENDED if the call was connected on
        // entry and CANCELLED otherwise. Ordinal 3 keeps MIC_REFUSED when that was the previous
        // status.
        switch (callEndReason.ordinal()) {
            case 0:
            case 1:
                callState3 = CallState3.ENDED;
                break;
            case 2:
                callState3 = CallState3.CONNECTION_LOST;
                break;
            case 3:
                if (this.endReason == callState32) {
                    callState3 = callState32;
                    break;
                }
                callState3 = CallState3.DECLINED;
                break;
            case 4:
                callState3 = CallState3.BUSY;
                break;
            case 5:
                callState3 = CallState3.NO_ANSWER;
                break;
            case 6:
                if (z) {
                    callState3 = CallState3.ENDED;
                    break;
                }
                callState3 = CallState3.CANCELLED;
                break;
            case 7:
            case 8:
                callState3 = CallState3.FAILED;
                break;
            default:
                Checks.throwUnsupported();
                return;
        }
        // The status is emitted last, and only then are the audio flags and route reset for the
        // next call.
        setEndState(callState3, arrayList);
        this.audioFocusLost = false;
        this.speakerOn = false;
        this.connectionLost = false;
        this.route = AudioRoute.EARPIECE;
    }

    public final void onMicResult(ArrayList arrayList, boolean z) {
        PermissionOutcome permissionOutcome2 = PermissionOutcome.DENIED;
        PermissionOutcome permissionOutcome = PermissionOutcome.GRANTED;
        // isVideo stores the microphone grant; answer and receive check it later.
        this.isVideo = z;
        this.awaitingMic = false;
        ChatUiHelpers chatUiHelpers = this.pendingAction;
        // With nothing pending the result changes only isVideo and pendingPlay.
        if (chatUiHelpers == null) {
            return;
        }
        this.pendingAction = null;
        if (z) {
            if (chatUiHelpers instanceof CallPeer) {
                startDial(((CallPeer) chatUiHelpers).peer, arrayList, false);
                return;
            }
            // The GRANTED marker comes from answer. Calling answer again now passes its isVideo
            // check, provided the call is still ringing in.
            if (chatUiHelpers.equals(permissionOutcome)) {
                answer(arrayList);
                return;
            }
            if (chatUiHelpers instanceof VideoCall) {
                VideoCall videoCall = (VideoCall) chatUiHelpers;
                String str = videoCall.peer;
                // If the camera has not yet been granted, the same peer is parked again and a
                // camera request is emitted; onCameraResult then dials.
                if (!this.isOutgoing) {
                    this.pendingAction = new VideoCall(str);
                    this.awaitingCamera = true;
                    arrayList.add(SentinelKind.CAMERA_PERMISSION_NEEDED);
                    return;
                }
                startDial(str, arrayList, true);
                return;
            }
            if (!chatUiHelpers.equals(permissionOutcome2)) {
                Checks.throwUnsupported();
            }
            return;
        }
        CallState3 callState3 = CallState3.MIC_REFUSED;
        // A refused outgoing attempt goes straight back to IDLE with MIC_REFUSED, without reject
        // or teardown commands.
        if (chatUiHelpers instanceof CallPeer || chatUiHelpers instanceof VideoCall) {
            this.state = CallPhase2.IDLE;
            recordEnd(callState3);
            setEndState(callState3, arrayList);
            return;
        }
        // A refused answer emits REJECT and moves to ENDING; a DENIED marker is ignored.
        if (!chatUiHelpers.equals(permissionOutcome2)) {
            if (chatUiHelpers.equals(permissionOutcome)) {
                arrayList.add(SentinelKind.HANG_UP);
                flushPending(arrayList);
                this.state = CallPhase2.ENDING;
                recordEnd(callState3);
                setEndState(callState3, arrayList);
                return;
            }
            Checks.throwUnsupported();
        }
    }

    /**
     * Puts camera and toggle state back to defaults; frontCamera returns to true.
     */
    public final void resetFlags() {
        this.cameraOn = false;
        this.videoPaused = false;
        this.frontCamera = true;
        this.decoderMode = ToggleState.OFF;
        this.decoderOn = false;
        this.cameraReady = false;
        this.failureCause = null;
        this.videoOut = false;
        this.initVideo = false;
    }

    public final boolean isActive() {
        CallPhase2 callPhase2 = this.state;
        if (callPhase2 != CallPhase2.CONNECTED && callPhase2 != CallPhase2.DIALING && callPhase2 != CallPhase2.RINGING_OUT) {
            // An incoming ring counts as active only once it has been answered.
            return callPhase2 == CallPhase2.RINGING_IN && this.ringingAnswered;
        }
        return true;
    }

    public final void setEndState(CallState3 callState3, ArrayList arrayList) {
        this.endReason = callState3;
        arrayList.add(new LineItem(callState3));
    }

    /**
     * Unlike setEndState, this emits nothing; it only counts and remembers the end.
     */
    public final void recordEnd(CallState3 callState3) {
        this.lastEnd = callState3;
        this.endCount++;
    }

    /**
     * Only a connected call with the camera off can start video, and only when isOutgoing holds
     * the camera grant. The service state is emitted before CameraStart.
     */
    public final void startVideo(ArrayList arrayList) {
        if (this.state != CallPhase2.CONNECTED || this.cameraOn) {
            return;
        }
        if (this.isOutgoing) {
            this.cameraOn = true;
            this.videoPaused = false;
            this.videoOut = true;
            this.cameraReady = false;
            this.failureCause = null;
            arrayList.add(new ServiceCameraState(true));
            arrayList.add(new CameraStart(this.frontCamera));
        }
    }

    public final void stopVideo(ArrayList arrayList) {
        // Stopping is emitted only if the camera is on or pending, so repeated calls add nothing.
        if (this.cameraOn || this.videoPaused) {
            arrayList.add(SentinelKind.STOP_CAMERA);
            arrayList.add(new ServiceCameraState(false));
            this.cameraOn = false;
            this.videoPaused = false;
            this.cameraReady = false;
        }
    }

    /**
     * Ringback stop, video stop, route stop and restore, and hold release are each emitted only if
     * their flag is set, and the flag is then cleared. Hold is always released last.
     */
    public final void clearRoutes(ArrayList arrayList) {
        if (this.ringbackStarted) {
            arrayList.add(new RingbackStop(false));
            this.ringbackStarted = false;
        }
        stopVideo(arrayList);
        this.decoderMode = ToggleState.OFF;
        this.cameraReady = false;
        this.awaitingCamera = false;
        if (this.routePending) {
            arrayList.add(SentinelKind.RELEASE);
            arrayList.add(SentinelKind.ABANDON_FOCUS);
            this.routePending = false;
        }
        if (this.holding) {
            arrayList.add(SentinelKind.STOP_SERVICE);
            this.holding = false;
        }
    }

    public final void answer(ArrayList arrayList) {
        if (this.state != CallPhase2.RINGING_IN) {
            return;
        }
        // The tap is stamped even when answering must first wait for the microphone.
        this.timer.stamp(FeedbackEvent.TAP);
        // Without the microphone grant, the answer is parked as the GRANTED marker and REQUEST_MIC
        // is emitted. onMicResult then calls answer again.
        if (!this.isVideo) {
            this.pendingAction = PermissionOutcome.GRANTED;
            this.awaitingMic = true;
            arrayList.add(SentinelKind.MIC_PERMISSION_NEEDED);
            return;
        }
        flushPending(arrayList);
        arrayList.add(SentinelKind.START_SERVICE);
        this.holding = true;
        this.ringingAnswered = true;
        // initVideo copies startMuted; the state stays RINGING_IN with ringingAnswered set, so
        // isActive reports true.
        this.initVideo = this.incomingVideo;
        arrayList.add(SentinelKind.ACCEPT);
        setEndState(CallState3.CONNECTING, arrayList);
    }

    public final void receive(String str, ArrayList arrayList) {
        // A call that arrives while another is in progress leaves the current call untouched and
        // only records and emits ANOTHER_CALL.
        if (this.state != CallPhase2.IDLE) {
            recordEnd(CallState3.ANOTHER_CALL);
            setEndState(CallState3.ANOTHER_CALL, arrayList);
            return;
        }
        this.endedInfo = null;
        this.lastEnd = null;
        // Without the microphone grant, the peer is parked as a CallPeer and onMicResult later
        // runs startDial; otherwise startDial runs now.
        if (!this.isVideo) {
            this.pendingAction = new CallPeer(str);
            this.peer = str;
            this.awaitingMic = true;
            arrayList.add(SentinelKind.MIC_PERMISSION_NEEDED);
            return;
        }
        startDial(str, arrayList, false);
    }
}
