/*
 * The Application: Android creates it from the manifest before any activity or service, and it
 * holds the app's long-lived parts and its phase for the screens, services and tasks that look
 * them up. The phase starts at NEEDS_ACTIVATION; BootAction starts the boot (STARTING), the boot
 * thread opens the identity (SEALED or READY, FAILED when it cannot), ActionHandler moves a
 * licence key entry to FIRST_START and AppStateProvider 15 to READY. The controllers are built on
 * first use from the app's numbered factory jobs (TaskSupplier, GhostAppTask, AppStateProvider,
 * SharedResourceSupplier, ValueSupplier2); the screens and tasks set the rest.
 */
package app.ghostline.chat;

import app.core.SystemProbe;

import app.core.TimeTracker;

import app.core.UiDispatch;

import java.lang.ref.WeakReference;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import app.core.ActionHandler;
import app.core.ActivityTracker;
import app.core.AppVisibility;
import app.core.MessageCache;
import app.core.ReactionHub;
import app.core.ActivityClock;
import app.core.AndroidKeyWrapper;
import app.core.AppActionTask;
import app.core.AppHub;
import app.core.AppPhase;
import app.core.AppResumeHandler;
import app.core.AppStateProvider;
import app.core.BackgroundTask;
import app.core.Backoff;
import app.core.BackoffTracker;
import app.core.AppNotifier;
import app.core.CallController2;
import app.core.CallController;
import app.core.Callback2;
import app.core.ChatClient;
import app.core.ChatMediaController;
import app.core.ChatSessionController;
import app.core.ChatStateHelper;
import app.core.ChatUtils2;
import app.core.ChatUtils;
import app.core.ChatViewFactory;
import app.core.ConnectionFailure;
import app.core.ContactRowAction;
import app.core.CleanupTask;
import app.core.DebouncedStart;
import app.core.DefaultHolder2;
import app.core.DiagnosticsWriter;
import app.core.DigestsJson;
import app.core.Defaults3;
import app.core.Dispatcher2;
import app.core.Engine;
import app.core.FetchTask;
import app.core.FileSealer;
import app.core.GenerationTracker;
import app.core.GhostAppCallbacks;
import app.core.GhostAppTask;
import app.core.GhostTask;
import app.core.HandoverTracker;
import app.core.IconPathFunction;
import app.core.KeyGateController;
import app.core.KeystoreCipher;
import app.core.LicenseTokenChecker;
import app.core.LiveLineWatchdog;
import app.core.LockController;
import app.core.LockRecord;
import app.core.MainActionSupplier;
import app.core.NativeChatClient;
import app.core.PendingMessageQueue;
import app.core.NativeTunnel;
import app.core.NetworkRetryHandler;
import app.core.NetworkWatcher;
import app.core.NotifyMode;
import app.core.PasswordVault;
import app.core.PowerStatusReader;
import app.core.ProtocolReader;
import app.core.RandomBytesGenerator;
import app.core.Recomputer;
import app.core.RetryGate2;
import app.core.Scheduler2;
import app.core.ScreenBuilder;
import app.core.ScreenReceiver;
import app.core.SealedFile;
import app.core.SecurityScreen;
import app.core.SensorValueSupplier;
import app.core.SessionController;
import app.core.SessionHolder4;
import app.core.SessionState;
import app.core.SharedResourceSupplier;
import app.core.StateProbe;
import app.core.SyncState2;
import app.core.SyncTask;
import app.core.TaskCancelHandler;
import app.core.TaskDispatcher;
import app.core.TaskListener;
import app.core.TaskRunner;
import app.core.TaskRunner4;
import app.core.TaskSupplier;
import app.core.TextFailure;
import app.core.ThrottleGate;
import app.core.MessageState;
import app.core.ThrottledRefresher;
import app.core.TimerController;
import app.core.TouchStore;
import app.core.UnlockController;
import app.core.UnlockDomains;
import app.core.UnlockScheduler;
import app.core.UnlockVault;
import app.core.UpdateChecker;
import app.core.UpdateFile;
import app.core.UpdateInstaller;
import app.core.ValueSupplier2;
import app.core.VideoSession;
import app.core.ViewUtils;
import app.core.WipePendingFile;
import app.core.functions.Supplier;

