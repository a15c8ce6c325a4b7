/*
 * The one activity: the UI is built in code. Its root frame holds the shell (a vertical layout
 * whose content frame shows one screen at a time, over the tab bar) with the call host and,
 * once the licence gate is passed, the lock host laid over it. screen says which screen shows; onAppStateChanged shows the one the
 * app's phase calls for: the activation (licence key) screen until a licence is accepted, then the
 * lock screen while the app is locked, then the chats. Back goes one step inside a flow and
 * home from a tab; the tab bar switches between Chats, Contacts and You.
 */
package app.ghostline.chat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ActionDispatcher;
import app.core.ActionHandler;
import app.core.ActivityHelpers;
import app.core.ApplyTask;
import app.core.AddContactView;
import app.core.AppBroadcastReceiver;
import app.core.AppHub;
import app.core.AppPhase;
import app.core.AudioHost;
import app.core.BackInvokeCallback;
import app.core.BackgroundTask3;
import app.core.BootAction;
import app.core.CallController;
import app.core.CallController2;
import app.core.CallPhase2;
import app.core.CallScreenPresenter;
import app.core.CameraPermission;
import app.core.CallState3;
import app.core.CallState4;
import app.core.ChatHelpers2;
import app.core.ChatMediaController;
import app.core.ChatSessionController;
import app.core.ChatStateController;
import app.core.ChatViewFactory2;
import app.core.ContactsState;
import app.core.ConnectionPulseView;
import app.core.ConnectionView;
import app.core.ContentTask;
import app.core.NativeChatClient;
import app.core.Scheduler2;
import app.core.ChatOverlayController;
import app.core.ChatSheet;
import app.core.ChatStore;
import app.core.DispatchFunction2;
import app.core.ChatViewFactory;
import app.core.ChatsScreen;
import app.core.ContactView;
import app.core.ContactsScreen;
import app.core.ConversationScreen;
import app.core.FirstStartState;
import app.core.FocusGuard;
import app.core.GhostTask;
import app.core.GroupView;
import app.core.KeyScreenVariant;
import app.core.LicenceScreen;
import app.core.LockController;
import app.core.LockDelay;
import app.core.LockRecord;
import app.core.LockScreenController;
import app.core.LockSetupStep;
import app.core.MainAction;
import app.core.MainActionSupplier;
import app.core.MessageActionController;
import app.core.MessageMenuController;
import app.core.SensorValueSupplier;
import app.core.SessionController;
import app.core.MainActivityAction;
import app.core.MainActivityAction2;
import app.core.MainTab;
import app.core.MicPermissionState;
import app.core.MediaSettingsScreen;
import app.core.PermissionHelper;
import app.core.QrScanPanel;
import app.core.RetryGate;
import app.core.Screen;
import app.core.ScreenBinder;
import app.core.ScreenBuilder;
import app.core.SecurityScreen;
import app.core.StateSupplier;
import app.core.SwipeSheetController;
import app.core.TunnelTask;
import app.core.SettingsCallback;
import app.core.StatusController;
import app.core.TapCall;
import app.core.TapVideoCall;
import app.core.UnlockVault;
import app.core.ViewUtils;
import app.core.WayRef;
import app.core.YouPage;

import kotlin.Unit;

public final class MainActivity extends Activity {
    /** MainActivity's one static; callers read it only to load the class's statics. */
    public static int DEFAULT_MODE;

    public GhostApp ghostApp;
    public LinearLayout shellLayout;
    public FrameLayout contentFrame;
    public Screen screen = Screen.ACTIVATION;
    /** The screen that back leads to from a connection flow: CHATS or CONVERSATION. */
    public Screen homeScreen = Screen.CHATS;
    public boolean lockActive;
    /** The app lock's state at the lock host's last refresh (afterLockRefresh). */
    private boolean appLocked;
    public boolean conversationOpen;
    /** The open contact page was opened from the Contacts tab: back goes to the contacts. */
    public boolean contactFromContacts;
    /** The open chat was opened from a contact page (its Message): back goes to that page. */
    public boolean chatFromContact;
    /** The open chat is a waiting request's, opened from the add screen's waiting row: back goes to that screen. */
    public boolean chatFromAdd;
    /** The requests were opened from the add screen (its requests row): back goes to that screen. */
    public boolean requestsFromAdd;
    /** The safety words were opened from a contact page (its Verify): back goes to that page. */
    public boolean safetyFromContact;
    /** The tab the tab bar marks; the pages opened from it (Add contact, the QR, Pictures) go back to it. */
    public MainTab tab = MainTab.CHATS;
    public boolean returnToSafety;
    public boolean paused;
    public boolean resumed;
    public boolean pendingRoute;
    /** The call state the screens were last refreshed for. */
    public CallState3 statsStore;
    /** The lock screen's variant: the keypad of a call, or the plain one. */
    public KeyScreenVariant keyScreen = KeyScreenVariant.SECONDARY;

    /** The activation (licence key) screen. */
    public LicenceScreen licenceScreen;
    public LockScreenController appLockHost;
    public CallScreenPresenter callHost;
    /** Keeps the keyboard off the screens while the call screen shows (over a FocusGuard). */
    public AudioHost callKeyboard;
    /** Keeps the chats search bar's visibility across a reset of the screens (retryClaimed). */
    public final RetryGate transitionFlags = new RetryGate();
    /** The screens' binder over the chat controller; null until the chats show. */
    public ScreenBinder session;
    /** The tab bar (Chats, Contacts, You) under the content frame. */
    public ScreenBuilder navBar;
    public ChatsScreen chatListScreen;
    public ConversationScreen conversationScreen;
    public YouPage youScreen;
    public AddContactView addScreen;
    public ContactsScreen safetyScreen;
    public ContactsScreen contactsScreen;
    public ContactView contactScreen;
    public ChatSheet newChatScreen;
    public MediaSettingsScreen picturesScreen;
    public ChatViewFactory requestsScreen;
    public QrScanPanel fingerprintScan;
    /** The connection screen; ConnectionOpenListener builds it. */
    public ConnectionView connectionPanel;
    private PermissionHelper permissions;
    public View activationView;
    public View activationPanel;
    public View failureView;
    public View lockPanel;
    public Object scratchKitA;
    public Object scratchKitB;

