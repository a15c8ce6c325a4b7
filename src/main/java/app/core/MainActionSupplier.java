/*
 * Runs one of many actions, state reads or factory builds against a MainActivity, picked by the
 * kind fixed at construction. produce() reads the activity's fields on every call, so results
 * reflect the activity at call time, not at construction. Required collaborators such as ghostApp,
 * appLockHost, callHost, callKeyboard and contentFrame are null-checked and raise through
 * Checks.throwUninitialized, while optional screens are skipped when null. Action branches return
 * Done.INSTANCE and query branches return a Boolean or a state object. Kinds 27, 28 and the
 * default build objects wired with suppliers of kinds 0 to 4, so those numbers are shared with
 * this file's own factories.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Producer for the main activity's actions, state reads and factories, chosen by {@code kind}.
 */
public final class MainActionSupplier implements Supplier {
    /**
     * Selects the branch in produce(). Values 0 to 29 have their own cases, and any other value
     * falls to the default, which builds a CallLayoutSpec.
     */
    public final int kind;
    /**
     * Held for the supplier's whole lifetime. Every branch reads or writes this activity's fields.
     */
    public final MainActivity activity;

    public MainActionSupplier(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        // Starts true. Case 0 clears it when any condition fails, and case 3 keeps it as the
        // locked flag when lockActive is already set.
        boolean z = true;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                ScreenBinder chatSession = mainActivity.session;
                GroupView slideOverlayController;
                // The result stays true only when a session and its alarms controller exist, no
                // burn picker is open and the mode is NavTarget.THREAD. Short-circuit evaluation
                // assigns slideOverlayController before its fields are read, so a null session
                // never reaches the field access.
                // And only while the group screen is the one showing.
                if (chatSession == null || (slideOverlayController = chatSession.alarms) == null || slideOverlayController.burnPicker.sheet != null || slideOverlayController.mode != NavTarget.THREAD
                        || mainActivity.screen != Screen.GROUP) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 1:
                int mode1 = MainActivity.DEFAULT_MODE;
                // Only switches the screen field to CHATS. No render call is made here.
                mainActivity.screen = Screen.CHATS;
                return Unit.INSTANCE;
            case 2:
                int mode2 = MainActivity.DEFAULT_MODE;
                mainActivity.resetScreens();
                return Unit.INSTANCE;
            case 3:
                // True when the current screen is REQUESTS; it becomes the third flag of the facts
                // object.
                boolean z2 = mainActivity.screen == Screen.REQUESTS;
                boolean z4;
                // Foreground counts only while the activity is resumed. When it is not resumed,
                // the flag is false without reading ghostApp here, though ghostApp is still
                // required further down.
                if (mainActivity.resumed) {
                    GhostApp ghostApp = mainActivity.ghostApp;
                    if (ghostApp == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                    z4 = ghostApp.inForeground;
                } else {
                    z4 = false;
                }
                // When lockActive is already set, z stays true and the lock counts as engaged
                // without asking appLockHost.
                if (!mainActivity.lockActive) {
                    LockScreenController appLockHost = mainActivity.appLockHost;
                    if (appLockHost == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appLockHost");
                        throw null;
                    }
                    z = appLockHost.isLocked();
                }
                boolean z5 = z;
                GhostApp ghostApp2 = mainActivity.ghostApp;
                if (ghostApp2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                ChatSessionController screenModel = ghostApp2.chatSession;
                RequestsState messageList;
                List rows;
                // The row count falls back to 0 when the screen model, message list or row list is
                // missing. For example, a list holding 12 rows gives 12.
                int size = (screenModel != null && (messageList = screenModel.messageList) != null && (rows = messageList.rows) != null) ? rows.size() : 0;
                GhostApp ghostApp3 = mainActivity.ghostApp;
                if (ghostApp3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                // acceptedSeq likewise stays 0 when the model or list is absent.
                int acceptedSeq = 0;
                ChatSessionController screenModel2 = ghostApp3.chatSession;
                if (screenModel2 != null) {
                    RequestsState messageList2 = screenModel2.messageList;
                    if (messageList2 != null) {
                        acceptedSeq = messageList2.acceptedSeq;
                    }
                }
                // Argument order is row count, accepted sequence, on the requests screen,
                // foreground, locked. For example, 12 rows with sequence 5 on REQUESTS, resumed in
                // the foreground and unlocked gives (12, 5, true, true, false).
                return new AcceptJumpFacts(size, acceptedSeq, z2, z4, z5);
            case 4:
                int mode3 = MainActivity.DEFAULT_MODE;
                mainActivity.resetScreens();
                return Unit.INSTANCE;
            case 5:
                GhostApp ghostApp4 = mainActivity.ghostApp;
                if (ghostApp4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                // The store's monitor is held across snapshot() and toState(), so no other block
                // synchronized on the same store can run in the middle of the read.
                StateStore stateStore = ghostApp4.workers().host;
                CallRecord callFeatureState;
                synchronized (stateStore) {
                    callFeatureState = stateStore.getState().snapshot();
                }
                return callFeatureState;
            case 6:
                GhostApp ghostApp5 = mainActivity.ghostApp;
                if (ghostApp5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                SecurityScreen firstStartController = ghostApp5.securityScreen;
                // A licence check starts only when a controller exists and its state is not
                // already busy, so a repeated call while one runs does nothing.
                if (firstStartController != null && !((FirstStartState) firstStartController.licenceState).busy) {
                    ((SessionPort) firstStartController.builder).getRetries();
                    firstStartController.startLicenceCheck();
                }
                return Unit.INSTANCE;
            case 7:
                int mode4 = MainActivity.DEFAULT_MODE;
                return mainActivity.clipboardText();
            case 8:
                GhostApp ghostApp6 = mainActivity.ghostApp;
                if (ghostApp6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                SecurityScreen firstStartController2 = ghostApp6.securityScreen;
                // The licence screen is marked completed only when the licence state allows
                // proceeding. A null controller makes the step a no-op.
                if (firstStartController2 != null && ((FirstStartState) firstStartController2.licenceState).canProceed()) {
                    new AppStateProvider(ghostApp6, 15).get();
                }
                return Unit.INSTANCE;
            case 9:
                int mode5 = MainActivity.DEFAULT_MODE;
                // runOnUiThread runs MainActivityAction2 kind 0 at once when already on the UI thread, and
                // otherwise queues it there.
                mainActivity.runOnUiThread(new MainActivityAction2(mainActivity, 0));
                return Unit.INSTANCE;
            case 10:
                int mode6 = MainActivity.DEFAULT_MODE;
                // Navigates back first, then resets the safety screen to COMPARE and unconfirmed,
                // and rebuilds it by release followed by bind.
                mainActivity.navigateBackward();
                ContactsScreen contactsScreen = mainActivity.safetyScreen;
                if (contactsScreen != null) {
                    contactsScreen.verifyState = CompareMode.COMPARE;
                    contactsScreen.confirmed = false;
                    contactsScreen.release();
                    contactsScreen.bind();
                }
                return Unit.INSTANCE;
            case 11:
                // Leave the scan screen unless the app lock is showing.
                if (mainActivity.screen == Screen.SCAN && !mainActivity.lockActive) {
                    // Behaves the same as case 13.
                    mainActivity.navigateBackward();
                }
                return Unit.INSTANCE;
            case 12:
                int mode7 = MainActivity.DEFAULT_MODE;
                // After navigating back, the add-contact screen is switched to the LINK method and
                // rendered again.
                mainActivity.navigateBackward();
                AddContactView addContactView = mainActivity.addScreen;
                if (addContactView != null) {
                    addContactView.method = WayRef.LINK;
                    addContactView.render();
                }
                return Unit.INSTANCE;
            case 13:
                // Leave the scan screen unless the app lock is showing.
                if (mainActivity.screen == Screen.SCAN && !mainActivity.lockActive) {
                    mainActivity.navigateBackward();
                }
                return Unit.INSTANCE;
            case 14:
                AudioHost focusGuard = mainActivity.callKeyboard;
                if (focusGuard == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callKeyboard");
                    throw null;
                }
                // apply() on the owning FocusBlocker runs only while the guard reports flushed.
                if (focusGuard.flushed) {
                    focusGuard.apply();
                }
                return Unit.INSTANCE;
            case 15:
                int mode8 = MainActivity.DEFAULT_MODE;
                // Same pattern as case 9, posting MainActivityAction2 kind 12; case 16 posts kind 13.
                mainActivity.runOnUiThread(new MainActivityAction2(mainActivity, 12));
                return Unit.INSTANCE;
            case 16:
                int mode9 = MainActivity.DEFAULT_MODE;
                mainActivity.runOnUiThread(new MainActivityAction2(mainActivity, 13));
                return Unit.INSTANCE;
            case 17:
                CallScreenPresenter callUI = mainActivity.callHost;
                if (callUI == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callHost");
                    throw null;
                }
                // Tears down the call UI and the whole chat session, then returns the activity to
                // ACTIVATION. The wake lock and timeout timer go first, then the overlay and call
                // view, then keyboard focus, the state router, session data and screens.
                callUI.wakeLock.stop();
                callUI.timeoutTimer.release();
                callUI.removeCallOverlay();
                FrameLayout frameLayout = callUI.callView;
                if (frameLayout != null) {
                    // The call view is removed from its container only if it exists, and the field
                    // is nulled either way.
                    callUI.container.removeView(frameLayout);
                }
                callUI.callView = null;
                callUI.lastState = null;
                AudioHost focusGuard2 = callUI.getKeyboard();
                // Descendant focusability is restored only when this blocker suppressed it. Both
                // flags are cleared, so running the teardown a second time changes nothing.
                if (focusGuard2.flushed) {
                    focusGuard2.flushed = false;
                    FocusGuard focusBlocker = (FocusGuard) focusGuard2.owner;
                    ViewGroup viewGroup = focusBlocker.parent;
                    if (focusBlocker.suppressFocus) {
                        focusBlocker.suppressFocus = false;
                        viewGroup.setDescendantFocusability(focusBlocker.savedFocusability);
                    }
                }
                // The router forgets its state, first-seen value and suppression, and its reminder
                // timer is cancelled and dropped before the incoming tone is switched off.
                StateRouter stateRouter = callUI.stateRouter;
                stateRouter.state = null;
                stateRouter.firstSeen = null;
                stateRouter.suppressed = false;
                Cancellable callTimer = stateRouter.reminderTimer;
                if (callTimer != null) {
                    callTimer.cancel();
                }
                stateRouter.reminderTimer = null;
                stateRouter.notifier.invoke(false);
                ScreenBinder chatSession2 = mainActivity.session;
                if (chatSession2 != null) {
                    PendingRequests fetcher = chatSession2.vibrator;
                    if (fetcher != null) {
                        // The session fetcher is emptied to Defaults.EMPTY with no pending key and
                        // IDLE status.
                        fetcher.entries = EmptyList.INSTANCE;
                        fetcher.pendingKey = null;
                        fetcher.status = SyncState.IDLE;
                    }
                }
                QrScanPanel qrScanPanel = mainActivity.fingerprintScan;
                if (qrScanPanel != null) {
                    qrScanPanel.stopScanning();
                }
                ViewGroup viewGroup2 = mainActivity.contentFrame;
                if (viewGroup2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("content");
                    throw null;
                }
                // Clears every child of the content frame. The nav bar's content lives in the
                // shell layout, so it is removed from there separately.
                viewGroup2.removeAllViews();
                ScreenBuilder navBar = mainActivity.navBar;
                if (navBar != null) {
                    ViewGroup viewGroup3 = mainActivity.shellLayout;
                    if (viewGroup3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("shell");
                        throw null;
                    }
                    viewGroup3.removeView((LinearLayout) navBar.content);
                }
                // Every screen reference is nulled, so later branches that check these fields for
                // null skip the missing screens.
                mainActivity.session = null;
                mainActivity.navBar = null;
                mainActivity.chatListScreen = null;
                mainActivity.youScreen = null;
                mainActivity.conversationScreen = null;
                mainActivity.addScreen = null;
                mainActivity.requestsScreen = null;
                mainActivity.safetyScreen = null;
                mainActivity.picturesScreen = null;
                mainActivity.fingerprintScan = null;
                mainActivity.contactsScreen = null;
                mainActivity.contactScreen = null;
                mainActivity.newChatScreen = null;
                mainActivity.activationView = null;
                mainActivity.failureView = null;
                mainActivity.activationPanel = null;
                mainActivity.lockPanel = null;
                // lockActive and the ACTIVATION screen are set before onAppStateChanged, so that
                // callback sees the reset state.
                mainActivity.lockActive = false;
                mainActivity.screen = Screen.ACTIVATION;
                mainActivity.onAppStateChanged();
                return Unit.INSTANCE;
            case 18:
                YouPage youPage = mainActivity.youScreen;
                if (youPage != null) {
                    youPage.render();
                }
                return Unit.INSTANCE;
            case 19:
                LockScreenController appLockHost2 = mainActivity.appLockHost;
                if (appLockHost2 != null) {
                    // Unlike the optional screens, a missing appLockHost throws instead of
                    // returning a default.
                    return Boolean.valueOf(appLockHost2.isLocked());
                }
                Intrinsics.throwUninitializedPropertyAccessException("appLockHost");
                throw null;
            case 20:
                GhostApp ghostApp7 = mainActivity.ghostApp;
                if (ghostApp7 != null) {
                    // Returns the current value of the app's preferences holder.
                    return ghostApp7.vault().current();
                }
                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            case 21:
                GhostApp ghostApp8 = mainActivity.ghostApp;
                if (ghostApp8 != null) {
                    return Boolean.valueOf(ghostApp8.inForeground);
                }
                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            case 22:
                LockScreenController appLockHost3 = mainActivity.appLockHost;
                if (appLockHost3 != null) {
                    // Reads the lock setup step from the host state, cast to LockSetupStep.
                    return (LockSetupStep) appLockHost3.hostState.first;
                }
                Intrinsics.throwUninitializedPropertyAccessException("appLockHost");
                throw null;
            case 23:
                int mode10 = MainActivity.DEFAULT_MODE;
                // With true, moveTaskToBack moves the whole task to the back even when this
                // activity is not the task root.
                mainActivity.moveTaskToBack(true);
                return Unit.INSTANCE;
            case 24:
                AudioHost focusGuard3 = mainActivity.callKeyboard;
                if (focusGuard3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callKeyboard");
                    throw null;
                }
                LockType lockType = LockType.APP_LOCK;
                LockScreenController appLockHost4 = mainActivity.appLockHost;
                if (appLockHost4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appLockHost");
                    throw null;
                }
                // The keyboard guard's APP_LOCK entry is synced with the live lock state before
                // the call UI refreshes.
                focusGuard3.setFocus(lockType, appLockHost4.isLocked());
                CallScreenPresenter callHost = mainActivity.callHost;
                if (callHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callHost");
                    throw null;
                }
                callHost.refresh();
                CallScreenPresenter callHost2 = mainActivity.callHost;
                if (callHost2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callHost");
                    throw null;
                }
                // The call phase comes from the app's current call state, and the camera flags and
                // setup step come from the call UI's own producers.
                CallPhase2 phase = callHost2.app.callController().session.state;
                Set set = CallStateRules.terminalReasons;
                boolean booleanValue = ((Boolean) callHost2.cameraEnabled.get()).booleanValue();
                boolean booleanValue2 = ((Boolean) callHost2.isCameraAsk.get()).booleanValue();
                LockSetupStep lockSetupStep = (LockSetupStep) callHost2.routeSupplier.get();
                // The call views are raised only when shouldShowCall agrees and a real setup step,
                // neither null nor NONE, is active. The call view is raised before the overlay, so
                // the overlay ends up on top, and keyboard focus is restored last.
                if (CallStateRules.shouldShowCall(phase, booleanValue, booleanValue2, lockSetupStep) && lockSetupStep != null && lockSetupStep != LockSetupStep.NONE) {
                    View view = callHost2.callView;
                    if (view != null) {
                        view.bringToFront();
                    }
                    CallVideoScreen callVideoScreen = callHost2.callOverlay;
                    View view2;
                    if (callVideoScreen != null && (view2 = callVideoScreen.root) != null) {
                        view2.bringToFront();
                    }
                    callHost2.getKeyboard().apply();
                }
                return Unit.INSTANCE;
            case 25:
                ViewGroup viewGroup4 = mainActivity.contentFrame;
                if (viewGroup4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("content");
                    throw null;
                }
                // The band is found by its "you-band" tag anywhere under the content frame.
                View findViewWithTag = viewGroup4.findViewWithTag("you-band");
                boolean z6 = true;
                // z6 is true only when the band exists and its visibility is 8, which is
                // View.GONE. The branch returns the negation, so a missing band or a visible one
                // gives true, and only a GONE band gives false.
                if (!(findViewWithTag != null && findViewWithTag.getVisibility() == 8)) {
                    z6 = false;
                }
                return Boolean.valueOf(!z6);
            case 26:
                final ScreenBinder session = mainActivity.session;
                if (session != null) {
                    // Close up to four stacked layers, stopping at the first that reports none left or fails.
                    final int i11 = 4;
                    for (int i12 = 0; i12 < i11; i12++) {
                        try {
                            ScreenBuilder topicView = session.keyStore;
                            // Comparing with Boolean.TRUE means a null keyStore and a false result
                            // both stop the loop.
                            if (!Intrinsics.areEqual(topicView == null ? null : Boolean.valueOf(topicView.handleBack()), Boolean.TRUE)) {
                                break;
                            }
                        } catch (Throwable th) {
                            break;
                        }
                    }
                    final int i13 = 4;
                    for (int i14 = 0; i14 < i13; i14++) {
                        try {
                            ChatStateController chatStateController = session.ticker;
                            // Same rule for the ticker: a null controller, a false result or an
                            // exception ends the four tries.
                            if (!Intrinsics.areEqual(chatStateController == null ? null : Boolean.valueOf(chatStateController.retryIfSheet()), Boolean.TRUE)) {
                                break;
                            }
                        } catch (Throwable th2) {
                            break;
                        }
                    }
                    // Each cleanup step has its own try, so a throw in one does not skip the rest.
                    // Failures are dropped without logging.
                    try {
                        PendingRequests fetcher = session.vibrator;
                        if (fetcher != null) {
                            fetcher.clearPending();
                        }
                    } catch (Throwable th3) {
                    }
                    try {
                        MessageMenuController messageMenuController = session.session;
                        if (messageMenuController != null) {
                            // The menu state is reset and the current sheet dismissed, then the
                            // delete label's text is emptied and its pending row set to GONE.
                            messageMenuController.state.cancelReply();
                            ChatSheets chatSheets = messageMenuController.sheet;
                            if (chatSheets != null) {
                                chatSheets.dismissSheet();
                            }
                            ChatViewFactory labelHolder = messageMenuController.deleteViews;
                            ((TextView) labelHolder.builder).setText("");
                            ((LinearLayout) labelHolder.pending).setVisibility(8);
                        }
                    } catch (Throwable th4) {
                    }
                    try {
                        int mode11 = MainActivity.DEFAULT_MODE;
                        final ChatOverlayController chatOverlayController = session.scope;
                        if (chatOverlayController != null) {
                            final int i16 = 4;
                            // Burn prompts are dismissed up to four times, stopping as soon as
                            // tryDismissBurnPrompt returns false. The burn rows and vanish line
                            // are then cleared and both sheets rendered again.
                            for (int i17 = 0; i17 < i16 && chatOverlayController.tryDismissBurnPrompt(); i17++) {
                            }
                            chatOverlayController.burnRows.clear();
                            chatOverlayController.vanishLine = null;
                            BurnSheet burnSheet = chatOverlayController.burnDialog;
                            if (burnSheet != null) {
                                burnSheet.refresh();
                            }
                            ChatSheet chatSheet = chatOverlayController.chatSheet;
                            if (chatSheet != null) {
                                chatSheet.render();
                            }
                        }
                    } catch (Throwable th5) {
                    }
                    try {
                        SwipeSheetController swipeSheetController = session.renderer;
                        if (swipeSheetController != null) {
                            // The swipe sheet is closed with progress 0 before its listener is
                            // detached.
                            swipeSheetController.setState(PanelState.CLOSED, 0.0f);
                        }
                        SwipeSheetController swipeSheetController2 = session.renderer;
                        if (swipeSheetController2 != null) {
                            swipeSheetController2.listener = null;
                        }
                    } catch (Throwable th6) {
                    }
                    try {
                        ChatSheet chatSheet2 = session.timers;
                        if (chatSheet2 != null) {
                            chatSheet2.setState(new PickerState2(3));
                        }
                    } catch (Throwable th7) {
                    }
                }
                // MainAction kind 11 runs whether or not a session existed, and any exception from
                // it is ignored.
                MainAction mainAction = new MainAction(mainActivity, 11);
                try {
                    mainAction.get();
                } catch (Throwable th8) {
                }
                RetryGate transitionFlags = mainActivity.transitionFlags;
                ChatsScreen chatsScreen = mainActivity.chatListScreen;
                // Copies the chat list's search visibility into transitionFlags.retryClaimed
                // before the list screen is dropped. With no chat list, the flag keeps its old
                // value.
                Boolean valueOf = chatsScreen == null ? null : Boolean.valueOf(chatsScreen.showSearch);
                if (valueOf != null) {
                    transitionFlags.retryClaimed = valueOf.booleanValue();
                }
                ChatsScreen chatsScreen2 = mainActivity.chatListScreen;
                FrameLayout frameLayout2 = chatsScreen2 == null ? null : chatsScreen2.root;
                YouPage youPage2 = mainActivity.youScreen;
                LinearLayout linearLayout = youPage2 == null ? null : youPage2.root;
                AddContactView addContactView2 = mainActivity.addScreen;
                TimerLayout timerLayout = addContactView2 == null ? null : addContactView2.container;
                ChatViewFactory labelHolder2 = mainActivity.requestsScreen;
                LinearLayout linearLayout2 = labelHolder2 == null ? null : (LinearLayout) labelHolder2.state;
                ContactsScreen contactsScreen2 = mainActivity.safetyScreen;
                LinearLayout linearLayout3 = contactsScreen2 == null ? null : contactsScreen2.listContainer;
                MediaSettingsScreen mediaSettingsScreen = mainActivity.picturesScreen;
                FrameLayout frameLayout3 = mediaSettingsScreen == null ? null : (FrameLayout) mediaSettingsScreen.root;
                ContactsScreen contactsScreen3 = mainActivity.contactsScreen;
                FrameLayout frameLayout4 = contactsScreen3 == null ? null : contactsScreen3.root;
                ContactView contactView = mainActivity.contactScreen;
                FrameLayout frameLayout5 = contactView == null ? null : (FrameLayout) contactView.frame;
                ChatSheet chatSheet3 = mainActivity.newChatScreen;
                // Collects the root view of each built screen in a fixed order. listOfNotNull
                // drops the screens that were never created.
                Iterator iterator = CollectionsKt.listOfNotNull(new ViewGroup[]{frameLayout2, linearLayout, timerLayout, linearLayout2, linearLayout3, frameLayout3, frameLayout4, frameLayout5, chatSheet3 == null ? null : (FrameLayout) chatSheet3.container}).iterator();
                while (iterator.hasNext()) {
                    ViewGroup viewGroup5 = (ViewGroup) iterator.next();
                    try {
                        if (viewGroup5 != null) {
                            // Each root is reset through Actions.reset with 0 and then detached
                            // from a ViewGroup parent, each in its own try so one failure does not
                            // stop the rest.
                            ChatUtils.clearViewTree(viewGroup5);
                        }
                        ViewParent parent = viewGroup5 == null ? null : viewGroup5.getParent();
                        ViewGroup viewGroup6 = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                        if (viewGroup6 != null) {
                            viewGroup6.removeView(viewGroup5);
                        }
                    } catch (Throwable th9) {
                    }
                }
                try {
                    ConversationScreen conversationScreen = mainActivity.conversationScreen;
                    View view3;
                    // The conversation root is detached from its parent, but the
                    // conversationScreen field is not among those nulled below.
                    if (conversationScreen != null && (view3 = conversationScreen.root) != null) {
                        ViewParent parent2 = view3.getParent();
                        ViewGroup viewGroup7 = parent2 instanceof ViewGroup ? (ViewGroup) parent2 : null;
                        if (viewGroup7 != null) {
                            viewGroup7.removeView(view3);
                        }
                    }
                } catch (Throwable th10) {
                }
                mainActivity.chatListScreen = null;
                mainActivity.youScreen = null;
                mainActivity.addScreen = null;
                mainActivity.requestsScreen = null;
                mainActivity.safetyScreen = null;
                mainActivity.picturesScreen = null;
                mainActivity.contactsScreen = null;
                mainActivity.contactScreen = null;
                mainActivity.newChatScreen = null;
                // pendingRoute is raised only after every screen reference is dropped.
                mainActivity.pendingRoute = true;
                return Unit.INSTANCE;
            case 27:
                // Combines a DispatchFunction2 over scratchKitA (kind 9) with the facts supplier
                // (kind 3) and the screen reset (kind 4).
                return new Refresher(new DispatchFunction2(mainActivity.scratchKitA, 9), new MainActionSupplier(mainActivity, 3), new MainActionSupplier(mainActivity, 4));
            case 28:
                // Pairs a DispatchFunction2 over scratchKitB (kind 9) with MainActivityAction kinds 9
                // through 12, in that order.
                return new ViewSlots(new DispatchFunction2(mainActivity.scratchKitB, 9), new MainActivityAction(mainActivity, 9), new MainActivityAction(mainActivity, 10), new MainActivityAction(mainActivity, 11), new MainActivityAction(mainActivity, 12));
            case 29:
                GhostApp ghostApp9 = mainActivity.ghostApp;
                if (ghostApp9 != null) {
                    // The app's own lock (the call host's locked flag): the lock's pages other than
                    // the password page let a call show over them.
                    return Boolean.valueOf(ghostApp9.isLocked());
                }
                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            default:
                int mode12 = MainActivity.DEFAULT_MODE;
                // Any unlisted kind builds the call layout spec from MainAction kinds 12 and 13
                // and this class's kinds 0, 1 and 2.
                return new CallLayoutSpec(new MainAction(mainActivity, 12), new MainAction(mainActivity, 13), new MainActionSupplier(mainActivity, 0), new MainActionSupplier(mainActivity, 1), new MainActionSupplier(mainActivity, 2));
        }
    }
}