import java.io.File;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class GhostApp extends Application {
    /**
     * The link reasons that count as a live line besides an open link (TaskSupplier 14). No
     * first-commit file names one, so the set is empty. Every other read of it only loads
     * GhostApp's statics.
     */
    public static final Set<Integer> LIVE_LINK_REASONS = Collections.emptySet();

    public volatile AppPhase phase = AppPhase.NEEDS_ACTIVATION;
    /** The running LineService, or null while none runs. */
    public volatile LineService lineService;
    /** The running CallService (a call is up), or null while none runs. */
    public volatile CallService callService;
    /** True while MainActivity is resumed. */
    public volatile boolean inForeground;
    /** How MainActivity last stopped: leaving the front (MainActivity.onStop), and the call or recording running then (leftBusy, MainActivity.busyWith). */
    public boolean leftFront;
    public Object leftBusy;
    public volatile boolean callsAllowed;
    public volatile boolean callActive;
    public volatile boolean pendingRestore;
    public volatile String currentSlot;
    public volatile String networkWarning;

    /** The seat token file (loadOrCreateSeatToken); set in onCreate. */
    public AppHub seatToken;
    /** The ask-once flags of the chats screen's permission cards (needsFetch); set in onCreate. */
    public AppHub askOnce;
    /** The stored licence key (the first start writes it, the standing check renews with it). */
    public ProtocolReader licenceKey;
    /** The stored licence token ("GLP1." and its lifetime). */
    public AppHub licenceToken;
    /** The licence standing, renewed by check() from the safety net. */
    public LicenseTokenChecker licenceStanding;
    /** The network watch session over the retry handler. */
    public ScreenBuilder networkWatch;
    public NetworkRetryHandler retryHandler;
    public UpdateChecker updateChecker;
    /** The update's installer and its piece downloader, built in onCreate beside the check. */
    public UpdateInstaller updateInstaller;
    public SessionState pieceDownloader;

    /** The chat controller, null until createController() builds it and after a wipe. */
    public volatile ChatSessionController chatSession;
    public volatile SessionController sessionController;
    /** The lock screen's toasts and cleanups; LockScreenController assigns it. */
    public volatile ChatViewFactory chatViewFactory;
    /** The read-receipt card state (its state is the PendingMessageQueue). */
    public volatile ChatViewFactory readReceipts;
    public volatile ChatMediaController mediaController;
    /** The activation (licence key) screen's state, made by createSecurityScreen(). */
    public volatile SecurityScreen securityScreen;
    /** The screens' part of a wipe (TabKind.SCREENS); MainActivity sets it while it lives. */
    public volatile MainActionSupplier screensTask;
    /** Shows the screen the app's state calls for; MainActivity sets it while it lives. */
    public volatile Recomputer mainAction;
    public volatile ActionHandler actionHandler;
    public volatile Callback2 connectionCallback;
    public volatile Callback2 listCallback;
    /** The start-up result: the opened identity's Ghost ID or why start-up failed (startApp()). */
    public volatile ChatUtils2 startupState;
    /** The opened identity (setIdentityState), null until an identity is open. */
    public volatile ChatUtils2 identity;
    /** Why the boot failed, shown by the failure screen. */
    public volatile ChatUtils2 loadFailure;
    public volatile SyncState2 tapTracker;
    /** Watchers of the call phase (in a call) and of the current slot; null while none is set. */
    public volatile SyncState2 callWatcher;
    public volatile SyncState2 slotWatcher;
    /** A fetch that runs when the unlock vault finishes; null while none waits. */
    public volatile FetchTask foregroundFetchTask;
    /** The loss-of-line decider, null until set (colorResolver() throws while it is). */
    public volatile UnlockVault resolver;
    public final GenerationTracker generations = new GenerationTracker();
    /** The send controller's retry generation. */
    public final GenerationTracker sendCounter = new GenerationTracker();
    public volatile Object sessionLock;
    public volatile Object sessionRef;
    public volatile Object screenRef;

    /** The key vault (TaskSupplier 6). */
    public final Lazy keyVaultSupplier = LazyKt.lazy(new TaskSupplier(this, 6));
    /** The send permit pool (TaskSupplier 11). */
    public final Lazy permitSource = LazyKt.lazy(new TaskSupplier(this, 11));
    /**
     * The app's own signing digest (GhostAppTask 26), read once: the update check sends it where
     * the update plan takes the expected signer (TaskSupplier 24).
     */
    public final Lazy keyMaterial = LazyKt.lazy(new GhostAppTask(this, 26));
    public final Lazy sendController = LazyKt.lazy(new GhostAppTask(this, 2));
    public final Lazy pendingState = LazyKt.lazy(new AppStateProvider(this, 12));
    public final Lazy sessionSupplier = LazyKt.lazy(new AppStateProvider(this, 27));
    /** The chat pins file store (AppStateProvider 25). */
    public final Lazy pinStore = LazyKt.lazy(new AppStateProvider(this, 25));
    /** The native tunnel's retries (ValueSupplier2 23). */
    public final Lazy retryPlanner = LazyKt.lazy(new ValueSupplier2(23));
    public final Lazy chatState = LazyKt.lazyOf(new ChatStateHelper(this));
    /**
     * The live line's watchdog: the safety net touches it (its watch loop), LineService evaluates
     * it; a stall or its end is posted to the main thread, marks the chats reconnecting
     * (GhostTask 4; a stall is a line lost, lineLost, its end runs the decider's check, GhostAppTask
     * 20), and it or a change of the line (the tunnel down or up again) refreshes the line's
     * notification and what the app shows (GhostAppTask 1: the chats sync, the chats' pictures and
     * voice notes that wait are pumped).
     */
    public final Lazy aliveTracker = LazyKt.lazy(() -> new LiveLineWatchdog(new GhostTask(this, 6), new AppResumeHandler(this), new GhostAppTask(this, 1), Defaults3.INSTANCE, DefaultHolder2.INSTANCE, new ValueSupplier2(8), new GhostTask(this, 4), timerController().session, new StateProbe(0, this, GhostApp.class, "releaseUiTextNow", "releaseUiTextNow()V", 7), new GhostAppTask(this, 1)));
    /** Single-thread executors, one each: update-check, unlock, update-download, licence. */
    public final Lazy workExecutor = LazyKt.lazy(new SharedResourceSupplier(5));
    public final Lazy cryptoExecutor = LazyKt.lazy(new SharedResourceSupplier(12));
    public final Lazy diskExecutor = LazyKt.lazy(new SharedResourceSupplier(9));
    public final Lazy netExecutor = LazyKt.lazy(new SharedResourceSupplier(8));

    /** When shown text was last worked with; each interaction restarts the app lock's idle delay. */
    public final Lazy activityClock = LazyKt.lazy(() -> new ActivityClock(new ValueSupplier2(8), () -> {
        lockController().markActivity();
        return Unit.INSTANCE;
    }));

    private final Lazy callControllerHolder = LazyKt.lazy(new TaskSupplier(this, 10));
    private final Lazy callManagerHolder = LazyKt.lazy(new GhostAppTask(this, 29));
    private final Lazy engineHolder = LazyKt.lazy(Engine::new);
    /**
     * The lock's timers (TaskSupplier 12) with their notice scheduler, which the live line's
     * watch loop hands what arrived (SyncTask2): a new message's mail dot through the timers'
     * notifier (the wake's bit 1), a ringing call's plain notice through the call host's notifier
     * (bit 2), which the call's own ringing notice then takes the place of, and a contact
     * request's notice (bit 4: the timers' pendingTimer, TaskCancelHandler 0); nothing posts
     * while the timers hold (TaskRunner4 8) or while notifications or their channel are off
     * (ContactRowAction 27, TaskRunner 0). It runs them at once on the main thread (GhostTask 6),
     * so the plain ringing notice comes before the call's own; the watch loop's start reads
     * whether the mail dot shows (StateProbe 4).
     */
    private final Lazy timerControllerHolder = LazyKt.lazy(() -> {
        TimerController timers = (TimerController) new TaskSupplier(this, 12).get();
        timers.session = new UnlockScheduler(timers.host, new ProtocolReader(callManager().notifier, 0), (TaskCancelHandler) timers.pendingTimer, new TaskRunner4(timers, 8), new ValueSupplier2(8), new StateProbe(0, timers.host, AppNotifier.class, "mailDotShown", "mailDotShown()Z", 4), new GhostTask(this, 6), new ContactRowAction(this, this, 27));
        return timers;
    });
    private final Lazy debouncedStartHolder = LazyKt.lazy(new TaskSupplier(this, 9));
    private final Lazy videoSessionHolder = LazyKt.lazy(new TaskSupplier(this, 16));
    private final Lazy newChatTimersHolder = LazyKt.lazy(new TaskSupplier(this, 22));
    private final Lazy workersHolder = LazyKt.lazy(new GhostAppTask(this, 24));
    private final Lazy sessionDelegateHolder = LazyKt.lazy(new AppStateProvider(this, 7));
    private final Lazy keyGateHolder = LazyKt.lazy(new GhostAppTask(this, 11));
    private final Handler mainLooperHandler = new Handler(Looper.getMainLooper());
    private volatile AppHub identityHub;
    private volatile TouchStore touchFile;
    private volatile BackoffTracker backoffTracker;
    private volatile UnlockController unlockKeys;
    private volatile LockController appLock;

    /**
     * Hands the app to the parts that reach it statically (the lock record through
     * ViewUtils.imageLoader, the seal state through ChatUtils2.sealState, the refresher a failed
     * save calls), opens its small stores and listens for the screen going on and off (the
     * lock's timers) and for the clock being set.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        PowerStatusReader.appContext = this;
        File files = getFilesDir();
        // The app's own files (the lock record, the chat pins, the new-chat timer, the wrong-password
        // log) are sealed under the files key (IconPathFunction 13), opened while that key is there
        // (ValueSupplier2 21); the check-up's stored-data row reads each one's state. A plain file
        // left from before is sealed now, a missing one noted absent (checkAll).
        FileSealer.instance = new FileSealer(new IconPathFunction(13), new ValueSupplier2(21));
        java.util.LinkedHashMap sealed = new java.util.LinkedHashMap();
        sealed.put(app.core.SecureFileType.APP_LOCK, new File(files, "lock"));
        sealed.put(app.core.SecureFileType.CHAT_PINS, new File(files, "chat-pins"));
        sealed.put(app.core.SecureFileType.NEW_CHAT_TIMER, new File(files, "new-chat-timer"));
        sealed.put(app.core.SecureFileType.WRONG_LOG, new File(files, "lock-failures"));
        FileSealer.instance.checkAll(sealed);
        // The seat token: a stored one is reused, else 32 fresh random bytes (loadOrCreateSeatToken).
        this.seatToken = new AppHub(new File(files, "seat-token"), new RandomBytesGenerator(new SecureRandom(), 0), 0);
        File asked = new File(files, "asked");
        asked.mkdirs();
        this.askOnce = new AppHub(asked, 7);
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new ScreenReceiver(this, 0), screen);
        // A clock set by hand is checked against the lock's wait deadline (ScreenReceiver 1).
        registerReceiver(new ScreenReceiver(this, 1), new IntentFilter(Intent.ACTION_TIME_CHANGED));
        ViewUtils.imageLoader = () -> vault().loadData();
        ViewUtils.failureHook = new ThrottledRefresher(this);
        ChatUtils2.sealState = () -> unlockController().getSealStatus();
        // The media-awake pipeline reads the app through UiDispatch and is stepped by TimeTracker's marks.
        UiDispatch.mainRef = new WeakReference(this);
        TimeTracker.tracker.sizeListener = new SystemProbe(18);
        // The update checker: the manifest and its check state are files, its times are the
        // elapsed clock (ms) and the wall clock (s), the check runs on the update-check thread
        // (GhostTask 3). Its gates: the pinned keys (SharedResourceSupplier 19), a call
        // (TaskSupplier 18), an open chat (19), an identity (20, 28). No text of the first commit
        // is a calm message for the page in a call, so that supplier gives none.
        this.updateChecker = new UpdateChecker(NativeTunnel.INSTANCE, new WipePendingFile(new File(files, "update-manifest"), 0), new DiagnosticsWriter(new File(files, "update-state")), new SharedResourceSupplier(19), getPackageName(), new TaskSupplier(this, 24), new SharedResourceSupplier(18), new SharedResourceSupplier(17), new TaskSupplier(this, 18), new TaskSupplier(this, 19), new TaskSupplier(this, 20), new TaskSupplier(this, 28), () -> null, new GhostTask(this, 3));
        // Its status timer (clearing "checked just now" and "could not check") runs on the main
        // thread.
        this.updateChecker.pendingCheck = new Scheduler2();
        // The update's installer and its piece downloader, beside the check: both read the manifest
        // the check stores and keep the files in files/update (CleanupTask 10), its failure record
        // ("tries") and the installer's attempts of the day ("installs"); times are wall-clock
        // seconds. The expected signer is the app's own (GhostAppTask 26); both stand down in a call
        // (TaskSupplier 18, 25) and without an identity (28). The installer works on the
        // update-check thread (GhostTask 19) and shows the platform's confirmation only while the
        // app is in front and open (CleanupTask 5); no member keeps the shown activity, so its
        // intents start from the app. The downloader fetches on the update-download thread
        // (GhostTask 20), within the files directory's free space, with the licence token for a
        // direct fetch while the tunnel is down.
        UpdateFile cache = (UpdateFile) new CleanupTask(this, 10).get();
        WipePendingFile tries = new WipePendingFile(new File(cache.dir, "tries"), 0);
        this.updateInstaller = new UpdateInstaller(new AppHub(this, (Supplier) () -> null, 19), this.updateChecker.updateClient, cache, tries, new WipePendingFile(new File(cache.dir, "installs"), 3), new SharedResourceSupplier(27), getPackageName(), new GhostAppTask(this, 26), new GhostAppCallbacks(this), new SharedResourceSupplier(25), new TaskSupplier(this, 18), new TaskSupplier(this, 28), new CleanupTask(this, 5), new GhostTask(this, 19), new CleanupTask(this, 5));
        this.pieceDownloader = new SessionState(NativeTunnel.INSTANCE, this.updateChecker.updateClient, cache, tries, new SharedResourceSupplier(23), getPackageName(), new GhostAppTask(this, 26), () -> {
            openLicenceStores();
            return this.licenceToken.readEncryptedBlob();
        }, new GhostAppCallbacks(this), () -> files.getUsableSpace(), new SharedResourceSupplier(22), new SharedResourceSupplier(21), new TaskSupplier(this, 25), new TaskSupplier(this, 28), new GhostTask(this, 20), new Backoff());
        this.updateChecker.primaryProvider = this.updateInstaller;
        this.updateChecker.fallbackProvider = this.pieceDownloader;
        // An offer of a newer version (the check's, the downloader's new manifest) drops the older
        // APKs: not while the download runs, unless the downloader itself asks, nor while the
        // installer is busy (GhostTask 24 runs the deletion under the installer's monitor).
        UnlockVault olderApks = new UnlockVault(cache, new GhostTask(this, 24), () -> this.pieceDownloader.downloadBusy);
        this.updateChecker.downloadController = olderApks;
        this.pieceDownloader.callback = olderApks;
        watchLine();
    }

    /**
     * The loss-of-line decider (resolver) and the network watch over it. Its policy (RetryGate2)
     * acts while the app is open and the key is not kept after the lock (keep-key NOT_AT_ALL): a
     * lost default network (or line: lineLost) opens the lock record's loss wait (AppStateProvider
     * 26) on the elapsed clock, and once that runs out unconfirmed by the line (the tunnel ready)
     * the decider locks the app and drops what each PermissionKind holds
     * (GhostAppCallbacks.handleAction). A wait that starts re-arms the watch's wake (AppActionTask
     * 7). The watch (ScreenBuilder 13) gets the default network's callbacks (NetworkWatcher) and
     * posts its checks on the main thread (GhostTask 25); a network back reconnects the line, as
     * the safety net does.
     */
    private void watchLine() {
        ThrottleGate wait = new ThrottleGate(new AppStateProvider(this, 26), new SharedResourceSupplier(20));
        RetryGate2 policy = new RetryGate2(() -> unlockController().appState.readLevel(), () -> !lockController().locked, new SharedResourceSupplier(24), wait);
        this.resolver = new UnlockVault(policy, new GhostAppCallbacks(this), (Supplier) () -> {
            mainHandler().post(new AppActionTask(this, 7));
            return Unit.INSTANCE;
        });
        this.retryHandler = new NetworkRetryHandler(new HandoverTracker(), this.resolver, () -> {
            refreshConnection();
            return Unit.INSTANCE;
        }, () -> tunnel().isReady(), new SystemProbe(0), new GhostTask(this, 25));
        this.networkWatch = new ScreenBuilder(this, this.retryHandler);
        NetworkWatcher watcher = new NetworkWatcher(this.networkWatch);
        this.networkWatch.slotB = watcher;
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(watcher);
    }

    /** The handler of the main looper. */
    public final Handler mainHandler() {
        return this.mainLooperHandler;
    }

    /** Where app work runs: accept off the main thread, reject on it. */
    public final Engine taskExecutor() {
        return (Engine) this.engineHolder.getValue();
    }

    /** The call controller (TaskSupplier 10). */
    public final CallController2 callController() {
        return (CallController2) this.callControllerHolder.getValue();
    }

    /** The call host the call controller drives: notices, audio focus, ringers. */
    public final CallController callManager() {
        return (CallController) this.callManagerHolder.getValue();
    }

    public final TimerController timerController() {
        return (TimerController) this.timerControllerHolder.getValue();
    }

    public final DebouncedStart debouncedStart() {
        return (DebouncedStart) this.debouncedStartHolder.getValue();
    }

    public final VideoSession videoSession() {
        return (VideoSession) this.videoSessionHolder.getValue();
    }

    /** The "new-chat-timer" file. */
    public final SealedFile newChatTimers() {
        return (SealedFile) this.newChatTimersHolder.getValue();
    }

    /** The renewals dispatcher (GhostAppTask 24). */
    public final Dispatcher2 workers() {
        return (Dispatcher2) this.workersHolder.getValue();
    }

    /** The executor the erase sweeper dispatches through (AppStateProvider 7). */
    public final TaskListener sessionDelegate() {
        return (TaskListener) this.sessionDelegateHolder.getValue();
    }

    /** Holds the CPU while a key is on its way (GhostAppTask 11). */
    public final KeyGateController keyGate() {
        return (KeyGateController) this.keyGateHolder.getValue();
    }

    /** The file the last touch time is written to (also the time a licence answer carries). */
    public final synchronized TouchStore touchStore() {
        if (this.touchFile == null) {
            this.touchFile = new TouchStore(new File(getFilesDir(), "touch-time"));
        }
        return this.touchFile;
    }

    /** The tracker the lock screen restarts after a passed biometric check. */
    public final synchronized BackoffTracker backoff() {
        if (this.backoffTracker == null) {
            this.backoffTracker = new BackoffTracker(new File(getFilesDir(), "backoff-start"));
        }
        return this.backoffTracker;
    }

    /** The native tunnel: its state, readiness and retries. */
    public final NativeTunnel tunnel() {
        return NativeTunnel.INSTANCE;
    }

    /**
     * The identity under its master key (AppHub kind 16: resolveIdentity opens it), built once:
     * the store is the vault file and the key file in the identity directory.
     */
    public final synchronized AppHub identityStore() {
        AppHub store = this.identityHub;
        if (store == null) {
            File identity = new File(getFilesDir(), "identity");
            store = new AppHub(new UnlockVault(new File(identity, "key"), new AndroidKeyWrapper()), new File(identity, "vault"));
            this.identityHub = store;
        }
        return store;
    }

    /** The identity's master key file setup (its primary is the key file). */
    public final UnlockVault identityPaths() {
        return (UnlockVault) identityStore().second;
    }

    /** The configuration the notifier, the permit pool and the timers are built with. */
    public final Defaults3 config() {
        return Defaults3.INSTANCE;
    }

    /** The unlock keys and seal, built on first use. */
    public final UnlockController unlockController() {
        UnlockController keys = this.unlockKeys;
        if (keys == null) {
            synchronized (this) {
                keys = this.unlockKeys;
                if (keys == null) {
                    File files = getFilesDir();
                    ScreenBuilder storage = new ScreenBuilder(files, new AndroidKeyWrapper("ghostline.unlock.phone.v1", UnlockDomains.phoneDomain), new AndroidKeyWrapper("ghostline.unlock.token.v1", UnlockDomains.tokenDomain), new KeystoreCipher(1), new IconPathFunction(16));
                    GhostAppCallbacks callbacks = new GhostAppCallbacks(this);
                    keys = new UnlockController(storage, new WipePendingFile(new File(files, "keep-key"), 0), identityStore(), FileSealer.codec, "ghostline.unlock.window.v1", new IconPathFunction(18), new IconPathFunction(18), callbacks, new RandomBytesGenerator(new SecureRandom(), 14));
                    keys.listener = callbacks;
                    // The device-key source (unlock.dev) the device-prompt retry asks for a key.
                    keys.cipherProvider = new UnlockVault(files, new AndroidKeyWrapper("ghostline.unlock.phone.v1", UnlockDomains.phoneDomain));
                    this.unlockKeys = keys;
                }
            }
        }
        return keys;
    }

    /** The app lock over the password vault, built on first use. */
    public final LockController lockController() {
        LockController lock = this.appLock;
        if (lock == null) {
            synchronized (this) {
                lock = this.appLock;
                if (lock == null) {
                    lock = new LockController(new PasswordVault(new File(getFilesDir(), "lock")), new TaskSupplier(this, 14), new TaskSupplier(this, 15), unlockController(), new AppHub(new File(getFilesDir(), "lock-failures"), 0));
                    // A stored password (or an unreadable record) starts the app locked; a first
                    // start (the default record, no password) opens on the password set-up.
                    lock.locked = !lock.hasKey();
                    this.appLock = lock;
                }
            }
        }
        return lock;
    }

    /** The app-lock record file: the lock controller's password vault. */
    public final PasswordVault vault() {
        return lockController().vaultStore;
    }

    /**
     * The loss-of-line decider, read as a late-initialized property: while resolver is unset it
     * throws UninitializedPropertyAccessException, which its callers catch or avoid by testing
     * resolver for null first.
     */
    public final UnlockVault colorResolver() {
        UnlockVault decider = this.resolver;
        if (decider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resolver");
        }
        return decider;
    }

    /** Builds the chat controller over the native chat client, once. */
    public final synchronized ChatSessionController createController() {
        ChatSessionController chat = this.chatSession;
        if (chat == null) {
            // The texts a poll brought in and each text sent are counted for the connection
            // screen's dial (its messages ring) in the stats store (workers).
            ChatClient client = new ChatClient();
            client.listener = workers();
            chat = new ChatSessionController(client, new TaskDispatcher(), new NativeChatClient(1), new SensorValueSupplier(10), (Supplier) () -> !tunnel().isReady());
            chat.messageCache = this.messageCache;
            // The follow-up of the sent messages (op 5 after each send) and the open chat's read receipts.
            chat.retryState = (PendingMessageQueue) new TaskSupplier(this, 29).get();
            // New chats start with the timer for new chats (Security, Privacy): each sync's chats go to
            // SyncTask 12 over its record, which sets it on the chats not seen before.
            chat.newChats = new app.core.ChatActionHandler(chat, new ChatViewFactory(newChatTimers(), new NativeChatClient(11), taskExecutor(), new app.core.StateSupplier(chat, 5)), 11);
            this.chatSession = chat;
            // The open chat's media over the app's executor, files and message sending; a wipe drops it with the chats.
            GhostAppCallbacks callbacks = new GhostAppCallbacks(this);
            // The groups' session: group list times in wall-clock ms, in the device's 12- or 24-hour clock.
            this.sessionController = new SessionController(new NativeChatClient(11), taskExecutor(), new SharedResourceSupplier(7), new CleanupTask(this, 4));
            // The media store is the variant whose wiping calls (NativeChatClient.invokeNativeWithWipe) hand the
            // decoder a copy: a picture's bytes (op 108, read raw) outlive the wipe of the native reply.
            NativeChatClient media = new NativeChatClient(5);
            this.mediaController = new ChatMediaController(media, taskExecutor(), new Scheduler2(), new SystemProbe(21), new WipePendingFile(getFilesDir(), 0), new WipePendingFile(getCacheDir(), 0), new SessionHolder4(), new ProtocolReader(media, 9), ViewUtils.bitmapInstance, new AppHub(callbacks, this.sendCounter), (ChatStateHelper) this.chatState.getValue(), workers());
        }
        return chat;
    }

    /**
     * Opens the licence key and token stores and the licence standing over them, once:
     * activation writes the stores, the standing renews the token with the key (seat token from
     * TaskSupplier 13, token times in seconds, the work on the licence thread); the time a renewal
     * answers with is written to the touch-time file (GhostTask 2).
     */
    private synchronized void openLicenceStores() {
        if (this.licenceKey == null) {
            this.licenceKey = new ProtocolReader(new File(getFilesDir(), "licence-key"), new AndroidKeyWrapper());
            this.licenceToken = new AppHub(new File(getFilesDir(), "licence-token"), new AndroidKeyWrapper(), 0);
            this.licenceStanding = new LicenseTokenChecker(NativeTunnel.INSTANCE, this.licenceKey, this.licenceToken, new TaskSupplier(this, 13), new SharedResourceSupplier(6), new SharedResourceSupplier(17), new GhostTask(this, 21), new GhostTask(this, 2), new TaskSupplier(this, 21));
        }
    }

    /**
     * Builds the activation screen's state, once: the first start over the native tunnel, the
     * licence stores, the seat token (AppStateProvider 13) and the start-up (AppStateProvider 14);
     * the time an accepted key answers with is written to the touch-time file (GhostTask 22).
     */
    public final synchronized SecurityScreen createSecurityScreen() {
        SecurityScreen screen = this.securityScreen;
        if (screen == null) {
            openLicenceStores();
            screen = new SecurityScreen(NativeTunnel.INSTANCE, this.licenceToken, new AppStateProvider(this, 13), new AppStateProvider(this, 14), taskExecutor(), new Scheduler2(), new AppStateProvider(this, 1), new GhostTask(this, 22), this.licenceKey);
            this.securityScreen = screen;
        }
        return screen;
    }

    /** True once a licence token is stored: the state a passed licence check leaves. */
    public final boolean isActivated() {
        return new File(getFilesDir(), "licence-token").exists();
    }

    /**
     * The end of the stored licence token in epoch seconds (its GLP1 range), 0 without a valid one:
     * YouPage's licence row and the identity check read it.
     */
    public final long licenceEndsAt() {
        openLicenceStores();
        byte[] token = this.licenceToken.readEncryptedBlob();
        if (token == null) {
            return 0L;
        }
        try {
            Pair range = ChatUtils.parseGlpRange(token);
            return range == null ? 0L : ((Number) range.getSecond()).longValue();
        } finally {
            Arrays.fill(token, (byte) 0);
        }
    }

    /**
     * Whether a ringing call's notice shows the full call (answer and decline) rather than a plain
     * ring: only when the lock record's notification mode shows that a message arrived; without a
     * record it stays hidden, as CallNotifier's in-call notice reads it.
     */
    public final boolean showsCallPreview() {
        LockRecord record = vault().loadData();
        return record != null && record.notifyMode == NotifyMode.NEW_MESSAGE;
    }

    public final boolean isLocked() {
        return lockController().locked;
    }

    public final boolean isReady() {
        return this.phase == AppPhase.READY;
    }

    /** True while a chat session is open. */
    public final boolean hasSession() {
        return this.chatSession != null;
    }

    /** Work before the boot thread starts (BootAction): the screens show STARTING. */
    public final void prepare() {
        refreshState();
    }

    /**
     * The boot thread's work (AppActionTask 1): without a licence the app waits for one
     * (NEEDS_LICENCE: the licence key screen, whose first start opens the identity). With one and
     * a seal (the master key sealed by an unlock) it waits for the unlock (SEALED: the unlock opens
     * the identity, setIdentityState moves on); else it opens the identity through the start-up
     * job, then moves the phase to READY, or FAILED with the reason kept in loadFailure. The
     * screens follow on the main thread.
     */
    public final void runPending() {
        boolean sealed = isActivated() && unlockController().isSealPresent();
        ChatUtils2 started = isActivated() && !sealed ? (ChatUtils2) new AppStateProvider(this, 14).get() : null;
        if (sealed) {
            this.phase = AppPhase.SEALED;
        } else if (started == null) {
            this.phase = AppPhase.NEEDS_LICENCE;
        } else if (started instanceof TextFailure) {
            this.loadFailure = started;
            this.phase = AppPhase.FAILED;
        } else {
            this.phase = AppPhase.READY;
        }
        // Install sessions an earlier run left open are abandoned (once a run, on the boot thread).
        this.updateInstaller.abandonLeftoverSessions();
        mainHandler().post(new AppActionTask(this, 15));
        // Each start drops the APKs of this version and older that an update left behind (the
        // installer's idle cleanup, BackgroundTask 1, on the update-check thread).
        new GhostTask(this, 19).invoke(new BackgroundTask(new DigestsJson(() -> this.updateInstaller), 1));
    }

    /** Opens the identity under the master key and records the result in startupState. */
    public final void startApp() {
        this.startupState = identityStore().resolveIdentity();
    }

    /**
     * Records the opened identity's Ghost ID, or why it gave none (GhostAppCallbacks.stop, once the
     * unlock opened the session). A sealed boot's identity opened: the app is ready (AppStateProvider
     * 15, on the main thread).
     */
    public final void setIdentityState(ChatUtils2 state) {
        this.identity = state;
        if (this.phase == AppPhase.SEALED && state instanceof MessageState) {
            mainHandler().post(() -> new AppStateProvider(this, 15).get());
        }
        refreshState();
    }

    /** Tells the screens that the app's state changed (MainActivity shows what the phase calls for). */
    public final void refreshState() {
        Recomputer screens = this.mainAction;
        if (screens != null) {
            screens.compute();
        }
    }

    /** The tunnel's readiness the screens last followed (followTunnel); null before the first look. */
    private Boolean tunnelShown;
    private final Runnable tunnelFollower = this::followTunnel;

    /**
     * While the app is in front (from MainActivity.onResume), the app's connection follows the
     * tunnel, a look each second. When it came up or went down the screens refresh (the password
     * set-up's save waits for it: LockScreenController.updateView), a tunnel gone down is told to
     * the loss-of-line decider (lineLost) and the line confirms a loss wait that runs, or not
     * (GhostAppTask 20: the loss-of-line decider). While it stands the locked app requests the
     * unlock (UnlockController.setUnlockRequested, on its worker): the unlock service's half comes
     * for the seal, and the first unlock seals.
     */
    public final void followTunnel() {
        mainHandler().removeCallbacks(this.tunnelFollower);
        Boolean ready = Boolean.valueOf(tunnel().isReady());
        if (this.tunnelShown != null && !ready.equals(this.tunnelShown)) {
            refreshState();
            if (!ready) {
                lineLost(ConnectionFailure.LINE_DOWN);
            }
            new GhostAppTask(this, 20).get();
        }
        this.tunnelShown = ready;
        UnlockController keys = ready ? unlockController() : null;
        if (keys != null && isLocked() && !Boolean.TRUE.equals(keys.unlockRequested)) {
            keys.worker.invoke((Supplier) () -> {
                try {
                    keys.setUnlockRequested(true);
                } catch (java.security.NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
                return Unit.INSTANCE;
            });
        }
        if (this.inForeground) {
            mainHandler().postDelayed(this.tunnelFollower, 1000L);
        }
    }

    /**
     * The line lost (LINE_DOWN: the tunnel gone down, as followTunnel and the line's watch see it;
     * LINE_SILENT: the live line's watchdog finds it stalled, GhostTask 4) goes to the loss-of-line
     * decider (SyncTask 26) as NetworkRetryHandler hands it the network's losses: with the key not
     * kept it opens the loss wait, which locks the app once it runs out unconfirmed.
     */
    public final void lineLost(ConnectionFailure failure) {
        UnlockVault decider = this.resolver;
        if (decider != null) {
            decider.applyResult(decider.track(new SyncTask(decider, failure, 26)));
        }
    }

    /**
     * The tunnel's readiness the line's watch last saw (refreshAll); before its first look, and
     * again once the identity opened (GhostAppCallbacks.stop), the one followTunnel last saw (null
     * if none).
     */
    public Boolean lineSeen;

    /**
     * Refreshes what the app shows after its state moved (GhostAppTask 1, after the live line told
     * what arrived, and 13): the open chats sync with the core (TaskRunner 6 under a permit of
     * their limit: what arrived, the chat list, the open chat marked read when new texts came,
     * its messages; and the contacts' details with their names, as each sync of the chats loads
     * them), the call controller takes the core's call events on the main thread (a call
     * that rings: its notice and its screen), the groups take theirs (TaskRunner 24: the open group
     * and the list load again when any came), the chats' pictures and voice notes are swept
     * (ChatMediaController.reset: what came, and the newest of each chat to its row), and the
     * screens follow. A tunnel gone down since the watch's last look is a line lost (lineLost),
     * and a tunnel gone down or back runs the loss-of-line decider's check (GhostAppTask 20), as
     * followTunnel does: the line back confirms a loss wait that runs.
     */
    public final void refreshAll() {
        boolean up = tunnel().isReady();
        // The watch's first look starts from the readiness the screens last followed.
        if (this.lineSeen == null) {
            this.lineSeen = this.tunnelShown;
        }
        if (Boolean.TRUE.equals(this.lineSeen) && !up) {
            lineLost(ConnectionFailure.LINE_DOWN);
        }
        if (this.lineSeen != null && up != this.lineSeen) {
            new GhostAppTask(this, 20).get();
        }
        this.lineSeen = up;
        ChatSessionController chat = this.chatSession;
        if (chat != null && chat.canSync()) {
            chat.backgroundExecutor.accept(new TaskRunner(chat, chat.limitPolicy.acquire(), 6));
            chat.loadContactDetails();
        }
        if (this.phase == AppPhase.READY) {
            mainHandler().post(() -> callController().fetchNativeEvents());
        }
        SessionController groups = this.sessionController;
        if (groups != null) {
            new TaskRunner(null, groups, 24).get();
        }
        if (this.mediaController != null) {
            this.mediaController.reset();
        }
        refreshState();
    }

    /** The lock's screens follow the lock state (AppActionTask 0). */
    public final void refreshLockUi() {
        refreshState();
    }

    /**
     * After the app lock locked (ScreenReceiver on screen off, DelayedTask on the idle timeout):
     * the keep-key relock is scheduled and the lock spreads (AppActionTask 0: calls, the voice
     * recorder, the still camera, the chat media and sessions), the screens last.
     */
    public final void onLocked() {
        lockController().lock();
        afterLock();
    }

    /**
     * After a lock: onLocked's, and the loss-of-line decider's (UnlockVault.applyResult), which
     * locks only an app with a password.
     */
    public final void afterLock() {
        try {
            unlockController().setUnlockRequested(false);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        mainHandler().post(new AppActionTask(this, 0));
    }

    /** The screen came on (ScreenReceiver): an expired keep-key window relocks, the screens follow. */
    public final void onScreenOn() {
        unlockController().checkAutoRelock();
        refreshState();
    }

    /**
     * After a MainAction (SyncTask 2) and an opened unlock session (GhostAppCallbacks.stop, on the
     * unlock's worker): the connection and the chats come up to date on the main thread, as on resume.
     */
    public final void sync() {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            mainHandler().post(this::sync);
            return;
        }
        new AppResumeHandler(this).syncOnResume();
    }

    /** The safety net's reconnect: the chat controller reconnects when there is one. */
    public final void refreshConnection() {
        ChatSessionController chat = this.chatSession;
        if (chat != null) {
            chat.reconnect();
        }
    }

    /** The safety net's monitor: the licence standing renews when it is due. */
    public final void connectionMonitor() {
        openLicenceStores();
        this.licenceStanding.check();
    }

    /** On resume (AppResumeHandler): a boot that has not run yet is not started from here. */
    public final void ensureReady() {
        if (this.phase == AppPhase.READY && this.chatSession == null) {
            createController();
        }
    }

    /** On resume (AppResumeHandler): the chat lists load again. */
    public final void syncChats() {
        ChatSessionController chat = this.chatSession;
        if (chat != null) {
            chat.openChats();
        }
    }

    /** On resume (AppResumeHandler): a restore that waits runs once the app lock is open and nothing blocks the chats. */
    public final void restoreState() {
        ChatSessionController chat = this.chatSession;
        if (this.pendingRestore && !isLocked() && (chat == null || chat.blockingState == null)) {
            this.pendingRestore = false;
            refreshState();
        }
    }

    /** Teardown (AppStateProvider 11): the unlock key halves held in memory are zeroed. */
    public final void clearSecrets() {
        unlockController().clearKeys();
    }

    /** Teardown (AppStateProvider 11): the app lock closes again. */
    public final void resetLocks() {
        lockController().lock();
    }

    /** Teardown (AppStateProvider 11): the open chat's media is let go. */
    public final void releaseResources() {
        ChatMediaController media = this.mediaController;
        if (media != null) {
            media.reset2();
        }
    }

    /** Describes the app's state (AppStateProvider's default job). */
    public final String describe() {
        return "GhostApp(phase=" + this.phase + ")";
    }

    /** Acts on a new phase (AppStateProvider 15 moves to READY): the chats open, the screens follow. */
    public final void refreshPhase() {
        if (this.phase == AppPhase.READY) {
            createController();
        }
        refreshState();
    }

    /**
     * Brings the app with its call screen to the front (the call screen's unlock button over a
     * locked device): MainActivity gets the same CALL_OPEN action that a tap on the call notice sends.
     */
    public final void showActiveCall() {
        startActivity(new Intent(this, MainActivity.class).setAction("app.ghostline.chat.CALL_OPEN")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    // ---- Members the app.core tasks reach (GhostTask, TaskSupplier) ----
    private final ActivityTracker screenCounts = new ActivityTracker();
    private final ReactionHub reactions = new ReactionHub();
    private final AppVisibility visible = new AppVisibility(this);
    /** The message lists cached per chat: the chat controller loads through it, a wipe empties it. */
    public final MessageCache messageCache = new MessageCache();

    /** The count of visible screens, with the notice and the alarm that follow it (GhostTask 12 to 15). */
    public final ActivityTracker activityTracker() {
        return this.screenCounts;
    }

    /** Runs the app's reactions to its own events one after another (GhostTask 0). */
    public final ReactionHub reactionHub() {
        return this.reactions;
    }

    /** Whether the screens are in the foreground (GhostTask 17). */
    public final AppVisibility visibility() {
        return this.visible;
    }

    /** The chats' message cache, emptied in a wipe (TaskSupplier 4). */
    public final MessageCache screenState() {
        return this.messageCache;
    }
}
