/*
 * Taps on the unlock screen (SettingsScreen): kind 0 the unlock button submits the password, kind 1
 * the caption retries the connection check, kind 2 the fingerprint button starts the fingerprint
 * unlock.
 */
package app.core;

import android.view.View;

public final class LockClickListener implements View.OnClickListener {
    public final SettingsScreen screen;
    public final int kind;

    public LockClickListener(SettingsScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.screen.submit();
                return;
            case 1:
                this.screen.scheduler.get();
                return;
            default:
                this.screen.dispatcher.get();
                return;
        }
    }
}
