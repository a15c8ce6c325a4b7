/*
 * Adapts the platform back-invoked callback by forwarding every back event to the activity's
 * handleBackPress, holding the activity for as long as the callback lives.
 */
package app.core;

import android.window.OnBackInvokedCallback;

import app.ghostline.chat.MainActivity;

public final class BackInvokeCallback implements OnBackInvokedCallback {
    public final MainActivity activity;

    public BackInvokeCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        activity.handleBackPress();
    }
}
