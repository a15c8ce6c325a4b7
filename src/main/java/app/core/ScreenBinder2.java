/*
 * Groups the hub, security store, lock-screen controller and activity used by one screen. The hub
 * and controller are checked for null, but store is accepted even when null, and the activity
 * comes from casting host.first.
 */
package app.core;

import app.ghostline.chat.MainActivity;

/** Bundles the hub, store, controller and activity used by one screen. */
public final class ScreenBinder2 {
    public final SecurityScreen store;
    public final LockScreenController controller;
    public final MainActivity activity;
    public final AppHub host;

    public ScreenBinder2(AppHub ui, SecurityScreen store,
                         LockScreenController controller) {
        this.host = java.util.Objects.requireNonNull(ui);
        this.store = store;
        this.controller = java.util.Objects.requireNonNull(controller);
        this.activity = (MainActivity) host.first;
    }
}
