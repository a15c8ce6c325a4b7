/*
 * Broadcast receiver that ignores the context and the intent contents and only forwards work to
 * the application's worker.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ghostline.chat.GhostApp;

// On any delivered broadcast, queues a task on the app's worker while the feature is enabled.
public final class AppReopenReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        GhostApp app = PowerStatusReader.appContext;
        // With no registered app or a closed gate the broadcast is dropped, and nothing is queued
        // for later.
        if (app == null || !FeatureGate.isEnabled()) return;
        app.taskExecutor().reject(new GhostAppTask(app, 28));
    }
}
