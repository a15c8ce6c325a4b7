/*
 * Builds a CallScreenState for the call screen from the call session, the contact lookup, the
 * audio devices and the keyguard state, then attaches either a video overlay or a detail view to
 * the container. refresh is the entry point: it runs its work on the main looper, sets the
 * activity's lock-screen flags, and derives a state through a chain of phase and prompt rules. It
 * then updates the clock watchdog and the close timer, and rebuilds views only when the state
 * changed or its view was detached. onAction turns button presses into controller events and reads
 * lastState, which refresh writes. The keyboard field must be assigned before either path reaches
 * getKeyboard.
 */
package app.core;

import android.app.KeyguardManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;
import app.core.functions.Supplier;

// Renders the call screen from the current call state.
public final class CallScreenPresenter {

    /**
     * Injected collaborators are kept final; the helpers built in the constructor reach the
     * activity and app through this presenter.
     */
    public final MainActivity activity;
    public final GhostApp app;
    public final AppHub router;
    public final FrameLayout container;
    /**
     * refresh reads all four suppliers afresh on every pass, and it reads cameraEnabled several
     * times in one pass, so each read sees its value at that moment.
     */
    public final MainActionSupplier micEnabled;
    public final MainActionSupplier cameraEnabled;
    public final MainActionSupplier ringtoneEnabled;
    public final MainActionSupplier routeSupplier;
    /**
     * refresh, when called off the main looper, and blocks given to postDelayed both run through
     * this main-looper handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * refresh loads this in both shouldShowCall checks, and also as the gate that decides whether
     * the ended-call close timer is armed.
     */
    public final StateLoader isCameraAsk;
    /**
     * refresh casts the result of keyboardHolder.a() to WordList, and its items supply the audio
     * labels picked by index.
     */
    public final Lazy keyboardHolder;
    public final ScreenBuilder viewFactory;
    /**
     * builder holds the countdown value currently armed and pending holds its Cancellable; refresh
     * compares against builder so the same countdown is not restarted.
     */
    public final ChatViewFactory timeoutTimer;
    /**
     * refresh uses this as the call-clock watchdog: it is cancelled when the clock kind is NONE,
     * and rescheduled only when it is not running or its ClockSpec differs.
     */
    public final VerifyHeaderController wakeLock;
    /**
     * Its first part is a ProtocolReader whose value is this presenter, and its second is a
     * StateLoader whose load gives the keyguard flag; refresh reads both through casts.
     */
    public final AppHub notifier;
    /**
     * Receives only the kind of each new state, or null, at the start of the render step.
     */
    public final StateRouter stateRouter;

    /**
     * Runs when onAction receives ordinal 14; it starts as ValueSupplier2(1) and, being public and
     * non-final, can be replaced from outside.
     */
    public Supplier dismissAction = new ValueSupplier2(1);
    /**
     * The last state rendered, or null; refresh compares the next state against it, and onAction
     * reads its kind to choose between the camera and mic permission events.
     */
    public CallScreenState lastState;
    /**
     * After any refresh at most one of callView and callOverlay is attached: the video path
     * removes callView, and the regular path removes the overlay.
     */
    public FrameLayout callView;
    public CallVideoScreen callOverlay;
    /**
     * Null until assigned from outside; getKeyboard throws in that case, so it must be set before
     * refresh renders or before buttons 3 and 9 are pressed.
     */
    public AudioHost keyboard;

    /**
     * Stores the collaborators, then wires the helpers that refresh uses; each helper is created
     * once and kept in a final field, and those that receive this are created after the injected
     * fields are set.
     */
    public CallScreenPresenter(MainActivity activity, GhostApp app, AppHub router,
                               FrameLayout container,
                               MainActionSupplier micEnabled,
                               MainActionSupplier cameraEnabled,
                               MainActionSupplier ringtoneEnabled,
                               MainActionSupplier routeSupplier) {
        this.activity = activity;
        this.app = app;
        this.router = router;
        this.container = container;
        this.micEnabled = micEnabled;
        this.cameraEnabled = cameraEnabled;
        this.ringtoneEnabled = ringtoneEnabled;
        this.routeSupplier = routeSupplier;
        isCameraAsk = new StateLoader(this, 2);
        keyboardHolder = LazyKt.lazy(new StateLoader(this, 0));
        viewFactory = new ScreenBuilder(activity, router,
                new ActionHandler2(this, 1),
                new ValueSupplier2(9),
                new StringResolver(this, 0));
        stateRouter = new StateRouter(new ValueSupplier2(11),
                new Dispatcher(WindowHolders.holderFor(activity.getWindow()), 5),
                new StringResolver(this, 1));
        notifier = new AppHub(new ProtocolReader(this, 5),
                new StateLoader(this, 1),
                9);
        wakeLock = new VerifyHeaderController(new ValueSupplier2(10),
                new StringResolver(this, 2),
                new StateLoader(this, 3));
        timeoutTimer = new ChatViewFactory(new StringResolver(this, 5),
                new ActionHandler2(this, 0));
    }

