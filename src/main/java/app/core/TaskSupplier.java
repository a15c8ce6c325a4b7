/*
 * Runs one of many numbered app jobs through a single method, a(). The constructor fixes the job
 * number and the app, and every call to a() runs that job against the app's current state.
 * Teardown jobs stop timers, cancel notifications or clear state, and then return Unit.INSTANCE. Factory
 * jobs build a fresh controller or store wired to the app. Probe jobs read app state and return a
 * Boolean, a snapshot or raw bytes.
 */
package app.core;

import android.content.pm.PackageManager;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.NativeBridge;

import java.io.File;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.core.ref.ObjectRef;
import app.core.functions.Supplier;
import kotlin.Unit;

/** One deferred app task or factory, selected by [taskId]. */
public final class TaskSupplier implements Supplier {

    /**
     * The job number is chosen once, so one supplier always runs the same job, and each call to
     * a() repeats it.
     */
    public final int taskId;
    public final GhostApp app;

    public TaskSupplier(GhostApp app, int taskId) {
        this.app = app;
        this.taskId = taskId;
    }

    @Override
    public final Object get() {
        GhostApp app = this.app;
        // No case falls through to the next: every branch returns or throws.
        switch (taskId) {
            case 0: {
                TimerController timer = app.timerController();
                // The timer's lock is held for the whole teardown, so other synchronized users
                // never see it half stopped. The scheduler's lock is taken inside it, so locks are
                // always taken timer first, then scheduler.
                synchronized (timer) {
                    timer.gated = false;
                    timer.pendingTimer.cancel();
                    timer.cancelTimer.cancel();
                    UnlockScheduler scheduler = timer.session;
                    // session may be null, and then only the ticker and the two cancel handlers
                    // are stopped.
                    if (scheduler != null) {
                        synchronized (scheduler) {
                            scheduler.locked = true;
                            scheduler.scrub();
                        }
                    }
                    timer.pendingTimer.cancel();
                }
                return Unit.INSTANCE;
            }
            case 1:
                {
                    // chatViewFactory may be null, and then nothing is cleared, but the job still
                    // returns Unit.INSTANCE.
                    ChatViewFactory f = app.chatViewFactory;
                    if (f != null) {
                        f.clearCallbacks();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    // Cancels notifications 2, 6 and 7 and deletes the hidden mail channel; failures are ignored.
                    GhostApp app2 = app;
                    // A new notifier is built only to reach the notification manager, and it is
                    // built with Defaults3.INSTANCE, not app.config().
                    AppNotifier f = new AppNotifier(app2, Defaults3.INSTANCE);
                    try {
                        f.getNotificationManager().cancel(2);
                        f.getNotificationManager().cancel(6);
                        f.getNotificationManager().cancel(7);
                    } catch (Exception ignored) {}
                    // Channel deletion has its own try block, so a failed cancel never skips it.
                    try {
                        f.getNotificationManager().deleteNotificationChannel("mail_hidden");
                    } catch (Exception ignored) {}
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    app.callController().post(CallAction3.RESET);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    app.screenState().clear();
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    // Cancels call notifications 3 to 5 and deletes every call channel; failures are ignored.
                    CallNotifier f = app.callManager().notifier;
                    // Calling getClass() makes a null notifier fail here, before any cancel is
                    // attempted.
                    f.getClass();
                    for (Number number : (List<Number>) (List) CollectionsKt.listOf(new Integer[]{3, 4, 5})) {
                        int id = number.intValue();
                        // Each id is cancelled in its own try block, so one failure does not stop
                        // the remaining ids.
                        try {
                            f.notificationManager().cancel(id);
                        } catch (Exception ignored) {}
                    }
                    ViewUtils.dataHelper = null;
                    for (String cid : (List<String>) CollectionsKt.listOf(new String[]{"call_ring", "call_live", "call_missed_dot", "call_missed", "call", "call_ring_front"})) {
                        try {
                            f.notificationManager().deleteNotificationChannel(cid);
                        } catch (Exception ignored) {}
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    // Each call builds a new vault, so callers must keep the returned object if it
                    // is to be shared.
                    return new EncryptedKeyVault(new AppStateProvider(app, 19), new AppStateProvider(app, 20), new AppStateProvider(app, 21), new AppStateProvider(app, 22), new ChatActionHandler(new ObjectRef(), app, 8), new DelayedTaskFactory(app, 0));
                }
            case 7:
                {
                    return new ThreeSlotState(new AppStateProvider(app, 16), new AppStateProvider(app, 17), new AppStateProvider(app, 18), new StateProbe(0, app, GhostApp.class, "releaseUiTextNow", "releaseUiTextNow()V", 7));
                }
            case 8:
                return app.lockController().buildState();
            case 9:
                return new DebouncedStart(new Scheduler2(), new AppStateProvider(app, 11));
            case 10:
                {
                    // Microphone and camera permissions are sampled once, when the controller is
                    // built, and passed in as plain booleans along with callsAllowed.
                    CallController2 f = new CallController2(app.callManager(), new CallStateMachine(app.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED, app.callsAllowed, new SharedResourceSupplier(4), app.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED, new GhostAppTask(app, 25)), new DelayedTaskFactory(app, 2));
                    // The state listener is attached only after construction, so it is not set
                    // while the constructor runs.
                    f.stateListener = new GhostTask(app, 11);
                    return f;
                }
            case 11:
                {
                    return new PermitPool(new AppHub(app), new ValueSupplier2(22), app.config(), 8);
                }
            case 12:
                {
                    // Three separate notifier instances are made over the same config: one for the
                    // timer and one for each cancel handler.
                    TimerController timer = new TimerController(new AppNotifier(app, app.config()), app.config());
                    timer.paused = new AppStateProvider(app, 29);
                    timer.cancelTimer = new TaskCancelHandler(new AppNotifier(app, app.config()), 2);
                    timer.pendingTimer = new TaskCancelHandler(new AppNotifier(app, app.config()), 0);
                    return timer;
                }
            case 13:
                {
                    // A missing seatToken never yields a value, because this branch always ends by
                    // throwing.
                    AppHub appHub = app.seatToken;
                    if (appHub == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("seatToken");
                        throw null;
                    }
                    return appHub.loadOrCreateSeatToken();
                }
            case 14:
                // Needs the native library, then an open link, a listed link reason or a forced licence standing.
                if (NativeBridge.INSTANCE.getLoadError() != null) return false;
                if (app.tunnel().isOpen() || GhostApp.LIVE_LINK_REASONS.contains(app.tunnel().state().reason)) return true;
                // licenceStanding is read only when both link tests fail, and if it is missing the
                // job throws rather than returning false.
                LicenseTokenChecker standing = app.licenceStanding;
                if (standing == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("licenceStanding");
                    throw null;
                }
                return standing.forced;
            case 15:
                KeyStoreProbe.INSTANCE.launchTask(app, true);
                throw new NullPointerException();
            case 16:
                return new VideoSession(app);
            case 17:
                return app.vault().snapshot();
            case 18:
                {
                    // Phases 1 to 4 count as true, 0 and 5 as false.
                    CallPhase2 phase = app.callController().session.state;
                    // Any other ordinal goes to Unreachable.fail(), and the null after it is
                    // returned only if that call returns.
                    switch (phase.ordinal()) {
                        case 0:
                        case 5:
                            return false;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            return true;
                        default:
                            Checks.throwUnsupported();
                            return null;
                    }
                }
            case 19:
                {
                    ChatSessionController chatSessionController = app.chatSession;
                    // This is true only when a chat session exists and has a selected
                    // conversation, and a missing session counts as no selection.
                    return (chatSessionController != null ? chatSessionController.selectedConversation : null) != null;
                }
            case 20:
                // Only these two vault states give true, and every other state, null included,
                // gives false.
                return app.phase == AppPhase.SEALED || app.phase == AppPhase.READY;
            case 21:
                // The work is posted to the main handler, so this returns before AppActionTask 6
                // runs.
                app.mainHandler().post(new AppActionTask(app, 6));
                return Unit.INSTANCE;
            case 22:
                return new SealedFile(new File(app.getFilesDir(), "new-chat-timer"));
            case 23:
                // Carrier identity only while the link is in state 3 for reason 5 or 6.
                if (!(NativeBridge.INSTANCE.getLoadError() == null) || app.identity == null) return null;
                TunnelState2 link = app.tunnel().state();
                if (!(link.state == 3 && (link.reason == 6 || link.reason == 5))) return null;
                return app.identity;
            case 24:
                // The cast fails if keyMaterial holds something other than a byte array, and a
                // null result is returned as null.
                return (byte[]) app.keyMaterial.getValue();
            case 25:
                {
                    // Phases 1 to 4 count as true, 0 and 5 as false.
                    CallPhase2 phase = app.callController().session.state;
                    switch (phase.ordinal()) {
                        case 0:
                        case 5:
                            return false;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            return true;
                        default:
                            Checks.throwUnsupported();
                            return null;
                    }
                }
            case 26:
                {
                    ChatSessionController ch = app.chatSession;
                    // This is the same test as job 19: false when there is no session or nothing
                    // is selected.
                    return (ch != null ? ch.selectedConversation : null) != null;
                }
            case 27:
                {
                    boolean allowed = app.callsAllowed;
                    boolean shown = app.isLocked();
                    ChatSessionController chat = app.chatSession;
                    boolean blocked = (chat != null ? chat.blockingState : null) != null;
                    // All three conditions must hold. Example: with calls allowed, the overlay
                    // hidden and a blocking state set, the result is false.
                    return allowed && !shown && !blocked;
                }
            case 28:
                return app.phase == AppPhase.SEALED || app.phase == AppPhase.READY;
            default:
                // Every number not listed above, whether 29 and up or negative, builds a new
                // pending message queue, so an unknown id still returns an object.
                return new PendingMessageQueue(new NativeChatClient(7), app.taskExecutor(), new GhostAppTask(app, 14), new GhostAppTask(app, 15), new DelayedTaskFactory(app, 1));
        }
    }
}
