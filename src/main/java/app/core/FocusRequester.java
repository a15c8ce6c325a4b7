/*
 * Runnable that asks the captured EditText for focus when it runs. Both switch branches do the
 * same thing, so the kind value does not change the behaviour.
 */
package app.core;

import android.widget.EditText;

public final class FocusRequester implements Runnable {
    public final int kind;
    public final EditText target;

    public FocusRequester(EditText editText, int i) {
        this.kind = i;
        this.target = editText;
    }

    public final void run() {
        EditText editText = this.target;
        switch (this.kind) {
            case 0:
                editText.requestFocus();
                return;
            default:
                editText.requestFocus();
                return;
        }
    }
}
