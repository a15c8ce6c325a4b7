/*
 * Runs one step of the microphone permission flow for a VoiceMicView, with kind choosing the step.
 * Kind 0 requests RECORD_AUDIO when the SyncState at view.controller.sync is ASK. Kind 1 opens the
 * app's system details settings when it is OFF_FOR_GOOD. Kind 2 posts a DeferredAction2 only while
 * the view is attached. Any other kind just clears a pending ASK.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class PermissionTask implements Supplier {
    public final int kind;
    public final VoiceMicView view;

    public PermissionTask(VoiceMicView voiceMicView, int i) {
        this.kind = i;
        this.view = voiceMicView;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                SyncState2 permissions = (SyncState2) this.view.controller.root;
                if (permissions.state == ReminderMode.ASK) {
                    // The state moves to NONE before the request is sent, so a repeat call made
                    // while the request is pending fails the ASK check and does nothing.
                    permissions.requested = true;
                    permissions.state = ReminderMode.NONE;
                    Context context = ((BiometricHelper) permissions.source).activity;
                    String[] strArr = {"android.permission.RECORD_AUDIO"};
                    // Unwrap the context until the hosting activity is found.
                    while (true) {
                        Activity activity;
                        // A wrapper that is not an Activity is replaced by its base context and
                        // the loop repeats. A context that is not a ContextWrapper ends the search
                        // with no activity, and then no request is made.
                        if (context instanceof ContextWrapper) {
                            if (!(context instanceof Activity)) {
                                context = ((ContextWrapper) context).getBaseContext();
                                continue;
                            }
                            activity = (Activity) context;
                        } else {
                            activity = null;
                        }
                        if (activity != null) {
                            // The activity's permission result callback receives 7301 as the
                            // request code for this request.
                            activity.requestPermissions(strArr, 7301);
                        }
                        break;
                    }
                }
                return Unit.INSTANCE;
            case 1:
                SyncState2 permissions2 = (SyncState2) this.view.controller.root;
                if (permissions2.state == ReminderMode.OFF_FOR_GOOD) {
                    BiometricHelper call = (BiometricHelper) permissions2.source;
                    Context ctx = call.activity;
                    try {
                        // Any failure to start the settings screen is swallowed. The state still
                        // moves to NONE afterwards, so a repeat call does nothing.
                        ctx.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + ctx.getPackageName())).addFlags(268435456));
                    } catch (Exception ignored) {
                    }
                    permissions2.state = ReminderMode.NONE;
                }
                return Unit.INSTANCE;
            case 2:
                boolean isAttachedToWindow = this.view.isAttachedToWindow();
                VoiceMicView view = this.view;
                if (isAttachedToWindow) {
                    view.post(new DeferredAction2(view, 2));
                }
                return Unit.INSTANCE;
            default:
                SyncState2 permissions3 = (SyncState2) this.view.controller.root;
                if (permissions3.state == ReminderMode.ASK) {
                    permissions3.state = ReminderMode.NONE;
                }
                return Unit.INSTANCE;
        }
    }
}
