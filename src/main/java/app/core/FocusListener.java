/*
 * Reacts to focus changes in one of two ways chosen by mode. Mode 0 rebuilds a BottomSheet input
 * background; any other value switches a PasswordInputView between NORMAL and FOCUS.
 */
package app.core;

import android.view.View;

public final class FocusListener implements View.OnFocusChangeListener {
    public FocusListener(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0: {
                view.setBackground(((ChatSheets) this.target).buildInputBackground(hasFocus));
                return;
            }
            default: {
                PasswordInputView input = (PasswordInputView) this.target;
                ButtonState state = input.state;
                // Only NORMAL and FOCUS are toggled; any other state is left unchanged when focus
                // moves.
                if (state == ButtonState.NORMAL || state == ButtonState.FOCUS) {
                    input.applyState(!hasFocus ? ButtonState.NORMAL : ButtonState.FOCUS);
                }
                return;
            }
        }
    }

    public final int mode;
    public final Object target;
}
