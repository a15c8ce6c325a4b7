/*
 * Turns one-argument callbacks from MainActivity into app actions, with the integer given at
 * construction choosing the branch that b runs. Most branches take a String, check it is non-null,
 * and forward it to the activity or to the GhostApp held in activity.ghostApp; others take a
 * Boolean, an UpdateAction or an EraseResult. Branches that need ghostApp end in a throw when it
 * is null, so the activity must set it before such a callback fires. Most branches return Unit.INSTANCE;
 * action 1 returns null or a string resource id, and action 8 returns the native call's result.
 */
package app.core;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;
import kotlin.text.Charsets;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

/**
 * Each instance is bound to one activity and one action code for its whole life; codes 0 to 10
 * have their own branches, and every other value, negatives included, copies the text to the
 * clipboard.
 */
public final class ActionHandler implements Function1 {
    // Selects which of the activity callbacks this instance runs.
    public final int action;
    /**
     * Its fields are read afresh on every call, so ghostApp, safetyScreen and the other screens
     * are seen as they are when the callback fires, not as they were at construction.
     */
    public final MainActivity activity;

    public ActionHandler(MainActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    /**
     * Dispatches on action; obj is cast to the type that action expects before any work is done,
     * so a wrong argument type fails with ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        int action = this.action;
        Object result = null;
        // Licence key entry acts only while FeatureGate is on and the app is in NEEDS_LICENCE or
        // FIRST_START, and it moves the app to FIRST_START so later submits take the same path.
        if (action == 0) {
            int mode = MainActivity.DEFAULT_MODE;
            String text = (String) obj;
            // getClass() throws NullPointerException on a null argument, which is the only null
            // check the text gets; the same idiom recurs in every branch.
            text.getClass();
            GhostApp ghostApp = this.activity.ghostApp;
            if (ghostApp != null) {
                if (FeatureGate.isEnabled() && (ghostApp.phase == AppPhase.NEEDS_LICENCE || ghostApp.phase == AppPhase.FIRST_START)) {
                    ghostApp.phase = AppPhase.FIRST_START;
                    SecurityScreen securityScreen = ghostApp.securityScreen;
                    // The security screen is created on first use, so a key submitted before the
                    // screen was ever shown still has a licence state to update.
                    if (securityScreen == null) {
                        securityScreen = ghostApp.createSecurityScreen();
                    }
                    ghostApp.refreshState();
                    String key = StringsKt.trim(text).toString();
                    // An empty key only shows the prompt message, and only when no check is
                    // running and the state still asks for a key; otherwise nothing changes.
                    if (key.length() == 0) {
                        FirstStartState state = (FirstStartState) securityScreen.licenceState;
                        if (!state.busy && state.needsKey) {
                            securityScreen.licenceState = FirstStartState.copyWith(state, null, "Enter your licence key.", false, false, false, null, null, null, 253);
                            securityScreen.postUpdate();
                        }
                    }
                    // Both length tests read the same key, so exactly one of the two blocks runs.
                    // A non-empty key is submitted only when no check is in flight: the state is
                    // copied with ConnectionPhase.CHECKING, listeners are notified, and a
                    // TaskRunner carrying the key is handed to rowsContainer. A second submit
                    // while busy is dropped.
                    if (key.length() != 0) {
                        FirstStartState state = (FirstStartState) securityScreen.licenceState;
                        if (!state.busy) {
                            securityScreen.licenceState = FirstStartState.copyWith(state, EmptyList.INSTANCE, null, true, false, false, ConnectionPhase.CHECKING, null, null, 200);
                            securityScreen.postUpdate();
                            ((TaskListener) securityScreen.rowsContainer).accept(new TaskRunner(securityScreen, key, 22));
                        }
                    }
                }
            } else {
                // A missing ghostApp is not tolerated here; the branch ends in a throw.
                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            }
        } else if (action == 1) {
            int mode = MainActivity.DEFAULT_MODE;
            String text = (String) obj;
            text.getClass();
            ContactsScreen contactsScreen = this.activity.safetyScreen;
            // With no safety screen, nothing happens and null is returned.
            if (contactsScreen != null) {
                Sentinel THIRD = Sentinel.THIRD;
                ScreenBinder screenBinder = contactsScreen.host;
                SafetyState safetyInfo = screenBinder.resources.frameBuffer;
                if (safetyInfo != null) {
                    Sentinel sentinel;
                    ChatStateController stateController = screenBinder.ticker;
                    // encodeVerifyCode may return null; then, like a token that does not parse to
                    // Http, the outcome is THIRD.
                    String verifyCode = ChatHelpers2.encodeVerifyCode(safetyInfo.groups);
                    if (verifyCode != null) {
                        String expected = StringsKt.removePrefix(verifyCode, "GHOSTLINE:I2:verify.v1.");
                        ChatHelpers2 token = ChatHelpers2.parseVerifyToken(text);
                        if (token instanceof NumberItem) {
                            // Only the token's digits are compared, against the string StringsKt.removePrefix
                            // builds from the local code and the verify prefix.
                            if (((NumberItem) token).digits.equals(expected)) {
                                sentinel = Sentinel.FIRST;
                            } else {
                                sentinel = Sentinel.SECOND;
                            }
                        } else {
                            sentinel = THIRD;
                        }
                    } else {
                        sentinel = THIRD;
                    }
                    // THIRD maps to the not-ours message. FIRST marks the peer through a
                    // TaskRunner on the controller's settings and switches the screen to COMPARE
                    // with confirmed cleared; SECOND switches it to MISMATCH. In both of those
                    // cases release() runs after the state fields are set.
                    if (sentinel.equals(THIRD)) {
                        result = Integer.valueOf(R.string.ds2_verify_not_ours);
                    } else if (sentinel.equals(Sentinel.FIRST)) {
                        // The peer update is skipped when there is no ticker controller, but the
                        // screen state still changes.
                        if (stateController != null) {
                            String peer = safetyInfo.peer;
                            peer.getClass();
                            stateController.settings.accept(new TaskRunner(stateController, peer, 16));
                        }
                        contactsScreen.verifyState = CompareMode.COMPARE;
                        contactsScreen.confirmed = false;
                        contactsScreen.release();
                    } else if (sentinel.equals(Sentinel.SECOND)) {
                        contactsScreen.verifyState = CompareMode.MISMATCH;
                        contactsScreen.release();
                    } else {
                        Checks.throwUnsupported();
                    }
                } else {
                    result = Integer.valueOf(R.string.ds2_verify_not_ours);
                }
            }
            // Unlike the other branches, this one returns result directly, so callers see null for
            // a handled token and an Integer resource id otherwise.
            return result;
        } else if (action == 2) {
            int mode = MainActivity.DEFAULT_MODE;
            String text = (String) obj;
            text.getClass();
            // The text is only null-checked; its content does not affect the back navigation.
            this.activity.navigateBackward();
        } else {
            if (action == 3) {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                LockScreenController appLockHost = this.activity.appLockHost;
                if (appLockHost != null) {
                    // The Boolean is not acted on here; it is packed into a DeferredAction5 and
                    // posted to the lock host's handler, so the work runs later on that handler's
                    // thread.
                    appLockHost.handler.post(new DeferredAction5(appLockHost, booleanValue, 2));
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("appLockHost");
                throw null;
            } else if (action == 4) {
                int mode = MainActivity.DEFAULT_MODE;
                String text = (String) obj;
                text.getClass();
                this.activity.openContact(text);
            } else if (action == 5) {
                int mode = MainActivity.DEFAULT_MODE;
                UpdatePromptAction updateAction = (UpdatePromptAction) obj;
                updateAction.getClass();
                // Dispatch is by ordinal, so the cases follow UpdateAction's declaration order,
                // and reordering or inserting constants would change which update step runs.
                // Ordinal 0 does nothing, any ordinal above 9 goes to Checks.throwUnsupported, and
                // every handled case reaches applyConnectionState below.
                switch (updateAction.ordinal()) {
                    case 4: {
                        GhostApp ghostApp = this.activity.ghostApp;
                        if (ghostApp != null) {
                            ghostApp.updateInstaller.cancelAll();
                            // ghostApp is read again from the activity rather than reused, and
                            // each read has its own null check.
                            GhostApp currentApp = this.activity.ghostApp;
                            if (currentApp != null) {
                                currentApp.pieceDownloader.cancel();
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("app");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("app");
                            throw null;
                        }
                    }
                    case 8: {
                        GhostApp ghostApp = this.activity.ghostApp;
                        if (ghostApp != null) {
                            ghostApp.updateInstaller.cancelAll();
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("app");
                            throw null;
                        }
                    }
                    case 7: {
                        GhostApp ghostApp = this.activity.ghostApp;
                        if (ghostApp != null) {
                            ghostApp.updateInstaller.resetState();
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("app");
                            throw null;
                        }
                    }
                    case 5:
                    case 6: {
                        GhostApp ghostApp = this.activity.ghostApp;
                        if (ghostApp != null) {
                            ghostApp.updateInstaller.startInstall(null);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("app");
                            throw null;
                        }
                    }
                    case 1: {
                        GhostApp ghostApp = this.activity.ghostApp;
                        if (ghostApp != null) {
                            ghostApp.pieceDownloader.start(true, true);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("app");
                            throw null;
                        }
                    }
                    case 2: {
                        GhostApp ghostApp = this.activity.ghostApp;
                        if (ghostApp != null) {
                            ghostApp.pieceDownloader.clearFinishedState();
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("app");
                            throw null;
                        }
                    }
                    case 3: {
                        GhostApp ghostApp = this.activity.ghostApp;
                        if (ghostApp != null) {
                            TransferProgress downloadState = ghostApp.updateChecker.currentResult();
                            // A download that failed its check with the flag set is left as it is;
                            // any other state triggers the same refresh(true, true) as ordinal 1.
                            if (downloadState.state == DownloadState.FAILED_CHECK && downloadState.flag) {
                                break;
                            }
                            GhostApp currentApp = this.activity.ghostApp;
                            if (currentApp != null) {
                                currentApp.pieceDownloader.start(true, true);
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("app");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("app");
                            throw null;
                        }
                    }
                    case 9: {
                        GhostApp ghostApp = this.activity.ghostApp;
                        if (ghostApp != null) {
                            ghostApp.pieceDownloader.cancel();
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("app");
                            throw null;
                        }
                    }
                    case 0:
                        break;
                    default:
                        Checks.throwUnsupported();
                        // If Checks.throwUnsupported returns, the branch returns null and
                        // applyConnectionState is skipped.
                        return result;
                }
                GhostApp ghostApp = this.activity.ghostApp;
                if (ghostApp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                // After every handled update action, the chat controller re-applies its connection
                // state; a null controller is skipped.
                ChatSessionController chatController = ghostApp.chatSession;
                if (chatController != null) {
                    chatController.applyConnectionState();
                }
                return Unit.INSTANCE;
            } else if (action == 6) {
                int mode = MainActivity.DEFAULT_MODE;
                String text = (String) obj;
                text.getClass();
                // Actions 6 and 9 behave the same, both opening the conversation named by the
                // text.
                this.activity.openConversation(text);
            } else if (action == 7) {
                int mode = MainActivity.DEFAULT_MODE;
                String text = (String) obj;
                text.getClass();
                GhostApp ghostApp = this.activity.ghostApp;
                if (ghostApp != null) {
                    ChatMediaController mediaController = ghostApp.mediaController;
                    if (mediaController != null) {
                        // The text is only null-checked and is not passed on; a missing media
                        // controller is skipped, and Unit.INSTANCE is still returned.
                        mediaController.resume();
                    }
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            } else if (action == 8) {
                int mode = MainActivity.DEFAULT_MODE;
                String text = (String) obj;
                text.getClass();
                GhostApp ghostApp = this.activity.ghostApp;
                if (ghostApp != null) {
                    SessionController sessionController = ghostApp.sessionController;
                    if (sessionController != null) {
                        NativeChatClient nativeClient = sessionController.context;
                        // The text is encoded with charset Charsets.UTF_8 and sent to the native client
                        // with code 187 and a ValueDecoder bound to ByteCodec's shared([B) method.
                        // Whatever invokeNative returns is the branch's result; with no session
                        // controller the branch returns null.
                        byte[] bytes = text.getBytes(Charsets.UTF_8);
                        bytes.getClass();
                        result = nativeClient.invokeNative(187, bytes, new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "shared", "shared([B)Lapp/ghostline/chat/GroupShared;", 16));
                    }
                    return result;
                }
                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            } else if (action == 9) {
                int mode = MainActivity.DEFAULT_MODE;
                String text = (String) obj;
                text.getClass();
                this.activity.openConversation(text);
            } else if (action == 10) {
                int mode = MainActivity.DEFAULT_MODE;
                EraseResult eraseResult = (EraseResult) obj;
                eraseResult.getClass();
                // Post-erase cleanup runs only when the activity has a session binder; otherwise
                // the erase result is dropped and Unit.INSTANCE is returned.
                ScreenBinder screenBinder = this.activity.session;
                if (screenBinder != null) {
                    ConversationScreen conversationScreen = this.activity.conversationScreen;
                    if (conversationScreen != null) {
                        // The draft text is cleared before the sound bump, the cache clearing and
                        // the screen reset.
                        conversationScreen.composer.setText("");
                    }
                    StatusController statusController = screenBinder.sound;
                    if (statusController != null) {
                        StatusController.bump(statusController);
                    }
                    GhostApp ghostApp = this.activity.ghostApp;
                    if (ghostApp != null) {
                        ChatSessionController chatController = ghostApp.chatSession;
                        if (chatController != null) {
                            MessageCache messageCache = chatController.messageCache;
                            if (messageCache != null) {
                                messageCache.clear();
                            }
                        }
                        // resetScreens runs before the chat list's refreshRows at the end of this
                        // block.
                        this.activity.resetScreens();
                        ChatViewFactory store = screenBinder.store;
                        // The store keeps the erase result; only ALL_ERASED schedules previews,
                        // and any other result stops the scheduler.
                        store.builder = eraseResult;
                        PreviewScheduler previewScheduler = (PreviewScheduler) store.pending;
                        if (eraseResult == EraseResult.ALL_ERASED) {
                            previewScheduler.schedule();
                        } else {
                            previewScheduler.stop();
                        }
                        ChatsScreen chatsScreen = this.activity.chatListScreen;
                        if (chatsScreen != null) {
                            chatsScreen.refreshRows();
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            } else {
                int mode = MainActivity.DEFAULT_MODE;
                String text = (String) obj;
                text.getClass();
                // This is the fallback for every code other than 0 to 10.
                this.activity.copyToClipboard(text);
            }
        }
        return Unit.INSTANCE;
    }
}
