/*
 * Turns the result of a password check for the lock screen into an error message, or null, and
 * hands it to resultCallback. Both modes first zero the shared character buffer. Mode 0 reads a
 * successful result as a PasswordVerdict and lets the host continue through onValidated when no
 * message applies. Any other mode reads it as a PasswordCheckResult: the first case moves the host
 * to the SECURITY step, and the others choose a string resource. A failed result uses the host's
 * errorMessage for its key.
 */
package app.core;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.ghostline.chat.R;

import java.util.Arrays;

public final class ValidationErrorCallback implements Function1 {
    public final int mode;
    /**
     * Zero-filled on every invocation, before the result is looked at.
     */
    public final char[] buffer;
    public final TextFieldCallback resultCallback;
    public final LockScreenController host;

    public ValidationErrorCallback(char[] buffer, TextFieldCallback resultCallback, LockScreenController host, int mode) {
        this.mode = mode;
        this.buffer = buffer;
        this.resultCallback = resultCallback;
        this.host = host;
    }

    @Override
    public final Object invoke(Object obj) {
        String message = null;
        switch (this.mode) {
            case 0: {
                TaggedValue taggedValue = (TaggedValue) obj;
                // getClass() throws on a null result before the buffer is wiped.
                taggedValue.getClass();
                char[] chars = this.buffer;
                Arrays.fill(chars, 0, chars.length, (char) 0);
                if (taggedValue.flag) {
                    PasswordVerdict passwordVerdict = (PasswordVerdict) taggedValue.value;
                    // A null verdict is treated as TOO_SHORT; when no resource comes back, the
                    // message stays null.
                    Number messageRes = LockScreenController.errorMessageFor(passwordVerdict == null ? PasswordVerdict.TOO_SHORT : passwordVerdict);
                    if (messageRes != null) {
                        message = this.host.activity.getString(messageRes.intValue());
                    }
                    if (message == null) {
                        // onValidated runs before the callback, which then receives null.
                        this.host.onValidated();
                    }
                    this.resultCallback.invoke(message);
                } else {
                    this.resultCallback.invoke(this.host.describeWarning(taggedValue.key));
                }
                return Unit.INSTANCE;
            }
            default: {
                TaggedValue result = (TaggedValue) obj;
                result.getClass();
                Object value = result.value;
                char[] chars = this.buffer;
                Arrays.fill(chars, 0, chars.length, (char) 0);
                if (result.flag) {
                    PasswordCheckResult checkResult = (PasswordCheckResult) value;
                    // A null check result maps to -1 and falls through to the lock_too_short
                    // message.
                    int resultCase = checkResult == null ? -1 : ChatEnumSwitchMap.passwordVerdictMap[checkResult.ordinal()];
                    if (resultCase == 4) {
                        LockScreenController controller = this.host;
                        controller.hideKeyboard();
                        AppHub appHub = controller.hostState;
                        appHub.getClass();
                        // Moves the host's setup to SECURITY and redraws; the callback then
                        // receives null.
                        appHub.first = LockSetupStep.SECURITY;
                        controller.updateView();
                        message = null;
                    } else {
                        Context context = this.host.activity;
                        if (resultCase != 5) {
                            int verdictCase = checkResult == null ? -1 : ChatEnumSwitchMap.passwordVerdictMap[checkResult.ordinal()];
                            switch (verdictCase) {
                                case 1:
                                case 3:
                                    message = context.getString(R.string.seal_not_saved);
                                    break;
                                case 2:
                                    message = context.getString(R.string.lock_too_simple);
                                    break;
                                default:
                                    message = context.getString(R.string.lock_too_short);
                                    break;
                            }
                        } else {
                            message = context.getString(R.string.emergency_must_differ);
                        }
                    }
                } else {
                    message = this.host.describeWarning(result.key);
                }
                this.resultCallback.invoke(message);
                return Unit.INSTANCE;
            }
        }
    }
}
