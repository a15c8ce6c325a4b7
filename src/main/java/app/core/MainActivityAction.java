/*
 * Many MainActivity callbacks share one m.a_2 implementation: index is fixed at construction and
 * picks one branch of a(), which reads or drives state held on the activity, its GhostApp and its
 * screen hosts. Action branches return Unit.INSTANCE after their side effects, and query branches return
 * a value such as a state object, a Boolean, an Integer, a map or null. Required fields
 * (appLockHost, callHost, ghostApp) are checked before use; a missing one leads to Intrinsics.throwUninitializedPropertyAccessException with the
 * field's name and then throw null, so the caller gets a NullPointerException if Intrinsics.throwUninitializedPropertyAccessException returns.
 * Any index outside 0 to 28 falls to default, which does the same as case 1.
 */
package app.core;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.accessibility.AccessibilityManager;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.LineService;
import app.ghostline.chat.MainActivity;

import java.util.Map;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;
import kotlin.Unit;

/**
 * Callbacks handed out by MainActivity; [index] selects which action runs.
 */
public final class MainActivityAction implements Supplier {
    /**
     * Not validated; an unmatched value is handled by the default branch.
     */
    public final int index;

    public final MainActivity activity;

    public MainActivityAction(final MainActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public Object get() {
        switch (index) {
            case 0:
                return new AppHub(activity);
            case 1: {
                LockScreenController p = activity.appLockHost;
                if (p == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appLockHost");
                    throw null;
                }
                return p.hostState.first;
            }
            // Without a camera controller this falls back to pickImage. With one, the photo sheet
            // is reopened only when the controller is not released, its environment is inactive, a
            // preferred id exists and no camera is pending; if any of these fails the call does
            // nothing.
            case 2: {
                CameraController controller = ViewUtils.cameraController;
                if (controller != null) {
                    if (!controller.released && !controller.environment.isCallActive()) {
                        String dateId = controller.settings.mediaState.peer;
                        if (dateId != null) {
                            if (controller.pendingCamera == null) {
                                controller.close();
                                controller.cameraId = dateId;
                                controller.lastDiscardReason = null;
                                controller.setState(new PhotoScreenState(CaptureSheetState.SHEET, MediaSourceKinds.sources, null, false, false, null, 508));
                            }
                        }
                    }
                } else {
                    activity.pickImage();
                }
                return Unit.INSTANCE;
            }
            // Both hosts are refreshed on every call, but the hub's call state is compared by
            // reference with activity.statsStore, and screens are refreshed only when it changed.
            // statsStore is updated even when the current screen is neither CHATS nor
            // CONVERSATION, in which case no screen is refreshed.
            case 3: {
                CallScreenPresenter callHost = activity.callHost;
                if (callHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callHost");
                    throw null;
                }
                callHost.refresh();
                LockScreenController p = activity.appLockHost;
                if (p == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appLockHost");
                    throw null;
                }
                p.updateView();
                GhostApp ghostApp = activity.ghostApp;
                if (ghostApp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }

                CallState3 callState = ghostApp.callController().session.lastEnd;
                if (callState != activity.statsStore) {
                    activity.statsStore = callState;
                    Screen current = activity.screen;
                    if (current == Screen.CHATS) {
                        ChatsScreen chats = activity.chatListScreen;
                        if (chats != null) {
                            chats.refreshRows();
                        }
                    } else if (current == Screen.CONVERSATION) {
                        ConversationScreen conversation = activity.conversationScreen;
                        if (conversation != null) {
                            conversation.bindConversation();
                        }
                    }
                }

                return Unit.INSTANCE;
            }
            case 4: {
                GhostApp ghostApp = activity.ghostApp;
                if (ghostApp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                return ghostApp.vault().loadData();
            }
            // Unlike the other branches, any Throwable here, including the NullPointerException
            // for a missing appLockHost, is caught and turned into null.
            case 5:
                try {
                    Set set = AccountChips.checkStrings;
                    LockScreenController p = activity.appLockHost;
                    if (p == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appLockHost");
                        throw null;
                    }

                    return (AccountChips.chipFor(ViewUtils.buildChecks(p.buildStatus())));
                } catch (Throwable ignored) {
                    return null;
                }
            // Returns the update checker only when it exists and its keyProvider currently yields
            // a key; otherwise null.
            case 6: {
                GhostApp ghostApp = activity.ghostApp;
                if (ghostApp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }

                UpdateChecker checker = ghostApp.updateChecker;
                return (checker != null && checker.keyProvider.get() != null) ? ghostApp.updateChecker : null;
            }
            case 7: {
                GhostApp ghostApp = activity.ghostApp;
                if (ghostApp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }

                // The store is flushed before the chat session resumes; ghostApp is read and
                // checked again before the session is fetched.
                new AppStateProvider(ghostApp, 8).get();
                GhostApp ghostApp2 = activity.ghostApp;
                if (ghostApp2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                ChatSessionController controller = ghostApp2.chatSession;
                if (controller != null) {
                    controller.reconnect();
                }
                return Unit.INSTANCE;
            }
            case 8:
                activity.handleBackPress();
                return Unit.INSTANCE;
            // Returns true without starting anything when the identity is not ready. When it is
            // ready, the result is false if startForegroundService throws, since that exception is
            // swallowed.
            case 9: {
                int generation = LineService.generation;
                boolean started = true;
                if (ChatUtils.isIdentityReady(activity)) {
                    started = false;
                    try {
                        activity.startForegroundService(new Intent(activity, LineService.class));
                        started = true;
                    } catch (Exception ignored) {
                    }
                }
                return started;
            }
            case 10: {
                GhostApp ghostApp = activity.ghostApp;
                if (ghostApp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                LineService service = ghostApp.lineService;
                // True only when a line service exists and reports running.
                return service != null && service.running;
            }
            case 11: {
                int generation = LineService.generation;
                return ChatUtils.isIdentityReady(activity);
            }
            // Cases 12, 18, 20, 21 and 26 only queue MainActivityAction2 with different indexes on
            // the UI thread, and return before the queued work runs.
            case 12:
                activity.runOnUiThread(new MainActivityAction2(activity, 5));
                return Unit.INSTANCE;
            case 13: {
                try {
                    // Asks the system for a recommended timeout based on 3000 ms; the result is 0
                    // when the service is not an AccessibilityManager or when anything throws.
                    Object systemService = activity.getApplicationContext().getSystemService("accessibility");
                    AccessibilityManager manager = null;
                    if (systemService instanceof AccessibilityManager) {
                        manager = (AccessibilityManager) systemService;
                    }
                    return (manager != null) ? manager.getRecommendedTimeoutMillis(3000, 2) : 0;
                } catch (Exception ignored) {
                    return 0;
                }
            }
            case 14: {
                GhostApp ghostApp = activity.ghostApp;
                if (ghostApp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                SessionController session = ghostApp.sessionController;
                ViewUtils result;
                if (session != null) {
                    // Sends request 193 with an empty payload and a contactNames decoder; without
                    // a session, or when the result is not an SuccessResult, the branch returns null.
                    result = session.context.invokeNative(193, new byte[0], new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "contactNames", "contactNames([B)Ljava/util/Map;", 0));
                } else {
                    result = null;
                }
                SuccessResult ok;
                if (result instanceof SuccessResult) {
                    ok = (SuccessResult) result;
                } else {
                    ok = null;
                }
                // The value is cast to Map without checking its type.
                return ok != null ? (Map) ok.value : null;
            }
            case 15: {
                GhostApp ghostApp = activity.ghostApp;
                if (ghostApp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                return ghostApp.licenceEndsAt();
            }
            case 16:
                activity.showMyQr();
                return Unit.INSTANCE;
            case 17:
                activity.showAddScreen();
                return Unit.INSTANCE;
            case 18:
                activity.runOnUiThread(new MainActivityAction2(activity, 1));
                return Unit.INSTANCE;
            case 19: {
                // The chat list is refreshed only while CHATS is showing and the activity is not
                // paused.
                if (activity.screen == Screen.CHATS && !activity.paused) {
                    ChatsScreen chats = activity.chatListScreen;
                    if (chats != null) {
                        chats.refreshRows();
                    }
                }
                return Unit.INSTANCE;
            }
            case 20:
                activity.runOnUiThread(new MainActivityAction2(activity, 9));
                return Unit.INSTANCE;
            case 21:
                activity.runOnUiThread(new MainActivityAction2(activity, 7));
                return Unit.INSTANCE;
            case 22:
                return ViewUtils.animationsDisabled(activity);
            // Opens group creation, but only when both the session binder and its composer exist;
            // otherwise nothing happens. The selection is cleared, CREATE mode is set and a fresh
            // GroupDraft is installed before the tracker is reset.
            case 23: {
                ProgressTracker tracker;
                ScreenBinder binder = activity.session;
                if (binder != null) {
                    GroupView composer = binder.alarms;
                    if (composer != null) {
                        activity.screen = Screen.GROUP;
                        composer.rowCache.clear();
                        composer.mode = NavTarget.CREATE;

                        tracker = composer.chatSync;
                        tracker.snapshot = new GroupDraft();
                        tracker.reset();
                        // Both tasks posted below carry the bumped value: if tracker.generation
                        // was 4, it becomes 5, and both StateTasks get 5.
                        int generation = tracker.epoch + 1;
                        tracker.epoch = generation;
                        tracker.callbacks.accept(new StateTask(tracker, generation));
                        ProtocolReader reader = tracker.settings;
                        StateTask followUp = new StateTask(generation, tracker, 1);

                        // reader.owner is cast without a check, so a ClassCastException follows if
                        // it is not a ChatSessionController.
                        ChatSessionController owner = (ChatSessionController) reader.value;
                        Dispatcher dispatcher = new Dispatcher(followUp, 24);

                        owner.backgroundExecutor.accept(new TaskRunner(owner, dispatcher, 7));
                        // The phase is set to "draft" before render; then the view is attached,
                        // the composer started and the refresh timer updated.
                        composer.threadList.setMessage("draft");
                        composer.renderMode();
                        activity.showView(composer.rootLayout, false);
                        composer.showActiveView();
                        activity.updateRefreshTimer();
                    }
                }
                return Unit.INSTANCE;
            }
            // Teardown: the status controller and media are stopped only if present, and the
            // session is disconnected and then cleared; only ghostApp is required.
            case 24: {
                ScreenBinder binder = activity.session;
                if (binder != null) {
                    StatusController status = binder.sound;
                    if (status != null) {
                        StatusController.stop(status);
                    }
                }

                GhostApp ghostApp = activity.ghostApp;
                if (ghostApp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                ChatMediaController media = ghostApp.mediaController;
                if (media != null) {
                    media.reset2();
                }
                GhostApp ghostApp2 = activity.ghostApp;
                if (ghostApp2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                SessionController session = ghostApp2.sessionController;
                if (session != null) {
                    session.cancelConnection();
                    session.clearState();
                }
                return Unit.INSTANCE;
            }
            case 25:
                // Boxed Boolean telling whether the device uses 24-hour time.
                return DateFormat.is24HourFormat(activity);
            case 26:
                activity.runOnUiThread(new MainActivityAction2(activity, 8));
                return Unit.INSTANCE;
            case 27: {
                GhostApp ghostApp = activity.ghostApp;
                if (ghostApp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                // MISSED is emitted only while a call is active; otherwise nothing happens.
                if (ghostApp.callActive) {
                    GhostApp ghostApp2 = activity.ghostApp;
                    if (ghostApp2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                    CallController controller = ghostApp2.callManager();
                    CallState5 missed = CallState5.MISSED;
                    controller.showCallNotification(missed);
                }
                return Unit.INSTANCE;
            }
            case 28: {
                GhostApp ghostApp = activity.ghostApp;
                if (ghostApp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                // The same call state object that case 3 compares against activity.statsStore.
                return ghostApp.callController().session.lastEnd;
            }
            default: {
                LockScreenController p = activity.appLockHost;
                if (p == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appLockHost");
                    throw null;
                }
                return p.hostState.first;
            }
        }
    }
}
