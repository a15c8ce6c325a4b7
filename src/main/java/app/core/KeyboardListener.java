/*
 * Callbacks of a ChatSheets, picked by kind. Kind 0 is the focus listener of the rename sheet's
 * name field: gaining focus opens the soft keyboard for it. Kind 22 is the gate's confirm button
 * (a Supplier): an empty password field does nothing; otherwise the keyboard is hidden and the
 * typed characters (taken out of the field) go to the gate's onConfirm together with a Dispatcher
 * (kind 10) that shows the result in the gate's notice view, or runs the gate's done action.
 */
package app.core;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.core.functions.Supplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class KeyboardListener implements View.OnFocusChangeListener, Supplier {
    public final ChatSheets sheet;
    public final int kind;

    public KeyboardListener(ChatSheets sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            Object service = view.getContext().getSystemService("input_method");
            if (service instanceof InputMethodManager) {
                ((InputMethodManager) service).showSoftInput(view, 1);
            }
        }
    }

    @Override
    public final Object get() {
        PasswordInputView input = (PasswordInputView) this.sheet.ctx;
        View field = input.passwordInput;
        if (input.passwordInput.length() == 0) {
            return Unit.INSTANCE;
        }
        Object service = field.getContext().getSystemService("input_method");
        if (service instanceof InputMethodManager) {
            ((InputMethodManager) service).hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
        ((Function2) this.sheet.owner).invoke(input.consumePassword(), new Dispatcher(this.sheet, 10));
        return Unit.INSTANCE;
    }
}
