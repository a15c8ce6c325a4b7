/*
 * Whether the app's screens are in the foreground, as GhostTask 17 hands it on: update stores the
 * new value in GhostApp.inForeground and answers whether it changed.
 */
package app.core;

import app.ghostline.chat.GhostApp;

public final class AppVisibility {
    public final GhostApp app;

    public AppVisibility(GhostApp app) {
        this.app = app;
    }

    public final synchronized Boolean update(boolean visible) {
        boolean changed = app.inForeground != visible;
        app.inForeground = visible;
        return changed;
    }
}
