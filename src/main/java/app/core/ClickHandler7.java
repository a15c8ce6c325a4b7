package app.core;

import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import app.core.functions.Supplier;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.Arrays;
import kotlin.text.StringsKt;

public final class ClickHandler7 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler7(Object viewOrObject, int i) {
        this.kind = i;
        this.target = viewOrObject;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        ButtonKind buttonKind = ButtonKind.PQ_INFO;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((AddContactView) obj).host.resources.setBlocking(true);
                return;
            case 1:
                ((Function1) obj).invoke(buttonKind);
                return;
            case 2:
                ((Function1) obj).invoke(buttonKind);
                return;
            case 3: {
                CallVideoScreen callVideoScreen = (CallVideoScreen) obj;
                ProtocolReader callTimer = callVideoScreen.callTimer;
                long now = SystemClock.elapsedRealtime();
                Guards controlState = callVideoScreen.controlState;
                callTimer.getClass();
                controlState.getClass();
                callTimer.checkCooldown(now, controlState);
                callTimer.value = now;
                callVideoScreen.resetTimer();
                return;
            }
            case 4: {
                SwipeSheetController sheet = ((ChatsScreen) obj).host.renderer;
                if (sheet != null) {
                    boolean dismissable = (Boolean) sheet.canDismiss.get();
                    switch (sheet.state.ordinal()) {
                        case 0:
                        case 3:
                            if (dismissable) {
                                sheet.setState(PanelState.OPEN, 1.0f);
                                break;
                            } else {
                                sheet.setState(PanelState.OPENING, sheet.progress);
                                break;
                            }
                        case 1:
                        case 2:
                            if (dismissable) {
                                sheet.setState(PanelState.CLOSED, 0.0f);
                                break;
                            } else {
                                sheet.setState(PanelState.CLOSING, sheet.progress);
                                break;
                            }
                        default:
                            Checks.throwUnsupported();
                            break;
                    }
                }
                return;
            }
            case 5:
                ((PendingRequests) obj).clearPending();
                return;
            case 6:
                ((ViewTask) obj).get();
                return;
            case 7:
                ((ChatJob) obj).run();
                return;
            case 8:
                ((StateAction3) obj).get();
                return;
            case 9:
                ((ContactsScreen) obj).host.activity.showAddScreen();
                return;
            case 10:
                ((ToggleTask) obj).invoke();
                return;
            case 11:
                ((DeleteSheetPresenter) obj).controller.closeSheet();
                return;
            case 12:
                ((Supplier) ((MediaSettingsScreen) obj).bounds).get();
                return;
            case 13:
                ((ViewAction) obj).get();
                return;
            case 14: {
                LicenceScreen licenceScreen = (LicenceScreen) obj;
                licenceScreen.keyInput.setText(StringsKt.trim((String) licenceScreen.prefs.get()).toString());
                return;
            }
            case 15:
                if (((GroupView) ((GroupCreateScreen) obj).session).mode == NavTarget.CREATE) {
                    ((GroupView) ((GroupCreateScreen) obj).session).threadList.updateRemaining();
                }
                return;
            case 16: {
                GroupView composer = ((GroupInfoHeader) obj).model;
                ChatStore chatStore = composer.burnList;
                OpenState info = composer.store.pendingRequest;
                if (info != null && Intrinsics.areEqual(chatStore.state.peer, info.handle)) {
                    chatStore.updateRemaining();
                }
                return;
            }
            case 17: {
                SessionController manager = (SessionController) ((ChatSheet) obj).content;
                if (manager.transport != null) {
                    manager.transport = null;
                    manager.cancelConnection();
                }
                return;
            }
            case 18: {
                ScreenBuilder builder = (ScreenBuilder) obj;
                ((RetryGate) builder.slotB).retryClaimed = false;
                builder.rebuildChecks();
                return;
            }
            case 19:
                ((StateUpdater) obj).get();
                return;
            case 20:
                ((MessageActionController) ((ChatSheet) obj).container).dismissEdit();
                return;
            case 21: {
                PasswordInputView passwordInputView = (PasswordInputView) obj;
                passwordInputView.resetIdleTimer();
                passwordInputView.passwordVisible = passwordInputView.passwordVisible ^ true;

                PasteAwareEditText editText = passwordInputView.passwordInput;
                int cursor = editText.getSelectionEnd();

                PasswordTransformationMethod transformation;
                if (passwordInputView.passwordVisible) {
                    transformation = null;
                } else {
                    transformation = PasswordTransformationMethod.getInstance();
                }
                editText.setTransformationMethod(transformation);

                int newLength = editText.getText().length();
                int clampedCursor = Math.min(cursor, newLength);
                clampedCursor = Math.max(0, clampedCursor);
                editText.setSelection(clampedCursor);

                int descRes;
                if (passwordInputView.passwordVisible) {
                    descRes = R.string.lock_hide_password;
                } else {
                    descRes = R.string.lock_show_password;
                }
                String desc = ((MainActivity) passwordInputView.screen.activity).getString(descRes);
                passwordInputView.eyeContainer.setContentDescription(desc);
                passwordInputView.updateEyeIcon();

                return;
            }
            case 22:
                ((PlusMenu) obj).state.requestClose();
                return;
            case 23: {
                SessionHolder slot = (SessionHolder) ((ChatViewFactory) obj).state;
                if (slot.current == null) {
                    slot.version++;
                } else {
                    slot.current = null;
                    slot.version++;
                    slot.retained.get();
                }
                return;
            }
            case 24:
                ((SettingsBuilder) obj).get();
                return;
            case 25:
                ((SyncTask) obj).get();
                return;
            case 26:
                ((SwipeDeleteRow) obj).callbacks.get();
                return;
            case 27: {
                LockSetupView lockSetupView = (LockSetupView) obj;
                VaultUnlocker recoveryLogic = lockSetupView.recoveryKey;
                if (recoveryLogic != null) {
                    char[] ps = lockSetupView.currentField.readChars();
                    if (ps.length == 0) {
                        String error = lockSetupView.activity.getString(R.string.current_hint);
                        lockSetupView.helperOverride = error;
                        if (error != null) {
                            lockSetupView.rebuild();
                        }
                    } else {
                        lockSetupView.rebuildTrigger.hideKeyboard();
                        TextFieldCallback callback = new TextFieldCallback(lockSetupView, 2);
                        switch (recoveryLogic.kind) {
                            case 0:
                                Arrays.fill(ps, 0, ps.length, '\u0000');
                                break;
                            default:
                                LockScreenController lockScreenController = recoveryLogic.owner;
                                lockScreenController.confirmPin(ps, new LockScreenTask(lockScreenController, 28),
                                        new ChatActionHandler(callback, lockScreenController));
                                break;
                        }
                    }
                }
                return;
            }
            case 28: {
                MultiActionHandler handler = (MultiActionHandler) obj;
                handler.handle((TextView) view);
                return;
            }
            default: {
                VerifyHeaderController verifyHeaderController = (VerifyHeaderController) obj;
                ((ScreenBinder) verifyHeaderController.source).activity
                        .openSafety(((ViewTask) verifyHeaderController.handler).owner.currentConversationId);
                return;
            }
        }
    }
}
