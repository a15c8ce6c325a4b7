/*
 * Callback bound to a LockSetupView, with its behaviour chosen by mode. Mode 0 receives a char
 * array, writes it into both the new and repeat fields, then zeroes the array. Every other mode
 * stores a string as the view's helperOverride; when that string is non-null, it also rebuilds the
 * view and moves focus to the first field.
 */
package app.core;

import java.nio.CharBuffer;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextFieldCallback implements Function1 {
    public final int mode;
    public final LockSetupView form;

    public TextFieldCallback(LockSetupView lockSetupView, int mode) {
        this.mode = mode;
        this.form = lockSetupView;
    }

    @Override // app.function.ActionListener
    public final Object invoke(Object obj) {
        int mode = this.mode;
        LockSetupView lockSetupView = this.form;
        switch (mode) {
            case 0: {
                char[] chars = (char[]) obj;
                chars.getClass();
                // CharBuffer.wrap does not copy the array, so both fields must take the text
                // before the fill below zeroes it.
                lockSetupView.newField.passwordInput.setText(CharBuffer.wrap(chars));
                lockSetupView.repeatField.passwordInput.setText(CharBuffer.wrap(chars));
                // Wipe the secret from memory once both fields hold it.
                Arrays.fill(chars, 0, chars.length, (char) 0);
                return Unit.INSTANCE;
            }
            case 1: {
                String str = (String) obj;
                // A null string clears the override without rebuilding or moving focus.
                lockSetupView.helperOverride = str;
                if (str != null) {
                    lockSetupView.rebuild();
                }
                if (str != null) {
                    ProtocolReader protocolReader = lockSetupView.rebuildTrigger;
                    protocolReader.getClass();
                    protocolReader.focusFirstField();
                }
                return Unit.INSTANCE;
            }
            // Any mode other than 0 behaves exactly like mode 1.
            default: {
                String str = (String) obj;
                lockSetupView.helperOverride = str;
                if (str != null) {
                    lockSetupView.rebuild();
                }
                if (str != null) {
                    ProtocolReader protocolReader = lockSetupView.rebuildTrigger;
                    protocolReader.getClass();
                    protocolReader.focusFirstField();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
