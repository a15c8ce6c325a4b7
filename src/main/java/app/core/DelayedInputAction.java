/*
 * Runs one of two deferred actions for a PasswordInputView, chosen by mode: mode 0 is an idle
 * check that either clears the password or re-arms itself, and any other mode raises the soft
 * keyboard for the password field.
 */
package app.core;

import android.view.inputmethod.InputMethodManager;

import app.ghostline.chat.MainActivity;
import app.core.functions.Supplier;

public final class DelayedInputAction implements Runnable {
    public final int mode;
    public final PasswordInputView owner;

    public DelayedInputAction(PasswordInputView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Clears a non-empty password once the idle time has passed; otherwise checks again later.
                PasswordInputView handler = this.owner;
                TimeSample clock = handler.idleTimer;
                CharSequence text = handler.passwordInput.getText();
                if (text != null && text.length() != 0) {
                    // Elapsed time is the clock function's current reading minus value, compared
                    // with start; for example, now 10000, value 4000 and start 5000 give 6000,
                    // which clears the password.
                    if (((Number) ((Supplier) clock.tag).get()).longValue() - clock.value >= clock.start) {
                        handler.clearPassword();
                        return;
                    }
                }
                // Reached for an empty field or a wait that is not yet long enough, so the check
                // repeats through scheduleAutoClear.
                handler.scheduleAutoClear();
                return;
            default:
                PasswordInputView handler2 = this.owner;
                MainActivity activity = (MainActivity) handler2.screen.first;
                Object imm = activity.getSystemService("input_method");
                // A missing or unexpected service becomes null, and the keyboard request is then
                // skipped.
                InputMethodManager manager = imm instanceof InputMethodManager ? (InputMethodManager) imm : null;
                if (manager != null) {
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                    manager.showSoftInput(handler2.passwordInput, 1);
                    return;
                }
                return;
        }
    }
}
