/*
 * A Task whose mode picks one of two shutdown steps. Mode 0 stops LineService; any other mode
 * cancels the alarm tied to the SAFETY_NET broadcast. Both paths return Unit.INSTANCE, so the
 * caller gets no result back.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.ghostline.chat.LineService;
import kotlin.Unit;
import app.core.functions.Supplier;

/** Stops the line service in mode 0; otherwise cancels the pending safety-net alarm. */
public final class ServiceShutdownTask implements Supplier {
    public final Context context;
    public final int mode;

    public ServiceShutdownTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final Object get() {
        if (mode != 0) {
            var alarm = new Intent("app.ghostline.chat.SAFETY_NET").setPackage(context.getPackageName());
            // FLAG_NO_CREATE only looks up an existing PendingIntent and never makes a new one.
            // The action, package and request code 0 must match the ones used when the alarm was
            // set, and null means there is nothing to cancel.
            var pending = PendingIntent.getBroadcast(context, 0, alarm,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (pending == null) return Unit.INSTANCE;
            try {
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
            } finally {
                // Runs even if the AlarmManager call throws, so afterwards a NO_CREATE lookup for
                // this intent returns null.
                pending.cancel();
            }
            return Unit.INSTANCE;
        }
        // Mode 0 stops LineService through an explicit intent for that class.
        context.stopService(new Intent(context, LineService.class));
        return Unit.INSTANCE;
    }
}
