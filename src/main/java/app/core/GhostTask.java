/*
 * Routes one callback entry point to one of many app-level reactions. The integer kind is fixed at
 * construction, and each kind reads its argument as a different type. Most kinds hand a Task to
 * the app's Handler or to one of its executors, wrapped in a DispatchTask. Others update shared
 * state objects owned by the GhostApp while holding that object's own monitor. Several branches
 * check Generation, so work is skipped or refused once the app generation is inactive or retired.
 */
package app.core;

import android.os.Handler;
import android.os.SystemClock;

import kotlin.Unit;
import app.ghostline.chat.GhostApp;
import app.ghostline.chat.LineService;
import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;
import kotlin.text.Charsets;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import kotlin.collections.SetsKt;

/**
 * Callback bound to the app that handles one kind of event, selected by {@link #kind}.
 */
public final class GhostTask implements Function1 {
    /**
     * Selects the branch of invoke for the object's whole life; any value outside 0 to 28 and 30
     * falls through to the default branch.
     */
    public final int kind;

    /**
     * Owning application through which every branch reaches its collaborators.
     */
    public final GhostApp app;

    public GhostTask(GhostApp ghostApp, int i8) {
        this.kind = i8;
        this.app = ghostApp;
    }

    // Cancels the pending notice once the count drops to zero.
    private final Object onActivityCount(Object o) {
        GhostApp ghostApp = this.app;
        int count = (Integer) o;
        Set instances = GhostApp.LIVE_LINK_REASONS;
        ActivityTracker tracker = ghostApp.activityTracker();
        // Testing and clearing pending inside the tracker's monitor means two zero counts arriving
        // together cancel the notifier once, as long as other writers of pending also lock the
        // tracker; a non-zero count leaves the notice untouched.
        synchronized (tracker) {
            if (count == 0 && tracker.pending) {
                tracker.pending = false;
                tracker.notifier.cancel();
            }
        }
        return Unit.INSTANCE;
    }

    // Starts or stops the service's idle timer depending on the count.
    private final Object onVisibleCount(Object o) {
        GhostApp ghostApp = this.app;
        int count = (Integer) o;
        LineService service = ghostApp.lineService;
        // Nothing happens when the service is absent, already stopped, or the generation is
        // inactive, and in those cases the refresh below is skipped too.
        if (service != null && !service.destroyed && FeatureGate.isEnabled()) {
            IdleTimer timer = service.idleTimer;
            // The time is read once, so start or stop is stamped with one elapsedRealtime value,
            // which is unaffected by wall-clock changes.
            long now = SystemClock.elapsedRealtime();
            synchronized (timer) {
                // Any positive count starts the timer. Zero or a negative count resets its count
                // to zero, and stops it only if it was running. The inner synchronized re-enters a
                // monitor already held, which Java allows without blocking.
                if (count > 0) {
                    timer.start(now);
                } else {
                    synchronized (timer) {
                        timer.count = 0;
                    }
                    if (timer.running) {
                        timer.stop(now);
                    }
                }
            }
            // Refresh runs after the timer's monitor is released, once the start or stop has been
            // applied.
            service.refreshNotification();
        }
        return Unit.INSTANCE;
    }

    /**
     * Stores a timestamp as decimal text in the touch store's file, clamping negatives to zero: -5
     * writes "0" and 1200 writes "1200". The retired check and the write share guard.lock. A
     * retired generation raises IOException, which invoke passes up unchanged.
     */
    private final Object writeTouchTime(Object o) throws IOException {
        GhostApp ghostApp = this.app;
        long longValue = (Long) o;
        Set instances = GhostApp.LIVE_LINK_REASONS;
        TouchStore touchStore = ghostApp.touchStore();
        RetiredGuard guard = FeatureGate.flags;
        synchronized (guard.lock) {
            if (guard.retired) {
                throw new IOException("App generation retired");
            }
            FilesKt.writeText(touchStore.file, String.valueOf(longValue < 0L ? 0L : longValue), Charsets.UTF_8);
        }
        return Unit.INSTANCE;
    }

