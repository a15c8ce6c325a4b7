package app.core;

import android.content.Context;

import app.ghostline.chat.R;

import java.nio.CharBuffer;
import java.util.Arrays;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class LockSetupTask implements Supplier {
    public final int kind;
    public final LockSetupView owner;

    public LockSetupTask(LockSetupView lockSetupView, int kind) {
        this.kind = kind;
        this.owner = lockSetupView;
    }

    @Override
    public final Object get() {
        String string;
        switch (this.kind) {
            case 0:
                this.owner.onCancel.get();
                return Unit.INSTANCE;
            case 1:
                this.owner.rebuild();
                return Unit.INSTANCE;
            default:
                VaultUnlocker vaultUnlocker = this.owner.recoveryKey;
                ProtocolReader reader = this.owner.rebuildTrigger;
                Context context = this.owner.activity;
                char[] newChars = this.owner.newField.readChars();
                char[] repeatChars = this.owner.repeatField.readChars();
                PasswordStrength strength = ViewUtils.checkPasswordStrength(CharBuffer.wrap(newChars));
                PasswordStrength passwordStrength = PasswordStrength.OK;
                if (strength == passwordStrength) {
                    if (!Arrays.equals(newChars, repeatChars)) {
                        Arrays.fill(newChars, 0, newChars.length, '\u0000');
                        Arrays.fill(repeatChars, 0, repeatChars.length, '\u0000');
                        string = context.getString(R.string.lock_no_match);
                    } else {
                        string = null;
                    }
                } else {
                    switch (ViewUtils.checkPasswordStrength(CharBuffer.wrap(newChars)).ordinal()) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            string = context.getString(R.string.lock_too_short);
                            break;
                        case 5:
                            string = context.getString(R.string.lock_too_simple);
                            break;
                        default:
                            Checks.throwUnsupported();
                            return null;
                    }
                    Arrays.fill(newChars, 0, newChars.length, '\u0000');
                    Arrays.fill(repeatChars, 0, repeatChars.length, '\u0000');
                }
                final char[] cArr;
                if (string != null) {
                    LockSetupView lockSetupView = this.owner;
                    lockSetupView.helperOverride = string;
                    lockSetupView.rebuild();
                } else {
                    Arrays.fill(repeatChars, 0, repeatChars.length, '\u0000');
                    if (vaultUnlocker != null) {
                        cArr = this.owner.currentField.readChars();
                        if (cArr.length == 0) {
                            Arrays.fill(newChars, 0, newChars.length, '\u0000');
                            LockSetupView lockSetupView2 = this.owner;
                            lockSetupView2.helperOverride = context.getString(R.string.current_hint);
                            string = lockSetupView2.helperOverride;
                            if (string != null) {
                                lockSetupView2.rebuild();
                            }
                        } else {
                            reader.hideKeyboard();
                            final TextFieldCallback textFieldCallback = new TextFieldCallback(this.owner, 1);
                            switch (vaultUnlocker.kind) {
                                case 0:
                                    LockScreenController appLockHost = vaultUnlocker.owner;
                                    appLockHost.confirmPins(new char[][]{cArr, newChars}, new ChatJob(appLockHost, cArr, newChars, 3), new ValidationErrorCallback(newChars, textFieldCallback, appLockHost, 0));
                                    break;
                                default:
                                    LockScreenController appLockHost2 = vaultUnlocker.owner;
                                    appLockHost2.confirmPin(cArr, new TaskRunner(appLockHost2, newChars, 1), new ValidationErrorCallback(newChars, textFieldCallback, appLockHost2, 1));
                                    break;
                            }
                        }
                    } else {
                        reader.hideKeyboard();
                        Number number = (Integer) this.owner.submitHandler.invoke(newChars, repeatChars);
                        if (number != null) {
                            string = context.getString(number.intValue());
                        }
                        this.owner.helperOverride = string;
                        if (string != null) {
                            this.owner.rebuild();
                            reader.focusFirstField();
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
