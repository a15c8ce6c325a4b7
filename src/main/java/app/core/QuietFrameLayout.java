/*
 * A FrameLayout that submits StateAction tasks for its camera owner when it leaves the window or
 * becomes hidden, unless quiet is set.
 */
package app.core;

import android.widget.FrameLayout;

import app.ghostline.chat.MainActivity;

import java.util.Objects;

public final class QuietFrameLayout extends FrameLayout {
    public boolean quiet;
    public final CameraController owner;

    public QuietFrameLayout(MainActivity context, CameraController owner) {
        super(context);
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    public final boolean getQuiet() {
        return quiet;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!quiet) {
            if (!owner.released) {
                // Detaching submits action 5, but not when quiet is set or the owner is already
                // stopped.
                owner.environment.postToMain(new StateAction(owner, 5));
            }
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than 0 (VISIBLE) submits action 1 unless quiet is set; becoming
        // visible submits nothing.
        if (visibility != 0) {
            if (quiet) {
                return;
            }
            owner.environment.postToMain(new StateAction(owner, 1));
        }
    }

    public final void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }
}
