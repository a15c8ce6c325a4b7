/*
 * Calls host.listener.a() whenever focus lands on an EditText. Focus moving elsewhere, or being
 * lost so that newFocus is null, is ignored.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

public final class FocusKeyboardListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final FocusGuard host;

    public FocusKeyboardListener(FocusGuard host) {
        this.host = host;
    }

    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus instanceof EditText) {
            this.host.listener.get();
        }
    }
}
