/*
 * Schedules a Supplier on the app's main handler after a delay, acting as a BiConsumer of (delay
 * as Long in milliseconds, task). kind picks the wrapper: 0 uses StartupTask, 1 uses DispatchTask
 * with code 13, and any other value uses DispatchTask with code 16.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.core.functions.Supplier;
import app.ghostline.chat.GhostApp;

import java.util.Set;

public final class DelayedTaskFactory implements Function2 {

    public final int kind;
    public final GhostApp app;

    public DelayedTaskFactory(GhostApp ghostApp, int i) {
        this.kind = i;
        this.app = ghostApp;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The first argument must be a Long and the second a Supplier, or these casts
                // throw ClassCastException.
                long longValue = ((Long) obj).longValue();
                Supplier task = (Supplier) obj2;
                Set set = GhostApp.LIVE_LINK_REASONS;
                this.app.mainHandler().postDelayed(new StartupTask(this.app, task), longValue);
                return Unit.INSTANCE;
            case 1:
                long longValue2 = ((Long) obj).longValue();
                Supplier task2 = (Supplier) obj2;
                Set set2 = GhostApp.LIVE_LINK_REASONS;
                this.app.mainHandler().postDelayed(new DispatchTask(13, task2), longValue2);
                return Unit.INSTANCE;
            default:
                long longValue3 = ((Long) obj).longValue();
                Supplier task3 = (Supplier) obj2;
                Set set3 = GhostApp.LIVE_LINK_REASONS;
                DispatchTask dispatchTask = new DispatchTask(16, task3);
                this.app.mainHandler().postDelayed(dispatchTask, longValue3);
                // Only this kind returns a handle: a DelayedCancel built from the app and the very
                // DispatchTask that was posted. Kinds 0 and 1 return NoResult.INSTANCE.
                return new DelayedCancel(this.app, dispatchTask, 1);
        }
    }
}
