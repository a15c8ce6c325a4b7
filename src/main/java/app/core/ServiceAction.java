/*
 * Runs one teardown step for a WipeGuard, chosen by an integer action code. Action 1 makes sure
 * action 2 runs on the main looper, blocking the caller until it finishes and rethrowing its
 * failure. Action 2 then runs actions 3 to 7 in order, and action 3 runs a long fixed list of
 * cleanup suppliers. The single steps stop the running service, cancel notifications and act on
 * each app task, while actions 0 and 4 run the startup tasks. Checked throwables leave a()
 * unchecked through sneakyThrow.
 */
package app.core;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Handler;
import android.os.Looper;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.LineService;

import java.util.concurrent.Semaphore;
import kotlin.jvm.internal.Intrinsics;
import app.core.ref.ObjectRef;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class ServiceAction implements Supplier {
    public final int action;
    public final WipeGuard service;

    public ServiceAction(WipeGuard service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final java.lang.Object get() {
        try {
            int _state = this.action;
            switch (_state) {
                case 0: {
                    int serviceState = LineService.generation;
                    ChatUtils.runStartupTasks((GhostApp) this.service.app);
                    return Unit.INSTANCE;
                }
                case 1: {
                    WipeGuard owner = this.service;
                    ServiceAction callOnMain = new ServiceAction(owner, 2);
                    // When Intrinsics.areEqual returns true for the current and main loopers, step 2 runs
                    // inline; otherwise it is posted to the main looper and the caller waits.
                    if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        callOnMain.get();
                    } else {
                        Semaphore semaphore = new Semaphore(0);
                        ObjectRef out = new ObjectRef();
                        ApplyTask task = new ApplyTask(callOnMain, out, semaphore, 10);
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        DispatchTask dispatchTask = new DispatchTask(26, task);
                        // post returns false when the runnable was not queued; throwing here keeps
                        // the caller from waiting on a task that will never run.
                        if (!mainHandler.post(dispatchTask)) {
                            throw new IllegalStateException("Check failed.");
                        }
                        // Uninterruptible wait; afterwards any non-null throwable in out.b is
                        // rethrown, so main-thread failures surface in the caller.
                        semaphore.acquireUninterruptibly();
                        java.lang.Throwable thrown = (java.lang.Throwable) out.value;
                        if (thrown != null) throw thrown;
                    }
                    return Unit.INSTANCE;
                }
                case 2: {
                    WipeGuard owner = this.service;
                    Supplier[] steps = {new ServiceAction(owner, 3), new ServiceAction(owner, 4), new ServiceAction(owner, 5), new ServiceAction(owner, 6), new ServiceAction(owner, 7)};
                    // Each step's failure is swallowed so a failing step never prevents the later
                    // ones; the order is 3, 4, 5, 6, 7.
                    for (Supplier step : steps) {
                        try {
                            step.get();
                        } catch (java.lang.Throwable ignore) {
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 3: {
                    GhostApp app = (GhostApp) this.service.app;
                    app.getClass();
                    Supplier[] tasks = new Supplier[]{new CleanupTask(app, 13), new CleanupTask(app, 24), new TaskSupplier(app, 0), new TaskSupplier(app, 1), new TaskSupplier(app, 2), new TaskSupplier(app, 3), new TaskSupplier(app, 4), new TaskSupplier(app, 5), new SharedResourceSupplier(10), new SharedResourceSupplier(11), new CleanupTask(app, 14), new CleanupTask(app, 15), new CleanupTask(app, 16), new CleanupTask(app, 17), new CleanupTask(app, 18), new CleanupTask(app, 19), new CleanupTask(app, 20), new CleanupTask(app, 21), new CleanupTask(app, 22), new CleanupTask(app, 23), new CleanupTask(app, 25), new CleanupTask(app, 26), new CleanupTask(app, 27), new CleanupTask(app, 28), new CleanupTask(app, 29)};
                    // Same swallow-and-continue rule; the list order is the run order.
                    for (Supplier task : tasks) {
                        try {
                            task.get();
                        } catch (java.lang.Throwable ignore) {
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 4: {
                    // Same work as action 0; LineService.generation is read before the startup
                    // tasks run.
                    int serviceState = LineService.generation;
                    ChatUtils.runStartupTasks((GhostApp) this.service.app);
                    return Unit.INSTANCE;
                }
                case 5: {
                    // Only a service recorded in runningService is stopped; null skips the step.
                    Service s = ((GhostApp) this.service.app).lineService;
                    if (s != null) s.stopSelf();
                    return Unit.INSTANCE;
                }
                case 6: {
                    NotificationManager manager = ((GhostApp) this.service.app).getSystemService(NotificationManager.class);
                    // getSystemService may return null, in which case nothing is cancelled.
                    if (manager != null) manager.cancelAll();
                    return Unit.INSTANCE;
                }
                default: {
                    ActivityManager feed = ((GhostApp) this.service.app).getSystemService(ActivityManager.class);
                    if (feed != null) {
                        // Each app task is handed to its own TaskRunner4 action 3, ignoring
                        // failures so one bad task does not stop the rest.
                        Iterable snapshots = feed.getAppTasks();
                        if (snapshots != null) {
                            for (ActivityManager.AppTask group : (Iterable<ActivityManager.AppTask>) snapshots) {
                                Supplier trim = new Supplier[]{new TaskRunner4(group, 3)}[0];
                                try {
                                    trim.get();
                                } catch (java.lang.Throwable ignore) {
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (java.lang.Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(java.lang.Throwable thrown) throws T {
        throw (T) thrown;
    }
}
