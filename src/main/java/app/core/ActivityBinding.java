/*
 * Groups the hub, the security screen and the lock controller, and pulls the activity out of the
 * hub once, at construction.
 */
package app.core;

import app.ghostline.chat.MainActivity;

public final class ActivityBinding {
    public final AppHub holder;
    public final SecurityScreen session;
    public final LockScreenController lockScreen;
    /** The activity held by [holder]. */
    public final MainActivity activity;

    public ActivityBinding(AppHub hub, SecurityScreen session, LockScreenController lockScreen) {
        AppHub holder = hub;
        this.holder = holder;
        this.session = session;
        this.lockScreen = lockScreen;
        // The unchecked cast fails at construction if holder.first holds an object that is not a
        // MainActivity.
        this.activity = (MainActivity) holder.first;
    }
}
