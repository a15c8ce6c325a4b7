/*
 * Receives the call notice buttons that stay out of the app (CallNotifier.broadcastAction):
 * CALL_DECLINE declines the ringing call, CALL_END_NOTICE hangs up the call in progress.
 */
package app.ghostline.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.CallAction3;

public final class CallActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        GhostApp app = (GhostApp) context.getApplicationContext();
        String action = intent.getAction();
        if ("app.ghostline.chat.CALL_DECLINE".equals(action)) {
            app.callController().applyEvent(CallAction3.DECLINE);
        } else if ("app.ghostline.chat.CALL_END_NOTICE".equals(action)) {
            app.callController().applyEvent(CallAction3.HANG_UP);
        }
    }
}
