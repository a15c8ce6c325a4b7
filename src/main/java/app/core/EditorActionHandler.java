/*
 * Handles the keyboard's editor action in two ways chosen by kind. Kind 0 submits the settings
 * screen. Any other kind treats the target as a password input: it hides the soft keyboard and
 * moves focus to a sink view. Both paths return true, so the action is always consumed.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public EditorActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                ((SettingsScreen) this.target).submit();
                return true;
            default:
                PasswordInputView owner = (PasswordInputView) this.target;
                // The getClass call fails with a NullPointerException when the owner has no
                // keyboard listener, before any cast is tried.
                ProtocolReader protocolReader = owner.keyboardListener;
                protocolReader.getClass();
                // The listener's value is cast back to a PasswordInputView, and that view, not the
                // owner, supplies the field and focus sink.
                PasswordInputView outer = (PasswordInputView) protocolReader.value;
                View editText = outer.passwordInput;
                // A detached field has no window token, so the keyboard is hidden and focus moved
                // only while it is attached.
                if (editText.isAttachedToWindow()) {
                    Object service = ((MainActivity) outer.screen.activity).getSystemService("input_method");
                    // A service that is not an InputMethodManager becomes null and skips the hide
                    // step; focus still moves.
                    InputMethodManager imm = service instanceof InputMethodManager
                            ? (InputMethodManager) service
                            : null;
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                    // Moving focus to the sink takes it away from the password field once the
                    // keyboard is gone.
                    outer.focusSink.requestFocus();
                }
                return true;
        }
    }
}
