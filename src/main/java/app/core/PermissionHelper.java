/*
 * The activity's door for permission asks: TaskRunner 2 asks for notifications (or opens the
 * notification settings below API 33) and for the battery exemption through its activity.
 */
package app.core;

import android.app.Activity;

public final class PermissionHelper {
    public final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }
}