    /**
     * Builds the shell (root frame, content frame, call host), hands the app the hooks
     * that show its state, registers back, and shows the screen the phase calls for. A first
     * start begins the boot.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GhostApp app = (GhostApp) getApplication();
        this.ghostApp = app;
        FrameLayout root = new FrameLayout(this);
        LinearLayout shell = new LinearLayout(this);
        shell.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        shell.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        root.addView(shell, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.shellLayout = shell;
        this.contentFrame = content;
        setContentView(root);
        ActivityHelpers.disableRecentsScreenshot(this);
        // Block screenshots is always on (its row's switch is on and fixed): the window is secure.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            ActivityHelpers.registerBackCallback(getOnBackInvokedDispatcher(), new BackInvokeCallback(this));
        }
        this.callHost = new CallScreenPresenter(this, app, new AppHub(this), root, new MainActionSupplier(this, 0), new MainActionSupplier(this, 29), new MainActionSupplier(this, 21), new MainActionSupplier(this, 22));
        this.callKeyboard = new AudioHost(new FocusGuard(this, content, shell));
        this.callHost.keyboard = this.callKeyboard;
        // The call screen's minimize sends the app to the back while the call goes on.
        this.callHost.dismissAction = new MainActionSupplier(this, 23);
        // The call host asks for the microphone (7301) and the camera (7302) through this activity.
        CallController calls = app.callManager();
        calls.activity = this;
        calls.frontRing = new ActionDispatcher(6);
        calls.backRing = new ActionDispatcher(5);
        app.mainAction = () -> runOnUiThread(new MainActivityAction2(this, 0));
        app.screensTask = new MainActionSupplier(this, 26);
        // The screens that show the update (the You page's updates row, the chats' update card)
        // follow the installer's, the downloader's and the check's state (MainActionSupplier 16:
        // after a check, and when the check's status timer clears its word).
        app.updateChecker.pendingJob = app.updateInstaller.listener = app.pieceDownloader.changeListener = new MainActionSupplier(this, 16);
        ViewUtils.settingsStore = new ApplyTask(app, this, new MainActivityAction(this, 1), 5);
        onAppStateChanged();
        if (app.phase == AppPhase.NEEDS_ACTIVATION) {
            new BootAction(new UnlockVault(new AppHub(this)), 0).get();
        }
        answerFromNotice(getIntent());
    }

    /** The ring notice's Answer opens this activity again (singleTask). */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        answerFromNotice(intent);
    }

    /** The ring notice's Answer (CallNotifier's CALL_ANSWER) answers the ringing call. */
    private void answerFromNotice(Intent intent) {
        if (intent != null && "app.ghostline.chat.CALL_ANSWER".equals(intent.getAction())) {
            this.ghostApp.callController().applyEvent(app.core.CallAction3.ANSWER);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        this.paused = false;
        this.ghostApp.inForeground = true;
        this.ghostApp.followTunnel();
        setLockActive(true);
        setAnimationsActive();
        // Back in front (from the install-sources settings, or with an install's confirmation
        // parked), the installer goes on; an update waiting in the cache starts by itself.
        this.ghostApp.updateInstaller.resumePending();
        this.ghostApp.updateInstaller.maybeStart();
    }

    /**
     * Open in front (resumed and unlocked), every 15 s the chats reconnect and a one-time code that
     * is out is polled (the pending loop: ActionTask7 27 over AppStateProvider 10); else it ends
     * (CleanupTask 13). Coming to the open app (a resume, an unlock) starts it and clears the app's
     * notices: the new-message and request notices (CleanupTask 11, the timers' cancelAll). The lock
     * host's refreshes (afterLockRefresh) and onPause follow it.
     */
    private void followPendingLoop() {
        app.core.PendingQueue pending = (app.core.PendingQueue) this.ghostApp.pendingState.getValue();
        if (!this.resumed || this.ghostApp.isLocked()) {
            new app.core.CleanupTask(this.ghostApp, 13).get();
        } else if (!pending.done) {
            new app.core.CleanupTask(this.ghostApp, 11).get();
            pending.done = true;
            pending.result = pending.source.schedule(15000L, new app.core.ActionTask7(pending, 27));
        }
    }

    /**
     * The lock host's active flag follows the activity's foreground: the idle timeout and shake
     * detection run only while it shows (updateView re-arms both).
     */
    private void setLockActive(boolean active) {
        LockScreenController lock = this.appLockHost;
        if (lock != null) {
            lock.active = active;
            lock.updateView();
        }
    }

    /**
     * The chats' and contacts' headers' pulses breathe while the activity is resumed; the
     * connection screen's dial runs its frames while that screen shows in the resumed activity.
     */
    private void setAnimationsActive() {
        if (this.chatListScreen != null) {
            ((ConnectionPulseView) this.chatListScreen.header.content).setActive(this.resumed);
        }
        if (this.contactsScreen != null) {
            ((ConnectionPulseView) ((ScreenBuilder) this.contactsScreen.toolbar).content).setActive(this.resumed);
        }
        if (this.connectionPanel != null) {
            this.connectionPanel.haloView.setActive(this.resumed && this.screen == Screen.CONNECTION);
        }
    }

    /** Refreshes the call screen, which reads the keyguard, when the keyguard goes away (kind 1). */
    private final AppBroadcastReceiver keyguardReceiver = new AppBroadcastReceiver(this, 1);

    /**
     * While the activity is visible, the device's unlock (USER_PRESENT) refreshes the call screen.
     * Back in front after it left it (onStop), this activity again or a new one: with Lock after
     * "Immediately" the app locks, as the other choices lock on their return once their grace has
     * run out (LockController.getRetryDelay gives no delay for it), whatever rang meanwhile; not
     * while the call or the recording that ran as it left still runs (busyWith).
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(this.keyguardReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        GhostApp app = this.ghostApp;
        if (app.leftFront && this.appLockHost != null) {
            LockController lock = app.lockController();
            LockRecord record = lock.vaultStore.loadData();
            if (record != null && record.lockAfter == LockDelay.IMMEDIATELY && lock.isUnlockBlocked(record)
                    && !lock.locked && (app.leftBusy == null || !app.leftBusy.equals(busyWith()))) {
                app.onLocked();
            }
        }
    }

    /**
     * Leaving the front: a configuration change is no leave, nor the picture picker that the open
     * chat started (pickImage); the next onStart reads it.
     */
    @Override
    protected void onStop() {
        this.ghostApp.leftFront = !isChangingConfigurations() && !this.pickingImage;
        this.ghostApp.leftBusy = busyWith();
        unregisterReceiver(this.keyguardReceiver);
        super.onStop();
    }

    /**
     * What keeps the app busy (LockScreenController.isBusy), named so that a return knows the same
     * one again: the call by its number (CallController2.callsBegun), else the recording by
     * VoiceRecorder.generation (which the reset that stops a take moves on; none starts while
     * away); null while nothing does.
     */
    private Object busyWith() {
        if (this.appLockHost == null || !this.appLockHost.isBusy()) {
            return null;
        }
        CallController2 calls = this.ghostApp.callController();
        return calls.session.state != CallPhase2.IDLE ? "call " + calls.callsBegun
                : "recording " + ChatHelpers2.voiceController.recorder.generation;
    }

    /** Any touch or key counts as activity for the lock's idle timeout. */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LockScreenController lock = this.appLockHost;
        if (lock != null) {
            lock.onUserActivity();
        }
    }

    @Override
    protected void onPause() {
        this.resumed = false;
        this.paused = true;
        this.ghostApp.inForeground = false;
        setLockActive(false);
        setAnimationsActive();
        followPendingLoop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (this.ghostApp.screensTask != null && this.ghostApp.screensTask.activity == this) {
            this.ghostApp.mainAction = null;
            this.ghostApp.screensTask = null;
            this.ghostApp.updateChecker.pendingJob = this.ghostApp.updateInstaller.listener = this.ghostApp.pieceDownloader.changeListener = null;
        }
        CallController calls = this.ghostApp.callManager();
        if (calls.activity == this) {
            calls.activity = null;
            this.ghostApp.callController().refreshTask = null;
        }
        super.onDestroy();
    }

    /** The answers to the asks of the call host (the microphone, 7301, and the camera, 7302), the chat's camera (7302) and the QR scan (8301). */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 7301) {
            this.ghostApp.callController().post(new MicPermissionState(granted));
        } else if (requestCode == 7302) {
            this.ghostApp.callController().post(new CameraPermission(granted));
            // The chat camera's Allow asked too: a refusal is remembered, and the sheet opens the
            // camera, asks again or says why it cannot.
            app.core.CameraController camera = ViewUtils.cameraController;
            if (camera != null && camera.state.stage == app.core.CaptureSheetState.ASKING) {
                camera.cameraOffRequested = !granted;
                camera.openForPermission();
            }
        } else if (requestCode == 8301 && this.fingerprintScan != null && this.fingerprintScan.state.pending == app.core.CameraPermissionState.ASKING) {
            // The QR scan's Allow: it scans, or says the camera was refused.
            this.fingerprintScan.state.pending = granted ? app.core.CameraPermissionState.SCANNING : app.core.CameraPermissionState.DENIED;
            this.fingerprintScan.renderStep();
        }
    }

    /**
     * Shows the screen the app's phase calls for: the licence key screen until the licence is
     * accepted, the failure text when the boot failed, the lock screen while the app is locked,
     * and the chats once it is open.
     */
    public final void onAppStateChanged() {
        GhostApp app = this.ghostApp;
        switch (app.phase) {
            case NEEDS_ACTIVATION:
            case NEEDS_LICENCE:
            case FIRST_START:
            case STARTING:
                showLicence();
                return;
            case FAILED:
                showFailure();
                return;
            default:
                ensureLockHost();
                this.appLockHost.updateView();
                updateLockScreen();
                if (!this.lockActive) {
                    prepareChats();
                    if (this.pendingRoute || this.screen == Screen.ACTIVATION || this.screen == Screen.FIRST_START) {
                        this.pendingRoute = false;
                        // The chats open (BootAction 1): a sync, and the own Ghost ID for the You page.
                        new BootAction(new UnlockVault(new AppHub(this)), 1).get();
                        showChats();
                    }
                }
        }
    }

    /**
     * The lock host over the shell, built once the licence gate is passed (it opens the unlock
     * keys): abort sends the app to the back, finish shows the screen the phase calls for.
     */
    private void ensureLockHost() {
        if (this.appLockHost == null) {
            this.appLockHost = new LockScreenController(this, this.ghostApp, new AppHub(this), (FrameLayout) this.shellLayout.getParent(), this.shellLayout, new MainActionSupplier(this, 23), new MainActionSupplier(this, 9));
            this.appLockHost.active = this.resumed;
            // A shake's erase result goes to the chats (ActionHandler 10, run by CallbackRouter 9).
            this.appLockHost.actionHandler = new ActionHandler(this, 10);
            // After every call event the call screen, the lock host and the call rows follow.
            this.ghostApp.callController().refreshTask = new MainActivityAction(this, 3);
            // After each refresh of the lock host the call screen follows it (MainActionSupplier 24).
            this.appLockHost.callback = () -> {
                afterLockRefresh();
                return new MainActionSupplier(this, 24).get();
            };
        }
    }

    /**
     * After each refresh of the lock host (its callback): the tab bar follows the lock, and once
     * the lock opens (a password set, an unlock) the chats show, also over a group's page that the lock emptied.
     */
    private void afterLockRefresh() {
        // An unlock spreads as a lock does (AppActionTask 0): the chat media and sessions resume, and
        // the missed calls load again as at the start (those given up while the identity was closed).
        boolean locked = this.ghostApp.isLocked();
        if (this.appLocked && !locked) {
            this.ghostApp.mainHandler().post(new app.core.AppActionTask(this.ghostApp, 0));
            if (this.session != null) {
                StatusController.scheduleRefresh(this.session.sound);
            }
        }
        this.appLocked = locked;
        followPendingLoop();
        followReading();
        updateLockScreen();
        if (!this.lockActive) {
            prepareChats();
            // A group's page that the lock's teardown emptied (GroupView.resetAll) gives way to the chats too.
            if (this.pendingRoute || this.screen == Screen.ACTIVATION || this.screen == Screen.FIRST_START
                    || this.screen == Screen.GROUP && this.session.alarms.rootLayout.getChildCount() == 0) {
                this.pendingRoute = false;
                new BootAction(new UnlockVault(new AppHub(this)), 1).get();
                showChats();
            }
        }
        applySystemBarColors();
    }

    /**
     * Texts and calls mark the open chat read and seen (ChatSessionController.autoMarkRead: TaskRunner's
     * sync, each load of it (DeferredTask4 1), ChatJob 30) only while its conversation shows in the app in front,
     * unlocked and covered by no lock-host page (a notice, security); shown again (the return, the
     * password, the page's OK), it and its call rows load, which marks read and seen what came meanwhile.
     */
    private boolean reading() {
        return this.screen == Screen.CONVERSATION && this.resumed && !this.ghostApp.isLocked() && !this.appLockHost.isLocked();
    }

    private void followReading() {
        ChatSessionController chats = this.ghostApp.chatSession;
        if (chats != null && chats.autoMarkRead != reading()) {
            chats.autoMarkRead = reading();
            String open = chats.selectedChatIdOrNull();
            if (chats.autoMarkRead && open != null) {
                chats.loadChatAsync(open);
                this.session.sound.enqueue(open);
            }
        }
    }

    /** The activation screen over the first start's state, which renders each licence step. */
    private void showLicence() {
        SecurityScreen state = this.ghostApp.createSecurityScreen();
        LicenceScreen licence = this.licenceScreen;
        if (licence == null) {
            licence = new LicenceScreen(new AppHub(this), new ActionHandler(this, 0), new MainActionSupplier(this, 6), new MainActionSupplier(this, 7), new MainActionSupplier(this, 8));
            this.licenceScreen = licence;
            state.newChatProvider = new BackgroundTask3(this, licence, state, 2);
        }
        this.screen = Screen.FIRST_START;
        licence.render((FirstStartState) state.licenceState);
        showView(licence.scrollView, false);
    }

    /** The boot's failure, in words. */
    private void showFailure() {
        TextView text = new TextView(this);
        Object failure = this.ghostApp.loadFailure;
        text.setText(failure instanceof app.core.TextFailure ? ((app.core.TextFailure) failure).text : getString(R.string.app_name));
        text.setTextColor(getColor(R.color.text));
        this.failureView = text;
        this.screen = Screen.ACTIVATION;
        showView(text, false);
    }

    /** Builds the screens' binder over the chat controller and the tab bar under the content frame, and starts the line service. */
    public final void prepareChats() {
        if (this.session != null) {
            return;
        }
        ChatSessionController chats = this.ghostApp.createController();
        ScreenBinder binder = new ScreenBinder(new AppHub(this), chats, this);
        // The open chat's media and the groups' screens over the app's group session.
        binder.notifier = this.ghostApp.mediaController;
        // The attach button's picture action: the camera sheet (gallery or camera) over the open chat.
        this.ghostApp.mediaController.settings.session = new MainActivityAction(this, 2);
        // The in-chat camera (its sheet, preview and shutter over the open chat): the still-camera
        // stack of GhostApp (AppStateSupplier 1), this chat's media, and this activity's gallery
        // pick (ActionDispatcher 7) and camera ask (ActionDispatcher 8).
        ViewUtils.cameraController = new app.core.CameraController(new app.core.AppStateSupplier(this.ghostApp, 1), this.ghostApp.mediaController,
                new ScreenBuilder(this, this.ghostApp, new ActionDispatcher(7), new ActionDispatcher(8)), new Scheduler2());
        // The open chat's pictures: the media-row builder draws them, and each change of the media state redraws the screen.
        app.core.Callback redraw = () -> runOnUiThread(this::refresh);
        this.ghostApp.mediaController.listener = redraw;
        // Its chat's notes not yet played (op 161) and a note played (op 160, by its player) go over its media store.
        this.ghostApp.mediaController.remoteService = this.ghostApp.mediaController.mediaStore;
        binder.keyStore = new ScreenBuilder(binder, this.ghostApp.mediaController, redraw);
        // A loaded group thread redraws the group screen on the main thread.
        this.ghostApp.sessionController.callSession = new MainActivityAction(this, 21);
        // An open group deleted or gone from the list leaves its screen as back leaves it (for the chats).
        this.ghostApp.sessionController.connection = new MainActivityAction(this, 8);
        // The plus menu: new chat (the picker below), add contact, new group; jumps when animations are off.
        binder.renderer = new SwipeSheetController(this::openGroups, new MainActivityAction(this, 17), new MainActivityAction(this, 22), new TunnelTask(binder, 1));
        // The new-chat picker: a picked contact opens its chat, the empty list's button adds one.
        ChatSheet picker = new ChatSheet(new StateSupplier(chats, 15), new ActionHandler(this, 9), new MainActivityAction(this, 17), this::showNewChat);
        picker.slot = (app.core.functions.Supplier) this::renderNewChat;
        binder.timers = picker;
        // The contact screens' store: the native client, whose removals and chat deletions make the media controller forget the chat (GhostTask 27, 28).
        AppHub contactStore = new AppHub(new UnlockVault(new NativeChatClient(6), new GhostTask(this.ghostApp, 27), new GhostTask(this.ghostApp, 27)), new GhostTask(this.ghostApp, 28), 0);
        binder.ticker = new ChatStateController(new NativeChatClient(6), contactStore, chats, this.ghostApp.taskExecutor(), new Scheduler2());
        binder.prefs = new ChatViewFactory2(binder, binder.ticker);
        // The contact screens' state (their sheets and notices) redraws the showing screen as it changes.
        binder.ticker.view = binder;
        // A contact's remove sheet names the groups it shares with this phone (ActionHandler 8: op 187).
        binder.ticker.job = new ActionHandler(this, 8);
        // The call history (a chat's call rows, the missed calls by peer, the call-silence flag):
        // missed calls go to the chat controller's status map, a change redraws the screen that shows
        // (MainActivityAction 21: the You page, the open chat's call rows).
        StatusController calls = new StatusController(new NativeChatClient(3), this.ghostApp.taskExecutor());
        calls.sink = new SettingsCallback(chats, 4);
        calls.onChange = new MainActivityAction(this, 21);
        binder.sound = calls;
        // Each batch of call events reloads the missed calls and the call rows of the chat that shows
        // (chats' selection, while its texts are read: reading); a lost call reloads its peer's call rows.
        this.ghostApp.callController().deferredAction = new app.core.ChatJob(calls, chats, this, 30);
        this.ghostApp.callController().missedCallNotifier = new app.core.ActionCallback(binder, 0);
        StatusController.scheduleRefresh(calls);
        // Key-change claims: fetched after each sync (op 66), shown on their peer's chat while the phone,
        // the app and the call allow it (LambdaTask 1); a change or a decision applies the chats again (a chat
        // whose claim waits has a row) and redraws the screen (MainAction 15).
        app.core.PendingRequests claims = new app.core.PendingRequests(new NativeChatClient(6), null, this.ghostApp.taskExecutor(),
                new app.core.LambdaTask(getSystemService(android.app.KeyguardManager.class), this.ghostApp, new MainAction(this, 0), new MainActivityAction(this, 1), 1));
        claims.listener = new MainAction(this, 15);
        // After a decision (keep or accept) the peer's safety words held load again and the chats sync (ChatActionHandler 6).
        claims.callback = new app.core.ChatActionHandler(new app.core.ActionCallback(binder, 1), chats, 6);
        binder.vibrator = claims;
        chats.keyRotation = new app.core.ClaimsTask(claims, 0);
        this.session = binder;
        ScreenBuilder tabs = new ScreenBuilder(binder, 0);
        this.navBar = tabs;
        this.shellLayout.addView((LinearLayout) tabs.content);
        chats.listeners.add(new MainActivityAction(this, 19));
        // The erase line's while ending (the store's TaskRunner4 25) redraws the chats list as well.
        binder.store.state = new MainActivityAction(this, 19);
        // A request cancelled from its chat leaves that chat for the chats, which say so (MainAction 6).
        chats.pendingJob = new MainAction(this, 6);
        // The contacts' names (op 193) reach the chats with each load of the contacts' details.
        chats.contactNames = new MainActivityAction(this, 14);
        // The other screens that show the chat controller's state follow it too (the chats list has its own listener).
        chats.listeners.add(() -> {
            if (this.screen != Screen.CHATS) {
                refresh();
            }
            return kotlin.Unit.INSTANCE;
        });
        // The message menu (reply, copy, edit, delete) of the open chat; copy goes to the clipboard.
        MessageActionController actions = new MessageActionController(new NativeChatClient(4), chats, chats.backgroundExecutor, new SensorValueSupplier(10), text -> {
            copyToClipboard((String) text);
            return Unit.INSTANCE;
        }, new MainAction(this, 0));
        // Its menu, sheets and notices show through the open chat's bind (resumeAfterLock, refresh).
        actions.listener = new MainAction(this, 1);
        binder.session = new MessageMenuController(binder, actions);
        // The chats' disappearing and view-once state: each load of a chat asks it for its timers.
        ChatStore timers = new ChatStore(new NativeChatClient(11), chats, chats.backgroundExecutor, new SensorValueSupplier(10), new Scheduler2());
        chats.store = timers;
        chats.clockListener = new DispatchFunction2(timers, 11);
        binder.scope = new ChatOverlayController(binder, timers, new MainAction(this, 1));
        // The read receipts (the Security hub's Privacy row): the chats' queue over the core's choice
        // (GhostApp's retryState), which loads it at once (ChatSyncTask 0); the receipt card is not joined here.
        app.core.PendingMessageQueue receipts = chats.retryState;
        receipts.executor.accept(new app.core.ChatSyncTask(receipts, 0));
        this.ghostApp.readReceipts = new ChatViewFactory(new AppHub(this), receipts, null);
        // The open chat's timer, which a picture's preview starts with (TunnelTask 3).
        ((app.core.ChatStateHelper) this.ghostApp.chatState.getValue()).cache = new app.core.TunnelTask(binder, 3);
        // The open app keeps its live line in the foreground service (started once the identity is ready).
        new MainActivityAction(this, 9).get();
    }

    /** The chats tab. */
    private void showChats() {
        ChatsScreen chats = this.chatListScreen;
        if (chats == null) {
            chats = new ChatsScreen(this.session, this.transitionFlags.retryClaimed);
            this.chatListScreen = chats;
        }
        this.screen = Screen.CHATS;
        this.homeScreen = Screen.CHATS;
        this.conversationOpen = false;
        // The groups' view stays on: the chats list merges the groups' rows through it, and their list loads again.
        if (this.session.alarms == null) {
            this.session.alarms = new GroupView(this.session, this.ghostApp.sessionController);
        }
        this.ghostApp.sessionController.scheduleRefresh();
        this.navBar.selectTab(MainTab.CHATS);
        this.tab = MainTab.CHATS;
        showView(chats.root, false);
        chats.refreshRows();
    }

    /** The new-chat screen over the picker (ScreenBinder.timers): the contacts to start a chat with. */
    public final Object showNewChat() {
        ChatSheet sheet = this.newChatScreen;
        if (sheet == null) {
            sheet = new ChatSheet(this.session, this.session.timers);
            this.newChatScreen = sheet;
        }
        this.screen = Screen.NEW_CHAT;
        showView((View) sheet.container, false);
        sheet.render();
        return kotlin.Unit.INSTANCE;
    }

    /** The picker's state changed (its query): the new-chat screen shows it while it is open. */
    private Object renderNewChat() {
        if (this.screen == Screen.NEW_CHAT && this.newChatScreen != null) {
            this.newChatScreen.render();
        }
        return kotlin.Unit.INSTANCE;
    }

    /** The Chats tab. */
    public final void runPrimaryAction() {
        showChats();
    }

    /** The Contacts tab. */
    public final void runSecondaryAction() {
        ContactsScreen contacts = this.contactsScreen;
        if (contacts == null) {
            contacts = new ContactsScreen(this.session, this.session.ticker, this.session.prefs, peer -> openContact((String) peer));
            this.contactsScreen = contacts;
        }
        this.screen = Screen.CONTACTS;
        // A tab tapped is back's new root, as the Chats tab is (showChats).
        this.homeScreen = Screen.CHATS;
        this.navBar.selectTab(MainTab.CONTACTS);
        this.tab = MainTab.CONTACTS;
        showView(contacts.root, false);
        contacts.bind();
    }

    /** The You tab. */
    public final void runTertiaryAction() {
        YouPage you = this.youScreen;
        if (you == null) {
            you = new YouPage(this.session, new MainActivityAction(this, 15), new MainActivityAction(this, 5), new MainActivityAction(this, 6));
            this.youScreen = you;
        }
        this.screen = Screen.YOU;
        this.homeScreen = Screen.CHATS;
        this.navBar.selectTab(MainTab.YOU);
        this.tab = MainTab.YOU;
        showView(you.root, false);
        you.render();
    }

    /** Opens the chat with peer. */
    public final void openConversation(String peer) {
        prepareChats();
        this.ghostApp.createController().selectChat(peer);
        // The chat's disappearing timer and its messages' timers load for the open chat.
        this.session.scope.burnController.setMessage(peer);
        // The chat media controller follows the open chat: its pictures load for it.
        ChatMediaController media = this.ghostApp.mediaController;
        if (media != null && !peer.equals(media.chatId)) {
            media.leaveChat();
            media.chatId = peer;
            // Its state names the chat it is of (as the lock's reset keeps it), which the camera follows.
            media.setState(new app.core.MediaState(peer, null, media.mediaState.settings, 766));
            media.resume();
        }
        ConversationScreen conversation = this.conversationScreen;
        if (conversation == null) {
            conversation = new ConversationScreen(this.session);
            this.conversationScreen = conversation;
        }
        this.chatFromContact = this.screen == Screen.CONTACT;
        this.chatFromAdd = false;
        this.screen = Screen.CONVERSATION;
        this.homeScreen = Screen.CONVERSATION;
        this.conversationOpen = true;
        // The chat's call rows load in the background (StoreStringTask).
        this.session.sound.enqueue(peer);
        showView(conversation.root, false);
        conversation.bindConversation();
    }

    /** Opens the contact page of peer. */
    public final void openContact(String peer) {
        prepareChats();
        // A group's row of the chats (ChatOpener 0) hands its key here: the group's thread opens.
        for (Object group : this.ghostApp.sessionController.pendingItems) {
            if (((app.core.GroupRowLook) group).key.equals(peer)) {
                this.screen = Screen.GROUP;
                showView(this.session.alarms.rootLayout, false);
                this.session.alarms.openThread(peer);
                return;
            }
        }
        ChatStateController sheet = this.session.ticker;
        this.contactFromContacts = this.screen == Screen.CONTACTS;
        sheet.setState(ContactsState.copy(sheet.state, null, peer, null, false, 29));
        ContactView contact = this.contactScreen;
        if (contact == null) {
            contact = new ContactView(this.session, sheet, this.session.prefs, new ActionHandler(this, 6), new MainActivityAction(this, 8));
            this.contactScreen = contact;
        }
        this.screen = Screen.CONTACT;
        showView((View) contact.frame, false);
        contact.renderContact();
    }

    /** The add-contact screen. */
    public final void showAddScreen() {
        prepareChats();
        AddContactView add = this.addScreen;
        if (add == null) {
            add = new AddContactView(this.session);
            this.addScreen = add;
        }
        add.method = null;
        this.screen = Screen.ADD;
        showView(add.container, false);
        add.render();
    }

    /** The add screen on its QR way: this app's own code to show. */
    public final void showMyQr() {
        showAddScreen();
        this.addScreen.method = WayRef.QR;
        this.addScreen.render();
    }

    /** The contact requests. */
    public final void showRequests() {
        prepareChats();
        ChatViewFactory requests = this.requestsScreen;
        if (requests == null) {
            requests = new ChatViewFactory(this.session, 12);
            this.requestsScreen = requests;
        }
        this.requestsFromAdd = this.screen == Screen.ADD;
        this.screen = Screen.REQUESTS;
        showView((View) requests.state, false);
        requests.renderRequests();
    }

    /** The safety words of peer: loaded in the background, then shown to compare. */
    public final void openSafety(String peer) {
        prepareChats();
        ChatSessionController chats = this.ghostApp.createController();
        chats.backgroundExecutor.accept(new ContentTask(chats, peer, 5));
        ContactsScreen safety = new ContactsScreen(this.session);
        this.safetyScreen = safety;
        this.safetyFromContact = this.screen == Screen.CONTACT;
        this.screen = Screen.SAFETY;
        showView(safety.listContainer, false);
        safety.bind();
    }

    /** The call button of a chat or contact row: starts a voice call with the peer. */
    public final void sendTextMessage(String peer) {
        this.ghostApp.callController().applyEvent(new TapCall(peer));
    }

    /** The video call button of a chat: starts a video call with the peer. */
    public final void sendOutgoingText(String peer) {
        this.ghostApp.callController().applyEvent(new TapVideoCall(peer));
    }

    /** Calls the peer of the open chat from its PQ sheet (a voice call). */
    public final void startWithPeer(String peer) {
        this.ghostApp.callController().applyEvent(new TapCall(peer));
    }

    /** Refreshes the screen that shows. */
    public final void refresh() {
        if (this.screen == Screen.CHATS && this.chatListScreen != null) {
            this.chatListScreen.refreshRows();
        } else if (this.screen == Screen.YOU && this.youScreen != null) {
            this.youScreen.render();
        } else if (this.screen == Screen.ADD && this.addScreen != null) {
            this.addScreen.render();
        } else if (this.screen == Screen.CONTACTS && this.contactsScreen != null) {
            this.contactsScreen.bind();
        } else if (this.screen == Screen.REQUESTS && this.requestsScreen != null) {
            this.requestsScreen.renderRequests();
        } else if (this.screen == Screen.CONTACT && this.session.ticker.state.open == null) {
            // The open contact is gone (removed on its page): the contacts list shows, with its notice.
            runSecondaryAction();
        } else if (this.screen == Screen.CONTACT && this.contactScreen != null) {
            this.contactScreen.renderContact();
        } else if (this.screen == Screen.SAFETY && this.safetyScreen != null) {
            this.safetyScreen.bind();
        } else if (this.screen == Screen.PICTURES && this.picturesScreen != null) {
            this.picturesScreen.refresh();
        } else if (this.screen == Screen.CONVERSATION && this.conversationScreen != null) {
            this.conversationScreen.bindConversation();
        }
    }

    /**
     * New group: the groups' view (create, thread, info), which the chats keep for their group rows;
     * while a group thread shows, the call host builds no idle call screen (MainActionSupplier 0).
     */
    public final Object openGroups() {
        if (this.session.alarms == null) {
            this.session.alarms = new GroupView(this.session, this.ghostApp.sessionController);
        }
        return new MainActivityAction(this, 23).get();
    }

    /** The group screen (create, thread or info) draws its session's state again. */
    public final void renderGroup() {
        if (this.session != null && this.session.alarms != null) {
            this.session.alarms.renderMode();
        }
    }

    /**
     * Re-arms the lock's timeout after the user acted on a screen; while the connection screen
     * shows, it reads the line again each second (MainAction 7).
     */
    public final void updateRefreshTimer() {
        this.appLockHost.scheduleTimeout();
        this.ghostApp.mainHandler().removeCallbacks(this.connectionTick);
        if (this.screen == Screen.CONNECTION) {
            this.ghostApp.mainHandler().postDelayed(this.connectionTick, 1000L);
        }
    }

    private final Runnable connectionTick = new Runnable() {
        @Override
        public void run() {
            new MainAction(MainActivity.this, 7).get();
            if (MainActivity.this.screen == Screen.CONNECTION && !isDestroyed()) {
                MainActivity.this.ghostApp.mainHandler().postDelayed(this, 1000L);
            }
        }
    };

    /** A full-size view joined the layout: the window insets are applied to it again. */
    public final void onLayoutChanged() {
        this.contentFrame.requestApplyInsets();
    }

    /** Colours the status and navigation bars for the screen that shows. */
    public final void applySystemBarColors() {
        int bars = getColor(this.screen == Screen.FIRST_START || this.screen == Screen.ACTIVATION ? R.color.dome_ground : R.color.background);
        getWindow().setStatusBarColor(bars);
        getWindow().setNavigationBarColor(this.navBar != null && !this.lockActive ? getColor(R.color.bar_fill) : bars);
    }

    /**
     * The You page's security row: the lock host opens its security settings (its security flag
     * keeps that step until back clears it).
     */
    public final void askNotificationPermission() {
        this.appLockHost.security = true;
        this.appLockHost.hostState.first = LockSetupStep.SECURITY;
        this.appLockHost.updateView();
    }

    /** The You page's pictures row: the storage the chats' pictures take, and their removal. */
    public final void openStorageSettings() {
        MediaSettingsScreen pictures = new MediaSettingsScreen(this.session, this.ghostApp.mediaController, this.session.keyStore);
        this.picturesScreen = pictures;
        this.screen = Screen.PICTURES;
        showView((View) pictures.root, false);
        pictures.refresh();
        // The stored pictures' size loads in the background; the screen redraws when it is in.
        this.ghostApp.mediaController.dispatcher.accept(new app.core.ChatActionTask4(this.ghostApp.mediaController, 2));
    }

    /** This activity for the screens that ask the system for its services. */
    public final AppHub systemInfo() {
        return new AppHub(this);
    }

    /** Asks the permissions of the chats screen's cards (notifications, battery), once per activity. */
    public final PermissionHelper permissionHelper() {
        PermissionHelper helper = this.permissions;
        if (helper == null) {
            helper = new PermissionHelper(this);
            this.permissions = helper;
        }
        return helper;
    }

    /**
     * Back: the lock host and the call host take it first, then what lies open over the screen,
     * then a flow goes one step back (a contact opened from the Contacts tab to the contacts, a chat
     * or the safety words opened from a contact page to that page, the requests opened from the
     * add screen to it, a page opened from the Contacts or the You tab to that tab, a group's info
     * or a message's info to the group's thread), and from a tab home the app goes to the
     * background.
     */
    public final void handleBackPress() {
        // The lock host takes back unless a call screen shows over its page (Security, the check-up, ...).
        View callScreen = this.callHost.callOverlay != null ? this.callHost.callOverlay.root : this.callHost.callView;
        ViewGroup root = (ViewGroup) this.shellLayout.getParent();
        if (this.lockActive && (callScreen == null || root.getChildAt(root.getChildCount() - 1) != callScreen)) {
            if (!this.appLockHost.onBackPressed()) {
                moveTaskToBack(true);
            }
            return;
        }
        // A call screen shows: back closes a sheet on it, answers an ask Not now, or else taps its top
        // bar's ‹ (the task to the back during a call, the ended screen's close after it); the ring,
        // with no ‹, goes to the back as ‹ does. The page beneath stays as it is.
        View chevron = callScreen == null ? null : callScreen.findViewWithTag("call-minimize");
        app.core.CallScreenState call = this.callHost.lastState;
        if (callScreen != null && (chevron == null || call.sheet != null || call.ask != null)) {
            this.callHost.onAction(call.sheet != null ? app.core.ButtonKind.CLOSE_SHEET
                    : call.ask != null ? app.core.ButtonKind.NOT_NOW : app.core.ButtonKind.MINIMIZE);
            return;
        }
        if (chevron != null) {
            chevron.performClick();
            return;
        }
        if (closeOverlay()) {
            return;
        }
        switch (this.screen) {
            case CONTACT:
                if (this.contactFromContacts) {
                    runSecondaryAction();
                    return;
                }
                navigateBackward();
                return;
            case CHATS:
            case ACTIVATION:
            case FIRST_START:
                moveTaskToBack(true);
                return;
            case CONVERSATION:
                ChatSessionController chats = this.ghostApp.chatSession;
                if (chats != null) {
                    chats.close(this.conversationScreen.currentConversationId);
                }
                if (this.ghostApp.mediaController != null) {
                    this.ghostApp.mediaController.leaveChat();
                }
                if (this.chatFromAdd) {
                    showAddScreen();
                    return;
                }
                if (this.chatFromContact) {
                    this.homeScreen = Screen.CHATS;
                    showContactAgain();
                    return;
                }
                showChats();
                return;
            case REQUESTS:
                if (this.requestsFromAdd) {
                    showAddScreen();
                    return;
                }
                navigateBackward();
                return;
            case SAFETY:
                if (this.safetyFromContact) {
                    showContactAgain();
                    return;
                }
                navigateBackward();
                return;
            case CONNECTION:
                // The connection screen opened from a chat goes back to it (homeScreen); from a tab,
                // as the pages below.
                if (this.homeScreen == Screen.CONVERSATION) {
                    navigateBackward();
                    return;
                }
            case ADD:
            case PICTURES:
                // A page opened from the Contacts or the You tab (which stays marked) goes back to it.
                if (this.tab == MainTab.CONTACTS) {
                    runSecondaryAction();
                    return;
                }
                if (this.tab == MainTab.YOU) {
                    runTertiaryAction();
                    return;
                }
                navigateBackward();
                return;
            case GROUP:
                // A group's info or a message's info steps back to the group's thread.
                GroupView group = this.session.alarms;
                if ((group.mode == app.core.NavTarget.INFO || group.mode == app.core.NavTarget.MESSAGE_INFO) && group.store.pendingRequest != null) {
                    group.openThread(group.store.pendingRequest.handle);
                    return;
                }
                navigateBackward();
                return;
            default:
                navigateBackward();
        }
    }

    /**
     * What lies open over the screen takes back first and closes: the plus menu, the chat's attach
     * sheet, a message's menu, the chat media's viewer or asks, the disappearing-message sheet, a
     * contact sheet, a key claim's page, a group's sheets; on the You page its picker, then the page
     * that is open. True when one closed.
     */
    private boolean closeOverlay() {
        ScreenBinder binder = this.session;
        if (binder == null) {
            return false;
        }
        if (binder.renderer.isOpen()) {
            binder.renderer.requestClose();
            return true;
        }
        app.core.CameraController camera = ViewUtils.cameraController;
        if (camera != null && camera.state.stage == app.core.CaptureSheetState.SHEET) {
            camera.closeIfSheet();
            return true;
        }
        if (binder.session.state.state.sheet != null) {
            binder.session.state.clearPending();
            return true;
        }
        if (binder.keyStore.handleBack() || binder.scope.tryDismissBurnPrompt() || binder.ticker.retryIfSheet()) {
            return true;
        }
        if (this.screen == Screen.CONVERSATION && binder.vibrator.clearPending()) {
            // A key claim's decision page closes to its chat as its ‹ closes it (ClickHandler7 5).
            return true;
        }
        GroupView group = binder.alarms;
        if (this.screen == Screen.GROUP && group != null && group.store.transport != null) {
            // A group's remove, leave or delete sheet closes as a tap on its scrim closes it.
            new app.core.ClickHandler7(group.sheetHost, 17).onClick(null);
            return true;
        }
        if (this.screen == Screen.GROUP && group != null && (group.burnList.state.sheet != null || group.threadList.state.sheet != null)) {
            // A group's time sheet (its info page's or the new group's) closes as its Cancel closes it.
            (group.burnList.state.sheet != null ? group.burnList : group.threadList).closeSheet();
            return true;
        }
        YouPage you = this.youScreen;
        if (this.screen != Screen.YOU || you == null || (you.mode == null && !you.notifPickerOpen)) {
            return false;
        }
        if (you.notifPickerOpen) {
            you.notifPickerOpen = false;
        } else {
            // As the chat-name page's save closes it (SettingsAction 2).
            you.mode = null;
            you.chatNamePage = null;
            you.chatNameDraft = null;
        }
        you.render();
        return true;
    }

    /**
     * Back where the platform hands it to the activity (before API 33, or while the manifest does
     * not opt in to the registered callback): the same handling as the callback's.
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /** The contact page shows again (its state still names the contact), back from its chat or its safety words. */
    private void showContactAgain() {
        this.screen = Screen.CONTACT;
        showView((View) this.contactScreen.frame, false);
        this.contactScreen.renderContact();
    }

    /** One step back inside a flow: from a scan to where it was opened, else to the open chat or to the chats. */
    public final void navigateBackward() {
        // A scan closes its camera and goes back to where it was opened: the safety words
        // (returnToSafety, the verify scan) or the add screen.
        if (this.screen == Screen.SCAN && this.fingerprintScan != null) {
            this.fingerprintScan.stopScanning();
            if (this.returnToSafety && this.safetyScreen != null) {
                this.screen = Screen.SAFETY;
                showView(this.safetyScreen.listContainer, false);
                this.safetyScreen.bind();
                return;
            }
            if (!this.returnToSafety && this.addScreen != null) {
                this.screen = Screen.ADD;
                showView(this.addScreen.container, false);
                this.addScreen.render();
                return;
            }
        }
        if (this.homeScreen == Screen.CONVERSATION && this.conversationScreen != null && this.screen != Screen.CONVERSATION) {
            this.screen = Screen.CONVERSATION;
            showView(this.conversationScreen.root, false);
            this.conversationScreen.bindConversation();
            // Shown again, the chat loads as its opening loads it, which marks read what came meanwhile.
            String open = this.ghostApp.chatSession.selectedChatIdOrNull();
            if (open != null) {
                this.ghostApp.chatSession.loadChatAsync(open);
            }
            return;
        }
        showChats();
    }

    /** Drops the built screens (MainActionSupplier 26), then shows the screen the phase calls for afresh. */
    public final void resetScreens() {
        new MainActionSupplier(this, 26).get();
        onAppStateChanged();
    }

    /** The lock host says whether the app is locked; the tab bar hides while it is. */
    public final void updateLockScreen() {
        boolean locked = this.appLockHost.isLocked();
        this.lockActive = locked;
        if (this.navBar != null) {
            ((View) this.navBar.content).setVisibility(locked ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * After an unlock, and whenever the chats' overlay state (its delete and keep sheets) changed:
     * the screen the phase calls for shows again, refreshed.
     */
    public final void resumeAfterLock() {
        this.appLockHost.updateView();
        updateLockScreen();
        onAppStateChanged();
        if (!this.lockActive) {
            refresh();
        }
    }

    /** The lock screen reads the biometric state again. */
    public final void checkBiometricState() {
        this.appLockHost.updateView();
    }

    /** Whether a call rings or is live, for the lock screen's keypad. */
    public final CallState4 currentCallState() {
        CallPhase2 phase = this.ghostApp.callController().session.state;
        if (phase == CallPhase2.IDLE) {
            return CallState4.NONE;
        }
        return phase == CallPhase2.CONNECTED ? CallState4.LIVE : CallState4.RINGING;
    }

    /** Sets the lock screen's keypad variant and shows it. */
    public final void setKeyScreen(KeyScreenVariant variant) {
        this.keyScreen = variant;
        this.appLockHost.updateView();
    }

    /** Shows view alone in the content frame. Every caller passes animated false. */
    public final void showView(View view, boolean animated) {
        // A group's page left: the open group closes (SessionController.reset), so that its end
        // moves the screen only while its page shows.
        SessionController groups = this.ghostApp.sessionController;
        if (this.screen != Screen.GROUP && groups != null && groups.pendingRequest != null) {
            groups.reset();
        }
        // Texts that come in mark the open chat read only while its conversation shows (reading,
        // ChatJob 30's fact): a chat left keeps them unread, counted on its row, until opened.
        if (this.ghostApp.chatSession != null) {
            this.ghostApp.chatSession.autoMarkRead = reading();
        }
        // The requests page left (back, a tab, ...): its "now contacts" line goes (StateSupplier 1), and
        // its error line (ChatActionTask 27).
        if (this.requestsScreen != null && view != this.requestsScreen.state && ((View) this.requestsScreen.state).getParent() != null) {
            new StateSupplier(this.session.resources, 1).get();
            new app.core.ChatActionTask(this.session.resources, 27).get();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        this.contentFrame.removeAllViews();
        this.contentFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setAnimationsActive();
    }

    /** The picture picker is up (pickImage, until its result): leaving for it is no leave (onStop). */
    private boolean pickingImage;

    /** Picks a picture for the open chat from the system's picker. */
    public final void pickImage() {
        this.pickingImage = true;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    /** A picture picked for the open chat (pickImage): the chat media controller shows it to send. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.pickingImage = false;
        ChatMediaController media = this.ghostApp.mediaController;
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null && media != null) {
            media.mediaSource = new UnlockVault(getContentResolver(), data.getData());
            media.openChat();
        }
    }

    /** Puts text on the clipboard as plain text (copy of a message, a link, an id). */
    public final void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
        LockScreenController lock = this.appLockHost;
        if (lock != null) {
            lock.recordMessage(text);
        }
    }

    /** The first clip item as text, or "" when there is none or it cannot be read (Paste trims it). */
    public final String clipboardText() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
            if (clip == null || clip.getItemCount() == 0) {
                return "";
            }
            CharSequence text = clip.getItemAt(0).coerceToText(this);
            return text != null ? text.toString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Closes the soft keyboard and drops the focus (GroupView, leaving a thread for its info). */
    public final void collapse() {
        View focus = getCurrentFocus();
        if (focus != null) {
            android.view.inputmethod.InputMethodManager keyboard =
                    (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (keyboard != null) {
                keyboard.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            focus.clearFocus();
        }
    }

    /** This activity as the Context the screens build their views and read settings with. */
    public final android.content.Context context() {
        return this;
    }

    /** Opens the system page of this app, where its permissions are granted. */
    public final void openAppSettings() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
    }
}
