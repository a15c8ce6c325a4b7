/*
 * Acts only when the one activity it was built for is destroyed. It then unregisters itself, drops
 * the session's native handle and clears the group view's rows. The session state is wiped only
 * when the activity is finishing.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Releases the session of the watched activity once that activity is destroyed.
 */
public final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public final GroupView flow;

    public ActivityWatcher(Activity activity, GroupView flow) {
        super();

        this.activity = activity;
        this.flow = flow;
    }

    @Override
    public final void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity created) {
    }

    @Override
    public final void onActivityResumed(Activity created) {
    }

    @Override
    public final void onActivityPaused(Activity created) {
    }

    @Override
    public final void onActivityStopped(Activity created) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity created, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity destroyed) {
        GroupView flow = this.flow;
        SessionController session = flow.store;
        // Callbacks arrive for every activity in the application, so the destruction of any other
        // activity is ignored.
        if (destroyed != activity) return;
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        session.nativeHandle = null;
        // isFinishing is false when the activity is destroyed for recreation, such as a
        // configuration change, so session state survives that case.
        if (destroyed.isFinishing()) {
            session.clearState();
        }
        flow.clearRows();
    }
}