    /**
     * Cancels and clears the overlay's pending hideJob, drops the controls listener, sets both
     * bars' visibility to 8 and removes root from the container. callOverlay is set to null even
     * when no overlay existed, so the next video render creates and adds a fresh one.
     */
    public final void removeCallOverlay() {
        CallVideoScreen overlay = this.callOverlay;
        if (overlay != null) {
            Cancellable job = overlay.tickTask;
            if (job != null) {
                job.cancel();
            }
            overlay.tickTask = null;
            overlay.callState.callback = null;
            overlay.overlay.setVisibility(8);
            overlay.videoLayer.setVisibility(8);
            this.container.removeView(overlay.root);
        }
        this.callOverlay = null;
    }

    /**
     * Returns keyboard when it is set; otherwise Intrinsics.throwUninitializedPropertyAccessException is called with the field name and, if that
     * returns, throw null raises a NullPointerException, so callers never receive null.
     */
    public final AudioHost getKeyboard() {
        AudioHost host = this.keyboard;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keyboard");
            throw null;
        }
        return host;
    }

    /**
     * Wraps block in a DispatchTask and posts it to the main handler after delayMillis. It returns
     * a DelayedCancel built from this presenter and that same runnable instance.
     */
    public final DelayedCancel postDelayed(long delayMillis, Supplier block) {
        Runnable runnable = new DispatchTask(5, block);
        mainHandler.postDelayed(runnable, delayMillis);
        return new DelayedCancel(this, runnable, 0);
    }

    /**
     * Maps a ButtonKind by ordinal onto a CallAction3 sent to the app's call controller; most
     * ordinals send a single event and return.
     */
    public final void onAction(ButtonKind id) {
        GhostApp app = this.app;
        CallController2 controller = app.callController();
        switch (id.ordinal()) {
            // Ordinal 0 sends ALLOW_CAMERA when the last rendered kind was CAMERA_ASK, and
            // ALLOW_MIC otherwise, including when nothing has been rendered yet.
            case 0: {
                CallScreenState current = this.lastState;
                controller.applyEvent((current != null ? current.kind : null) == CallState2.CAMERA_ASK
                        ? CallAction3.REQUEST_CAMERA : CallAction3.REQUEST_MIC);
                return;
            }
            case 1:
                controller.applyEvent(CallAction3.PERMISSION_DENIED);
                return;
            case 2:
                controller.applyEvent(CallAction3.HANG_UP);
                return;
            // Ordinals 3 and 9 hide the keyboard through its FocusGuard owner before sending, so
            // they throw when keyboard is unset.
            case 3:
                ((FocusGuard) this.getKeyboard().owner).hideKeyboard();
                controller.applyEvent(CallAction3.ANSWER);
                return;
            case 4:
                controller.applyEvent(CallAction3.DECLINE);
                return;
            case 5:
                controller.applyEvent(CallAction3.TOGGLE_MUTE);
                return;
            case 6:
                controller.applyEvent(CallAction3.TOGGLE_SPEAKER);
                return;
            case 7:
                controller.applyEvent(CallAction3.TOGGLE_VIDEO);
                return;
            case 8:
                controller.applyEvent(CallAction3.FLIP_CAMERA);
                return;
            case 9:
                ((FocusGuard) this.getKeyboard().owner).hideKeyboard();
                controller.applyEvent(CallAction3.REDIAL);
                return;
            case 10:
                controller.applyEvent(CallAction3.DISMISS_ENDED);
                return;
            case 11:
                controller.applyEvent(CallAction3.CLOSE_SHEET);
                return;
            case 12:
                controller.applyEvent(CallAction3.SHOW_WORDS);
                return;
            // Ordinal 13 sends nothing.
            case 13:
                break;
            // Ordinal 14 runs dismissAction instead of sending an event.
            case 14:
                this.dismissAction.get();
                break;
            case 15:
                controller.applyEvent(CallAction3.SHOW_PQ);
                return;
            // Ordinal 16 opens the active call only when the session state is in
            // DialStates.activeStates; in any other state it does nothing.
            case 16: {
                CallPhase2 phase = controller.session.state;
                if (DialStates.activeStates.contains(phase)) {
                    app.showActiveCall();
                    return;
                }
                break;
            }
            // Any ordinal past 16 ends in the no-branch-matched exception.
            default:
                Checks.throwUnsupported();
                return;
        }
    }

    /**
     * The rest of refresh runs only when the looper check passes; otherwise a TaskRunner3 is
     * posted to mainHandler and this call returns with nothing rendered.
     */
    public final void refresh() {
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            mainHandler.post(new TaskRunner3(this, 3));
            return;
        }
        CallStateMachine session = app.callController().session;
        // The activity is first cleared of show-when-locked, then asked to turn the screen on only
        // for an incoming ring while the keyguard flag from notifier's StateLoader is false.
        AppHub notifier = this.notifier;
        CallPhase2 callState = session.state;
        ProtocolReader reader = (ProtocolReader) notifier.first;
        ((CallScreenPresenter) reader.value).activity.setShowWhenLocked(false);
        boolean keyguard = (Boolean) ((StateLoader) notifier.second).get();
        ((CallScreenPresenter) reader.value).activity.setTurnScreenOn(
                callState == CallPhase2.RINGING_IN && !keyguard);
        // show gates whether any state is built. bar repeats the same rule with fresh supplier
        // reads, also requires a route other than null or NONE, and later decides whether the
        // detail view goes on top of the container.
        boolean show = CallStateRules.shouldShowCall(session.state,
                (Boolean) cameraEnabled.get(), (Boolean) isCameraAsk.get(),
                (LockSetupStep) routeSupplier.get());
        CallPhase2 currentPhase = session.state;
        boolean cameraOn = (Boolean) cameraEnabled.get();
        boolean cameraAsk = (Boolean) isCameraAsk.get();
        LockSetupStep route = (LockSetupStep) routeSupplier.get();
        boolean bar = CallStateRules.shouldShowCall(currentPhase, cameraOn, cameraAsk, route)
                && route != null
                && route != LockSetupStep.NONE;
        boolean micOn = (Boolean) micEnabled.get();
        boolean cameraOnNow = (Boolean) cameraEnabled.get();
        CallScreenState state = null;
        // A state is built when show holds, or when both mic and camera are off; breaking out of
        // this block leaves state null, which tears down both views further down.
        build:
        if (show || !micOn && !cameraOnNow) {
            // The peer comes from the live session and falls back to the ended call's peer; with
            // neither, no screen is built.
            CallStateMachine model = this.app.callController().session;
            String peer = model.peer;
            if (peer == null) {
                EndedUi ended = model.endedInfo;
                peer = ended != null ? ended.peer : null;
                if (peer == null) {
                    break build;
                }
            }

            // With a chat session, the display name, id line, short label and sanitized preview
            // all come from it. Without one, the name and label fall back to the raw peer id, and
            // tag and statement stay null.
            ChatSessionController voice = this.app.chatSession;
            Contact contact = voice != null ? voice.findContact(peer) : null;
            String resolved;
            if (voice != null) {
                resolved = voice.displayName(peer);
            } else if (contact != null) {
                resolved = contact.title;
            } else {
                resolved = peer;
            }
            String tag = voice != null ? voice.idLineFor(peer) : contact != null ? contact.idLine : null;
            String snippet = voice != null ? voice.displayName(peer) : contact != null ? contact.title : peer;
            String statement = voice != null
                    ? ViewUtils.fallbackSubtitle(peer, voice.previewFor(peer), null, null)
                    : contact != null ? contact.idLine : null;
            // returnValue is true only for a verified contact that the resolver does not accept.
            // The resolver falls back to ChatHelpers.audioInstance when there is no chat session
            // or it has no contactResolver. locked is true only when the connection state is
            // NavigationEvent.UP.
            boolean trusted = contact != null && contact.verified;
            NameResolver resolver;
            if (voice == null || (resolver = voice.contactResolver) == null) {
                resolver = ViewUtils.audioInstance;
            }
            boolean returnValue = trusted && !resolver.accepts(peer);
            boolean locked = (voice != null ? voice.connectionState() : null) == NavigationEvent.UP;

            // Pick the labels for exactly four in-range indexes, otherwise none
            MessageBatch labels = (MessageBatch) keyboardHolder.getValue();
            List rows = (List) this.app.callController().session.audioSource;
            ArrayList deviceLabels = labels.items;
            List keys = EmptyList.INSTANCE;
            // Example: with six labels and audioSource [2, 0, 5, 1], keys becomes the labels at 2,
            // 0, 5 and 1 in that order; [2, 0, 6, 1], or a list of three, keeps the EmptyList.INSTANCE
            // default.
            if (rows.size() == 4) {
                boolean inRange = true;
                for (Object row : rows) {
                    int index = ((Number) row).intValue();
                    if (index < 0 || index >= deviceLabels.size()) {
                        inRange = false;
                        break;
                    }
                }
                if (inRange) {
                    ArrayList picked = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rows, 10));
                    for (Object row : rows) {
                        picked.add((String) deviceLabels.get(((Number) row).intValue()));
                    }
                    keys = picked;
                }
            }

            // Name of the first wired communication device, if any
            AudioHost proxy = this.app.callManager().audioCallback;
            String deviceName = null;
            // Without an audio host deviceName stays null; any exception from the device query or
            // the loop also resets it to null instead of failing refresh.
            if (proxy != null) {
                try {
                    AudioDeviceInfo wired = null;
                    List<AudioDeviceInfo> devices = ((AudioManager) proxy.owner).getAvailableCommunicationDevices();
                    // The loop stops at the first device whose type code maps to WIRED; the other
                    // routes are computed, but only WIRED is acted on.
                    for (AudioDeviceInfo info : devices) {
                        int type = info.getType();
                        AudioRoute deviceRoute;
                        if (type == 1) {
                            deviceRoute = AudioRoute.EARPIECE;
                        } else if (type == 2) {
                            deviceRoute = AudioRoute.SPEAKER;
                        } else if (type == 3 || type == 4) {
                            deviceRoute = AudioRoute.WIRED;
                        } else if (type == 7) {
                            deviceRoute = AudioRoute.BLUETOOTH;
                        } else if (type == 11 || type == 22) {
                            deviceRoute = AudioRoute.WIRED;
                        } else if (type == 26) {
                            deviceRoute = AudioRoute.BLUETOOTH;
                        } else {
                            deviceRoute = null;
                        }
                        if (deviceRoute == AudioRoute.WIRED) {
                            wired = info;
                            break;
                        }
                    }
                    // The product name is used only when the text from StringsKt.trim is non-empty, so a
                    // wired device with a blank name leaves deviceName null.
                    if (wired != null) {
                        CharSequence productName = wired.getProductName();
                        if (productName != null) {
                            String trimmed = StringsKt.trim(productName.toString()).toString();
                            if (trimmed.length() > 0) {
                                deviceName = trimmed;
                            }
                        }
                    }
                } catch (Exception ignored) {
                    deviceName = null;
                }
            }

            // keyed is true when the keyguard is locked or the camera supplier reports true.
            // Together with the name, id line, audio labels and device name, it forms the
            // CallContext passed to every screen builder below.
            Object lock = this.activity.getSystemService("keyguard");
            boolean keyed = ((KeyguardManager) lock).isKeyguardLocked() || (Boolean) cameraEnabled.get();
            CallContext context = new CallContext(resolved, tag, returnValue, locked, keys,
                    deviceName, keyed, snippet, statement);

            // Permission prompts take priority over the call phase, and quality sheets are layered
            // on afterwards. screen stays null for an idle session without endedInfo and for
            // unlisted phases.
            CallScreenState screen;
            screenBlock: {
                // Same peer lookup as above; base is an OUTGOING screen carrying peer, name and
                // tag, and every branch copies from it.
                String peerId = model.peer;
                if (peerId == null) {
                    EndedUi ended = model.endedInfo;
                    peerId = ended != null ? ended.peer : null;
                    if (peerId == null) {
                        screen = null;
                        break screenBlock;
                    }
                }
                CallScreenState base = new CallScreenState(CallState2.OUTGOING, peerId, resolved, tag,
                        null, null, 268435424);
                // The camera prompt wins only when no mic prompt is pending. When the call is
                // already CONNECTED, the full in-call screen is built and put, with its clock, in
                // the slot that the locked-device step later reads as under.
                if (model.awaitingCamera && !model.awaitingMic) {
                    CallText prompt = new CallText(R.string.callscr_cam_ask, ArraysKt.asList(new Object[]{resolved}));
                    CallAction2[] buttons = new CallAction2[2];
                    buttons[0] = new CallAction2(ButtonKind.ALLOW, new CallText(R.string.ask_allow, ArraysKt.asList(new Object[0])),
                            ButtonStyle.PRIMARY, null, false, false, 56);
                    buttons[1] = new CallAction2(ButtonKind.NOT_NOW, new CallText(R.string.callscr_not_now, ArraysKt.asList(new Object[0])),
                            ButtonStyle.QUIET, null, false, false, 56);
                    screen = new CallScreenState(CallState2.CAMERA_ASK, peerId, resolved, tag,
                            prompt, CollectionsKt.listOf(buttons), 267648992);
                    if (model.state == CallPhase2.CONNECTED) {
                        CallScreenState liveOverlay = CallScreenState.copy(CallScreens.buildCallScreen(base, model, context, true),
                                null, null, false, null, null, null, null, null, null, null, null, null, null, null, false,
                                null, null, null, null, null, null, null, null, null, false, 267386879);
                        screen = CallScreenState.copy(screen, null, null, false, null, null, null, null, null, null,
                                liveOverlay.clock, null, null, null, null, false, null, null, null, null, null, null, null,
                                liveOverlay, null, false, 234876927);
                    }
                } else if (model.awaitingMic) {
                    // The mic prompt is chosen whenever askMic is set, even with askCamera set,
                    // and unlike the camera prompt it takes no name argument.
                    CallText prompt = new CallText(R.string.callscr_mic_ask, ArraysKt.asList(new Object[0]));
                    CallAction2[] buttons = new CallAction2[2];
                    buttons[0] = new CallAction2(ButtonKind.ALLOW, new CallText(R.string.ask_allow, ArraysKt.asList(new Object[0])),
                            ButtonStyle.PRIMARY, null, false, false, 56);
                    buttons[1] = new CallAction2(ButtonKind.NOT_NOW, new CallText(R.string.callscr_not_now, ArraysKt.asList(new Object[0])),
                            ButtonStyle.QUIET, null, false, false, 56);
                    screen = CallScreenState.copy(base, CallState2.MIC_ASK, null, false, null, null, null, null, null,
                            null, null, null, null, null, null, false, prompt, CollectionsKt.listOf(buttons), null, null, null, null,
                            null, null, null, false, 267649022);
                } else {
                    CallPhase2 phase = model.state;
                    // IDLE yields an ended screen only when endedInfo exists.
                    if (phase == CallPhase2.IDLE) {
                        EndedUi endedInfo = model.endedInfo;
                        if (endedInfo != null) {
                            CallFailure reason = endedInfo.reason;
                            int minutes = endedInfo.gapSecs;
                            long remaining = endedInfo.seconds;
                            boolean lost = reason == CallFailure.CONNECTION_LOST;
                            CallText detail;
                            // Ordinal 0 formats seconds when non-negative and otherwise falls back
                            // to durationText of endedInfo.minutes. Ordinal 5 needs both gapSecs
                            // and seconds non-negative, else it uses the plain text with only the
                            // name. Ordinals 1 to 4 pair the name with a fixed reason line.
                            switch (reason.ordinal()) {
                                case 0:
                                    if (remaining >= 0L) {
                                        List args = ArraysKt.asList(new Object[]{resolved, ChatUtils2.formatDuration(remaining)});
                                        detail = new CallText(R.string.ds1_ended_length, args);
                                    } else {
                                        List args = ArraysKt.asList(new Object[]{resolved, CallScreens.durationText(endedInfo.minutes)});
                                        detail = new CallText(R.string.ds1_ended_length, args);
                                    }
                                    break;
                                case 1: {
                                    List args = ArraysKt.asList(new Object[]{resolved,
                                            new CallText(R.string.call_line_no_answer, ArraysKt.asList(new Object[0]))});
                                    detail = new CallText(R.string.ds1_ended_other, args);
                                    break;
                                }
                                case 2: {
                                    List args = ArraysKt.asList(new Object[]{resolved,
                                            new CallText(R.string.call_line_declined, ArraysKt.asList(new Object[0]))});
                                    detail = new CallText(R.string.ds1_ended_other, args);
                                    break;
                                }
                                case 3: {
                                    List args = ArraysKt.asList(new Object[]{resolved,
                                            new CallText(R.string.call_line_busy, ArraysKt.asList(new Object[0]))});
                                    detail = new CallText(R.string.ds1_ended_other, args);
                                    break;
                                }
                                case 4: {
                                    List args = ArraysKt.asList(new Object[]{resolved,
                                            new CallText(R.string.callscr_couldnt_connect, ArraysKt.asList(new Object[0]))});
                                    detail = new CallText(R.string.ds1_ended_other, args);
                                    break;
                                }
                                case 5:
                                    if (minutes >= 0 && remaining >= 0L) {
                                        List args = ArraysKt.asList(new Object[]{resolved, ChatUtils2.formatDuration(remaining), minutes});
                                        detail = new CallText(R.string.ds1_lost_text, args);
                                    } else {
                                        List args = ArraysKt.asList(new Object[]{resolved});
                                        detail = new CallText(R.string.ds1_lost_text_plain, args);
                                    }
                                    break;
                                default:
                                    Checks.throwUnsupported();
                                    return;
                            }
                            // Call again is offered when the call was lost, when it ended with
                            // LENGTH, or when it was COULDNT_CONNECT without glare;
                            // COULDNT_CONNECT with glare set gets only the Back button.
                            ArrayList actions = new ArrayList<>();
                            if (!lost && reason != CallFailure.LENGTH) {
                                if (reason == CallFailure.CONNECTION_LOST
                                        || reason == CallFailure.COULDNT_CONNECT && !endedInfo.glare) {
                                    actions.add(new CallAction2(ButtonKind.CALL_AGAIN,
                                            new CallText(R.string.call_again, ArraysKt.asList(new Object[0])),
                                            ButtonStyle.PRIMARY, IconKind.CALL, false, false, 48));
                                }
                            } else {
                                actions.add(new CallAction2(ButtonKind.CALL_AGAIN,
                                        new CallText(R.string.call_again, ArraysKt.asList(new Object[0])),
                                        ButtonStyle.PRIMARY, IconKind.CALL, false, false, 48));
                            }
                            // A LENGTH end gets no Back button, and its subtitle is the name alone
                            // when seconds is negative, or the name, a dot separator and the
                            // formatted duration otherwise. Every other reason adds a quiet Back
                            // after any Call again, and takes the lost or ended title.
                            if (reason == CallFailure.LENGTH) {
                                CallText ended = new CallText(R.string.call_line_ended, ArraysKt.asList(new Object[0]));
                                String subtitle = remaining < 0L
                                        ? resolved
                                        : HashAndLayoutHelpers.concatThree(resolved, " \u00b7 ", ChatUtils2.formatDuration(remaining));
                                List content = ArraysKt.asList(new Object[]{3});
                                screen = CallScreenState.copy(base, CallState2.ENDED, ended, false, null, null, null, null,
                                        null, null, null, null, null, null, null, false, null, actions, null, null, null,
                                        subtitle, new CallText(R.string.ds3_call_back_in, content), null, null, false,
                                        242548718);
                            } else {
                                actions.add(new CallAction2(ButtonKind.BACK,
                                        new CallText(R.string.ds1_call_close, ArraysKt.asList(new Object[0])),
                                        ButtonStyle.QUIET, null, false, false, 56));
                                int labelRes = lost ? R.string.call_line_lost : R.string.call_line_ended;
                                List endText = ArraysKt.asList(new Object[0]);
                                screen = CallScreenState.copy(base, CallState2.ENDED, new CallText(labelRes, endText), false,
                                        null, null, null, null, null, null, null, null, null, null, detail,
                                        reason != CallFailure.LENGTH, null, actions, null, null, null, null, null, null,
                                        null, false, 267714542);
                            }
                        } else {
                            screen = null;
                        }
                    } else if (phase != CallPhase2.DIALING && phase != CallPhase2.RINGING_OUT) {
                        // An answered incoming ring shows CONNECTING with the amber open lock and
                        // ongoing controls, until the phase changes.
                        if (phase == CallPhase2.RINGING_IN && model.ringingAnswered) {
                            CallText statusText = new CallText(R.string.ds1_call_connecting, ArraysKt.asList(new Object[0]));
                            VerificationState verify = CallScreens.verificationState(context);
                            CallSecurityState lockState = CallSecurityState.LOCK_OPEN_AMBER;
                            CallMarker cameraButton = CallScreens.makeCallButton(model.incomingVideo);
                            screen = CallScreenState.copy(base, CallState2.CONNECTING, statusText, false, verify,
                                    lockState, null, null, null, null, null, null, null, null, null, false, null,
                                    CallScreens.buildOngoingControls(model, true, false), null, null, cameraButton, null,
                                    null, null, null, false, 263716654);
                        } else if (phase == CallPhase2.RINGING_IN) {
                            // An unanswered ring offers Decline and Answer, with video wording and
                            // icon when videoRinging is set, and a securing warning while keyReady
                            // is false.
                            boolean videoRinging = model.incomingVideo;
                            int promptRes = videoRinging ? R.string.callscr_incoming_video : R.string.call_notice_incoming;
                            CallText prompt = new CallText(promptRes, ArraysKt.asList(new Object[0]));
                            VerificationState verify = CallScreens.verificationState(context);
                            CallMarker callBtn = CallScreens.makeCallButton(videoRinging);
                            CallText warning = model.connected ? null : new CallText(R.string.ds1_call_securing);
                            CallAction2 decline = new CallAction2(ButtonKind.DECLINE,
                                    new CallText(R.string.call_decline, ArraysKt.asList(new Object[0])),
                                    ButtonStyle.DANGER, IconKind.HANGUP, false, false, 48);
                            int acceptRes = videoRinging ? R.string.ds1_call_accept_video : R.string.ds1_call_accept;
                            CallText acceptText = new CallText(acceptRes, ArraysKt.asList(new Object[0]));
                            IconKind acceptIcon = videoRinging ? IconKind.VIDEO : IconKind.CALL;
                            screen = CallScreenState.copy(base, CallState2.INCOMING, prompt, false, verify, null,
                                    warning, null, null, null, null, null, null, null, null, false, null,
                                    CollectionsKt.listOf(new CallAction2[]{decline, new CallAction2(ButtonKind.ANSWER, acceptText,
                                            ButtonStyle.ANSWER, acceptIcon, false, false, 48)}),
                                    null, null, callBtn, null, null, null, null, false, 263716526);
                        } else if (phase == CallPhase2.CONNECTED) {
                            // CONNECTED delegates to buildCallScreen with false, while the
                            // camera-prompt path passes true.
                            screen = CallScreens.buildCallScreen(base, model, context, false);
                        } else {
                            // Any other phase produces no screen.
                            screen = null;
                        }
                    } else {
                        // The ringing flag and the status text both follow RINGING_OUT. The clock
                        // from currentInfo later drives the watchdog unless its kind is NONE.
                        int statusRes = phase == CallPhase2.RINGING_OUT ? R.string.ds1_call_ringing : R.string.ds1_call_calling;
                        CallText statusText = new CallText(statusRes, ArraysKt.asList(new Object[0]));
                        boolean ringing = model.state == CallPhase2.RINGING_OUT;
                        VerificationState verify = CallScreens.verificationState(context);
                        CallSecurityState lockState = CallSecurityState.LOCK_OPEN_SILVER;
                        ClockSpec callClock = model.currentInfo();
                        CallMarker extraBtn = CallScreens.makeCallButton(model.videoOut);
                        screen = CallScreenState.copy(base, CallState2.OUTGOING, statusText, ringing, verify, lockState,
                                null, null, null, null, callClock, null, null, null, null, false, null,
                                CallScreens.buildOngoingControls(model, true, false), null, null, extraBtn, null, null,
                                null, null, false, 263712526);
                    }
                }

                // The PQ sheet goes on any non-ended screen. Since quality holds one value, the
                // ROUTE sheet below never stacks on it, and it applies only to OUTGOING and
                // CONNECTING.
                if (screen != null && model.quality == PhraseMode.PQ && screen.kind != CallState2.ENDED) {
                    CallText sheetTitle = new CallText(R.string.conv_pq, ArraysKt.asList(new Object[0]));
                    CallText sheetBody = new CallText(R.string.callscr_pq_body, ArraysKt.asList(new Object[0]));
                    CallAction2 dismissBtn = new CallAction2(ButtonKind.CLOSE_SHEET,
                            new CallText(R.string.callscr_close, ArraysKt.asList(new Object[0])),
                            ButtonStyle.PRIMARY, null, false, false, 56);
                    screen = CallScreenState.copy(screen, null, null, false, null, null, null, null, null, null, null,
                            null, null, null, null, false, null, null,
                            new SheetSpec(PhraseMode.PQ, sheetTitle, sheetBody, EmptyList.INSTANCE, dismissBtn, EmptyList.INSTANCE),
                            null, null, null, null, null, null, false, 267386879);
                }

                if (screen != null && model.quality == PhraseMode.ROUTE) {
                    CallState2 kind = screen.kind;
                    if (kind == CallState2.OUTGOING || kind == CallState2.CONNECTING) {
                        screen = CallScreenState.copy(screen, null, null, false, null, null, null, null, null, null,
                                null, null, null, null, null, false, null, null,
                                CallScreens.buildRouteSheet(model, context), null, null, null, null, null, null, false,
                                267386879);
                    }
                }
            }
            // The raw screen passes through applyChainedState and then markActiveCall. On a locked
            // device, buildIncomingControls is applied to the result and, separately, to its under
            // layer, which is put back in the same slot.
            if (screen != null) {
                state = CallScreens.markActiveCall(CallScreens.applyChainedState(screen, context));
                if (context.deviceLocked) {
                    CallScreenState lockedState = CallScreens.buildIncomingControls(state);
                    CallScreenState below = lockedState.under;
                    state = CallScreenState.copy(lockedState, null, null, false, null, null, null, null, null, null,
                            null, null, null, null, null, false, null, null, null, null, null, null, null,
                            below != null ? CallScreens.buildIncomingControls(below) : null, null, false, 234881023);
                }
            }
        }

        // Update the state router, the call clock and the auto-close timer
        this.stateRouter.applyState(state != null ? state.kind : null);
        // A null state or a missing clock falls back to ClockSpec.EMPTY. A NONE kind cancels the
        // watchdog, and an equal clock on a running watchdog leaves it untouched, so repeated
        // refreshes do not restart it.
        VerifyHeaderController watchdog = this.wakeLock;
        ClockSpec clock;
        if (state == null || (clock = state.clock) == null) {
            clock = ClockSpec.EMPTY;
        }
        if (clock.kind == CallState.NONE) {
            watchdog.stop();
        } else if (!watchdog.active || !Intrinsics.areEqual((ClockSpec) watchdog.data, clock)) {
            watchdog.data = clock;
            watchdog.active = true;
            watchdog.reschedule();
        }

        // The close timer is armed only for an ENDED state with isCameraAsk true, endedInfo
        // present and the session IDLE, and it counts from session.countdown; a null countdown
        // releases it.
        ChatViewFactory closeTimer = this.timeoutTimer;
        boolean armIt = (state != null ? state.kind : null) == CallState2.ENDED
                && ((Boolean) isCameraAsk.get()).booleanValue();
        EndedUi endedInfo = session.endedInfo;
        Integer remaining;
        if (armIt && endedInfo != null && session.state == CallPhase2.IDLE) {
            remaining = session.endSeq;
        } else {
            remaining = null;
        }
        if (remaining == null) {
            closeTimer.release();
        } else {
            // An unchanged countdown keeps the pending task. A new value releases the old task and
            // schedules a fresh one, 3000 ms after a LENGTH end and 5000 ms otherwise. Example:
            // with 2 armed, a refresh with 2 keeps it, while a refresh with 1 starts a new task.
            // endedInfo is non-null here because remaining is set only when it is.
            Integer existing = (Integer) closeTimer.builder;
            int value = remaining;
            if (existing == null || existing.intValue() != value) {
                closeTimer.release();
                closeTimer.builder = remaining;
                StringResolver delayer = (StringResolver) closeTimer.owner;
                long timeoutMs = endedInfo.reason == CallFailure.LENGTH ? 3000L : 5000L;
                closeTimer.pending = (Cancellable) delayer.invoke(timeoutMs, new TaskRunner(closeTimer, remaining, 19));
            }
        }

        // Skip if the state is unchanged and its view is still attached
        if (Intrinsics.areEqual(state, this.lastState)) {
            // An equal state returns early only when both states are null, or when a view for the
            // state is still attached; a detached view falls through, so the same state is added
            // again.
            if (state == null) {
                return;
            }
            View view = this.callView;
            if ((view != null ? view.getParent() : null) != null) {
                return;
            }
            CallVideoScreen overlay = this.callOverlay;
            View root;
            ViewParent parent;
            if (overlay != null && (root = overlay.root) != null) {
                parent = root.getParent();
            } else {
                parent = null;
            }
            if (parent != null) {
                return;
            }
        }
        // lastState is updated before rendering, so onAction already sees the new kind.
        this.lastState = state;

        // Video in-call states use the overlay: it is created once, added at index 1 with -1
        // layout sizes, and reused by later refreshes, which only render into it.
        if (state != null && state.kind == CallState2.IN_CALL && state.video != null) {
            // Tear down call view if present
            FrameLayout view = this.callView;
            if (view != null) {
                this.container.removeView(view);
            }
            this.callView = null;
            CallVideoScreen overlay = this.callOverlay;
            if (overlay == null) {
                MainActivity activity = this.activity;
                AppHub router = this.router;
                ScreenBuilder viewFactory = this.viewFactory;
                Function1 onVideoAction = new ActionHandler2(this, 2);
                VideoSession videoSession = this.app.videoSession();
                StringResolver transformer = new StringResolver(this, 4);
                overlay = new CallVideoScreen(activity, router, viewFactory, onVideoAction, videoSession, transformer);
                this.callOverlay = overlay;
                this.container.addView(overlay.root, 1, new FrameLayout.LayoutParams(-1, -1));
            }
            overlay.render(state, new ActionHandler2(this, 3), new ActionHandler2(this, 4));

            // A DRAW event goes to the session timer only while the session is CONNECTED;
            // keyboard.apply runs after every rendered state, video or not.
            if (session.state == CallPhase2.CONNECTED) {
                session.timer.stamp(FeedbackEvent.DRAW);
            }
            this.getKeyboard().apply();
            return;
        }

        // The regular path always drops the overlay and the previous detail view, then builds a
        // new view for a non-null state.
        this.removeCallOverlay();
        // We are rendering a regular call view.
        FrameLayout view = this.callView;
        if (view != null) {
            this.container.removeView(view);
        }
        this.callView = null;
        if (state != null) {
            FrameLayout newCallView = this.viewFactory.buildCallScreen(state, new ActionHandler2(this, 5), new ActionHandler2(this, 6));
            this.callView = newCallView;
            ViewGroup host = this.container;
            // With bar set, the view is added at the child count, above every existing child;
            // otherwise it goes in at index 1.
            host.addView(newCallView, bar ? host.getChildCount() : 1, new FrameLayout.LayoutParams(-1, -1));

            if (state.kind == CallState2.IN_CALL && session.state == CallPhase2.CONNECTED) {
                session.timer.stamp(FeedbackEvent.DRAW);
            }
            this.getKeyboard().apply();
            return;
        }

        // With no state, a flushed keyboard is reset and, if focus was suppressed, the panel's
        // saved descendant focusability is restored.
        AudioHost keyboard = this.getKeyboard();
        if (keyboard.flushed) {
            keyboard.flushed = false;
            FocusGuard guard = (FocusGuard) keyboard.owner;
            ViewGroup panel = guard.parent;
            if (guard.suppressFocus) {
                guard.suppressFocus = false;
                panel.setDescendantFocusability(guard.savedFocusability);
            }
        }
    }
}