    // Runs the task only while the update installer is idle: no install running, waiting or open.
    private final Object runIfInstallerIdle(Object o) {
        // Returns a Boolean telling whether the task ran. The task runs while the installer's lock
        // is held, so code that locks the installer to start an install waits until the task
        // finishes.
        GhostApp ghostApp = this.app;
        Supplier task = (Supplier) o;
        Set instances = GhostApp.LIVE_LINK_REASONS;
        UpdateInstaller session = ghostApp.updateInstaller;
        boolean ran;
        synchronized (session) {
            if (!session.installing && session.pendingResult == null && session.activeSession == null) {
                task.get();
                ran = true;
            } else {
                ran = false;
            }
        }
        return ran;
    }

    /**
     * Performs the reaction for kind on obj. It returns Unit.INSTANCE, except kind 17, which
     * returns the visibility update's result, and kind 24, which returns whether the task ran. An
     * obj of the wrong type for its branch fails the cast.
     */
    @Override
    public final Object invoke(Object obj) {
        // The catch rethrows every Throwable as is, so checked exceptions such as IOException
        // escape a method that does not declare them.
        try {
            switch (this.kind) {
                case 0: {
                    GhostApp ghostApp = this.app;
                    Supplier task = (Supplier) obj;
                    ReactionHub hub = ghostApp.reactionHub();
                    // The task is queued on the reaction hub's pipeline rather than run on the
                    // calling thread.
                    hub.pipeline.queue.enqueue(task);
                    return Unit.INSTANCE;
                }
                case 1: {
                    GhostApp ghostApp2 = this.app;
                    boolean booleanValue = (Boolean) obj;
                    // Wraps the flag in a StateCopier with selector 1 and dispatches it through
                    // the app store.
                    ghostApp2.vault().updateData(new StateCopier(1, booleanValue));
                    return Unit.INSTANCE;
                }
                case 2:
                    // Kinds 2 and 22 share the same timestamp write.
                    return writeTouchTime(obj);
                case 3: {
                    GhostApp ghostApp3 = this.app;
                    Supplier task = (Supplier) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    // The executor is fetched through its holder on every call, and the task runs
                    // later on that executor, not on the caller's thread.
                    Object executor = ghostApp3.workExecutor.getValue();
                    ((ExecutorService) executor).execute(new DispatchTask(18, task));
                    return Unit.INSTANCE;
                }
                case 4: {
                    GhostApp ghostApp4 = this.app;
                    boolean booleanValue = (Boolean) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    // Posting defers applying the flag to the app handler's thread, after messages
                    // already queued there.
                    ghostApp4.mainHandler().post(new DeferredAction5(ghostApp4, booleanValue, 1));
                    // A stall (true) is a line lost for the loss-of-line decider (LINE_SILENT); the
                    // line moving again (false) runs the decider's check (GhostAppTask 20), which
                    // confirms a loss wait that runs when the tunnel stands.
                    if (booleanValue) {
                        ghostApp4.lineLost(ConnectionFailure.LINE_SILENT);
                    } else {
                        new GhostAppTask(ghostApp4, 20).get();
                    }
                    return Unit.INSTANCE;
                }
                case 5: {
                    GhostApp ghostApp5 = this.app;
                    Supplier task = (Supplier) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    // Delays the wrapped task by 400 milliseconds on the app handler.
                    ghostApp5.mainHandler().postDelayed(new DispatchTask(15, task), 400L);
                    return Unit.INSTANCE;
                }
                case 6: {
                    GhostApp ghostApp6 = this.app;
                    Supplier task = (Supplier) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    // Kinds 6 and 7 both post at once and differ only in the DispatchTask
                    // selector.
                    ghostApp6.mainHandler().post(new DispatchTask(14, task));
                    return Unit.INSTANCE;
                }
                case 7: {
                    GhostApp ghostApp7 = this.app;
                    Supplier task = (Supplier) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    ghostApp7.mainHandler().post(new DispatchTask(17, task));
                    return Unit.INSTANCE;
                }
                case 8: {
                    GhostApp ghostApp8 = this.app;
                    // The slot is stored even when the generation is inactive; only the watcher
                    // refresh is skipped then, as it is when no watcher exists.
                    ghostApp8.currentSlot = (String) obj;
                    if (FeatureGate.isEnabled()) {
                        SyncState2 slotWatcher = ghostApp8.slotWatcher;
                        if (slotWatcher != null) {
                            slotWatcher.refresh();
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 9: {
                    GhostApp ghostApp9 = this.app;
                    boolean booleanValue2 = (Boolean) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    KeyGateController s4 = ghostApp9.keyGate();
                    // Both key-gate kinds clear lookRequested first. Kind 9 records whether a call
                    // is running, while kind 10 clears that flag and stores the new key state.
                    // State is written even while the controller is inactive, but refresh runs
                    // only when it is active.
                    s4.lookRequested = false;
                    s4.callRunning = booleanValue2;
                    if (s4.active) {
                        s4.refresh();
                    }
                    return Unit.INSTANCE;
                }
                case 10: {
                    GhostApp ghostApp10 = this.app;
                    KeyState keyState = (KeyState) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    KeyGateController s8 = ghostApp10.keyGate();
                    s8.lookRequested = false;
                    s8.callRunning = false;
                    s8.keyState = keyState;
                    if (s8.active) {
                        s8.refresh();
                    }
                    return Unit.INSTANCE;
                }
                case 11: {
                    GhostApp ghostApp11 = this.app;
                    CallPhase2 callPhase = (CallPhase2) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    SyncState2 callWatcher = ghostApp11.callWatcher;
                    if (callWatcher != null) {
                        boolean inCall;
                        // Ordinals 0 and 5 mean no call and 1 through 4 mean a call in progress.
                        // Any other ordinal goes to Errors.noWhenBranch, and the branch returns
                        // null instead of Unit.
                        switch (callPhase.ordinal()) {
                            case 0:
                            case 5:
                                inCall = false;
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                inCall = true;
                                break;
                            default:
                                Checks.throwUnsupported();
                                return null;
                        }
                        // Setting active and calling update under one lock keeps the pair
                        // consistent for other threads that lock the watcher.
                        synchronized (callWatcher) {
                            callWatcher.active = inCall;
                            callWatcher.refresh();
                        }
                    }
                    ChatSessionController r8 = ghostApp11.chatSession;
                    // Audio is marked in-call only for CONNECTED. Any failure from the audio layer
                    // is swallowed, so the alert and ringer steps below still run.
                    try {
                        r8.audio.setCallScreenVisible(callPhase == CallPhase2.CONNECTED);
                    } catch (Throwable ignored) {
                    }
                    Alerts alerts = AlertHub.current;
                    // For every phase but IDLE, call alerts are dismissed from both the board and
                    // the alerts object, and the call channel is muted; nothing happens while no
                    // alerts object is current.
                    if (alerts != null && callPhase != CallPhase2.IDLE) {
                        AlertBoard board = alerts.board;
                        AlertKind kind = AlertKind.CALL;
                        board.dismiss(kind);
                        alerts.dismiss(kind);
                        alerts.channels.mute(ChannelKind.CALL);
                    }
                    VoiceRecorderController ringerRef = ChatHelpers2.voiceController;
                    // Any non-IDLE phase also stops the current ringer, if there is one, passing
                    // CALL as the reason.
                    if (ringerRef != null && callPhase != CallPhase2.IDLE) {
                        ringerRef.recorder.stopWith(EndReason2.CALL);
                    }
                    return Unit.INSTANCE;
                }
                case 12:
                case 13: {
                    GhostApp ghostApp12 = this.app;
                    int intValue = (Integer) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    // Kinds 12 and 13 both pass the count straight to the activity tracker.
                    ghostApp12.activityTracker().update(intValue);
                    return Unit.INSTANCE;
                }
                case 14: {
                    GhostApp ghostApp13 = this.app;
                    int intValue = (Integer) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    ActivityTracker tracker = ghostApp13.activityTracker();
                    synchronized (tracker) {
                        // The alarm starts for a positive count unless the tracker is enabled and
                        // not suppressed. For example, a count of 3 starts it when the tracker is
                        // disabled or suppressed, but not when it is enabled and unsuppressed.
                        boolean idle = tracker.enabled && !((Boolean) tracker.suppressed.get()).booleanValue();
                        if (intValue > 0 && !idle) {
                            tracker.alarm.start();
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 15:
                    return onActivityCount(obj);
                case 16:
                    return onVisibleCount(obj);
                case 17: {
                    GhostApp ghostApp14 = this.app;
                    boolean booleanValue = (Boolean) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    // Returns the visibility object's result directly rather than Unit.
                    return ghostApp14.visibility().update(booleanValue);
                }
                case 18: {
                    GhostApp ghostApp15 = this.app;
                    Supplier task = (Supplier) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    Object executor = ghostApp15.cryptoExecutor.getValue();
                    ((ExecutorService) executor).execute(new DispatchTask(6, task));
                    return Unit.INSTANCE;
                }
                case 19: {
                    GhostApp ghostApp16 = this.app;
                    Supplier task = (Supplier) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    Object executor = ghostApp16.workExecutor.getValue();
                    ((ExecutorService) executor).execute(new DispatchTask(11, task));
                    return Unit.INSTANCE;
                }
                case 20: {
                    GhostApp ghostApp17 = this.app;
                    Supplier task = (Supplier) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    Object executor = ghostApp17.diskExecutor.getValue();
                    ((ExecutorService) executor).execute(new DispatchTask(9, task));
                    return Unit.INSTANCE;
                }
                case 21: {
                    GhostApp ghostApp18 = this.app;
                    Supplier task = (Supplier) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    Object executor = ghostApp18.netExecutor.getValue();
                    ((ExecutorService) executor).execute(new DispatchTask(12, task));
                    return Unit.INSTANCE;
                }
                case 22:
                    return writeTouchTime(obj);
                case 23: {
                    GhostApp ghostApp19 = this.app;
                    Supplier task = (Supplier) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    Object executor = ghostApp19.netExecutor.getValue();
                    ((ExecutorService) executor).execute(new DispatchTask(7, task));
                    return Unit.INSTANCE;
                }
                case 24:
                    return runIfInstallerIdle(obj);
                case 25: {
                    GhostApp ghostApp20 = this.app;
                    long longValue = (Long) obj;
                    Set instances = GhostApp.LIVE_LINK_REASONS;
                    ScreenBuilder screenBuilder = ghostApp20.networkWatch;
                    // networkWatch is late-initialized; reaching this point before it is set calls
                    // LateInit.throwUninitialized.
                    if (screenBuilder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("networkWatch");
                        throw null;
                    }
                    Handler handler = (Handler) screenBuilder.slotA;
                    TaskRunner3 checkTask = (TaskRunner3) screenBuilder.slotC;
                    // Removing the pending check first keeps at most one check scheduled by this
                    // path, and each call restarts the delay. Calls with 500 and then 200 leave
                    // one check due 200 ms after the second call. When the generation is inactive,
                    // the check is only cancelled.
                    handler.removeCallbacks(checkTask);
                    if (FeatureGate.isEnabled()) {
                        handler.postDelayed(checkTask, longValue);
                    }
                    return Unit.INSTANCE;
                }
                case 26: {
                    GhostApp ghostApp21 = this.app;
                    // A false flag does nothing; true submits a LockStatusTag with selector 2 to
                    // the unlock controller's worker.
                    if ((Boolean) obj) {
                        UnlockController w8 = ghostApp21.unlockController();
                        w8.worker.invoke(new StoreAccessor(w8, 2));
                    }
                    return Unit.INSTANCE;
                }
                case 27: {
                    GhostApp ghostApp22 = this.app;
                    String str2 = (String) obj;
                    ChatMediaController newChat = ghostApp22.mediaController;
                    if (newChat != null) {
                        // Posts a SafeTask marked true for the chat and notifies listeners;
                        // nothing happens while no newChat exists.
                        newChat.postTask(new SafeTask(newChat, str2, true, null, 0));
                        newChat.notifyChanged();
                    }
                    return Unit.INSTANCE;
                }
                case 28: {
                    GhostApp ghostApp23 = this.app;
                    String str3 = (String) obj;
                    ChatMediaController newChat2 = ghostApp23.mediaController;
                    if (newChat2 != null) {
                        Object errorCode = null;
                        // Keeps the code of the first entry that reads back as ErrorResult, so
                        // entries ok, failed(x), failed(y) yield x. A conversation that is not a
                        // SuccessResult leaves the code null.
                        NativeChatClient chatStore = newChat2.mediaStore;
                        ViewUtils conversation = chatStore.getItems(str3);
                        if (conversation instanceof SuccessResult) {
                            for (MediaItem entry : (List<MediaItem>) ((SuccessResult) conversation).value) {
                                ViewUtils item = chatStore.sendPairQuery(str3, entry.mediaId);
                                if (item instanceof ErrorResult && errorCode == null) {
                                    errorCode = ((ErrorResult) item).code;
                                }
                            }
                        }
                        // The task is marked false and carries that code, which may be null.
                        newChat2.postTask(new SafeTask(newChat2, str3, false, errorCode, 0));
                        newChat2.notifyChanged();
                    }
                    return Unit.INSTANCE;
                }
                case 30: {
                    // The voice recorder's note for the chat obj is out of its hands: the chat
                    // rows take it (the chats' newest media, as a picture's send) and the open
                    // chat reloads its media, where the note now stands.
                    ChatMediaController media = this.app.mediaController;
                    if (media != null) {
                        media.refreshProgress();
                        media.resume();
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    GhostApp ghostApp24 = this.app;
                    String str4 = (String) obj;
                    SealedFile o3 = ghostApp24.newChatTimers();
                    // The read, the membership test and the rewrite all happen under the
                    // SealedFile's monitor, so concurrent calls that also lock it cannot
                    // interleave their reads and writes.
                    synchronized (o3) {
                        PhotoSource state = o3.read();
                        byte[] salt = state.data;
                        // Nothing changes when the state has no salt or is disabled.
                        if (salt != null && state.available) {
                            // The string is hashed with the stored salt, and only the resulting
                            // long is compared and stored.
                            long hashToLong = SealedFile.hashToLong(str4, salt);
                            // Only a hash not yet in the set leads to a rewrite. The new state
                            // keeps version and salt, sets enabled to true and uses the set
                            // returned by CollectionUtils.plus.
                            if (!((Set) state.lock).contains(hashToLong)) {
                                int version = state.size;
                                Set plus = SetsKt.plus((Set) state.lock, hashToLong);
                                File file = o3.file;
                                PhotoSource updated = new PhotoSource(version, true, salt, plus);
                                try {
                                    FileSealer fileIo = o3.store;
                                    // Without a FileIo, the serialized bytes are written as a
                                    // FileWriteJob run through Generation.guard; otherwise FileIo
                                    // writes them as a NEW_CHAT_TIMER sealed file. An IOException
                                    // from either path is dropped and the branch still returns
                                    // Unit.
                                    if (fileIo == null) {
                                        byte[] bytes = SealedFile.serialize(updated);
                                        FeatureGate.flags.runIfActive(new BackgroundJob(file, false, bytes, 0));
                                    } else {
                                        fileIo.writeSealed(file, SecureFileType.NEW_CHAT_TIMER, SealedFile.serialize(updated));
                                    }
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unwrapped;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
