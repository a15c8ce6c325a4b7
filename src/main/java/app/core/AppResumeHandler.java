/*
 * Brings the app back into a connected state when it resumes, and does nothing while the feature
 * gate is off. It readies the app, then resets the line service's backoff and reschedules its
 * safety net if the service is alive. Next it makes sure a controller exists and reconnects it.
 * Finally it syncs chats and restores state, in that order.
 */
package app.core;

import android.os.SystemClock;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.LineService;

import java.util.Set;

public final class AppResumeHandler {
    public final GhostApp app;

    public AppResumeHandler(GhostApp ghostApp) {
        this.app = ghostApp;
    }

    public final void syncOnResume() {
        if (!FeatureGate.isEnabled()) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Set set = GhostApp.LIVE_LINK_REASONS;
        this.app.ensureReady();
        LineService lineService = this.app.lineService;
        // The gate is read again after ensureReady, and an absent or destroyed service is skipped.
        if (lineService != null && !lineService.destroyed && FeatureGate.isEnabled()) {
            ReconnectBackoff backoff = lineService.ticker;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // The reset runs while holding the backoff's monitor, so it does not interleave with
            // other code synchronized on the same object.
            synchronized (backoff) {
                backoff.reset(elapsedRealtime);
            }
            lineService.scheduleSafetyNet();
        }
        if (this.app.chatSession == null) {
            // Throws a NullPointerException if createController returns null.
            this.app.createController().getClass();
        }
        ChatSessionController chatSessionController = this.app.chatSession;
        if (chatSessionController != null) {
            // The connection state is applied before reconnecting.
            chatSessionController.applyConnectionState();
            chatSessionController.reconnect();
        }
        this.app.syncChats();
        this.app.restoreState();
    }
}
