/*
 * Holds the app-lock UI pieces for one slot. The constructor builds a FrameLayout on the host's
 * MainActivity and a vertical column tagged "conn-lock-group". The lock view and the two
 * AppLockHost fields start null and are not set by the constructor.
 */
package app.core;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ghostline.chat.MainActivity;

public final class LockSlot {
    public SecurityScreen lockView;
    public LockScreenController relockTask;
    public LockScreenController unlockTask;
    public final AppHub host;
    public final FrameLayout container;
    public final LinearLayout lockGroup;

    public LockSlot(AppHub requestBuilder) {
        this.host = requestBuilder;
        this.container = new FrameLayout((MainActivity) requestBuilder.first);
        LinearLayout column = requestBuilder.verticalColumn();
        column.setTag("conn-lock-group");
        this.lockGroup = column;
    }
}
