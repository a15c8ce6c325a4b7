/*
 * Runs one of four background jobs picked by kind, on a target object cast per branch and an int
 * argument. Kind 0 reapplies a camera repeating request with a newly chosen frame-rate range. Kind
 * 1 is a long-running watchdog loop that waits for line signals and dispatches each one. Kind 2
 * forwards a device event to an EncryptedKeyVault and then resets its lock flags. Any other kind
 * waits for a process to exit, relaunches MainActivity and ends the current process. Every
 * throwable, checked or not, leaves run() through sneakyThrow.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.os.Looper;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.util.Range;
import android.view.Surface;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.WipeRestartActivity;

import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class DispatchRunnable implements Runnable {
    /**
     * Chosen at construction and never changed, so an instance always runs the same branch.
     */
    public final int kind;
    public final java.lang.Object target;
    /**
     * Meaning depends on kind: frame-rate hint for 0, line stamp for 1, device event for 2,
     * process id for the relaunch branch.
     */
    public final int arg;

    /**
     * Fixes kind to 3, which no case matches, so this instance always takes the relaunch branch
     * with index as the process id.
     */
    public DispatchRunnable(int index, WipeRestartActivity activity) {
        this.kind = 3;
        this.arg = index;
        this.target = activity;
    }

    public DispatchRunnable(int arg, int kind, java.lang.Object target) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        try {
            int _state = this.kind;
            switch (_state) {
                case 0: {
                    CameraController3 _this = (CameraController3) this.target;
                    int hintFps = this.arg;
                    CameraDevice device = _this.cameraDevice;
                    // Each missing piece (device, session, settings, facing or camera id) ends the
                    // job silently with no request sent.
                    if (device != null) {
                        CameraCaptureSession session = _this.captureSession;
                        if (session != null) {
                            CameraInfo env = _this.captureSettings;
                            if (env != null) {
                                CameraFacing2 camera = env.facing;
                                if (camera != null) {
                                    String cameraId = _this.findCameraId(camera);
                                    if (cameraId != null) {
                                        Range fps;
                                        try {
                                            CameraCharacteristics chars = _this.cameraManager.getCameraCharacteristics(cameraId);
                                            chars.getClass();
                                            fps = CameraController3.chooseFpsRange(chars, hintFps);
                                        } catch (Exception ignore) {
                                            fps = _this.fpsRange;
                                        }
                                        _this.fpsRange = fps;
                                        Iterable source = _this.surfaces;
                                        java.util.ArrayList destination = new java.util.ArrayList();
                                        // Only surfaces still valid at this moment are passed to
                                        // startRepeating; the stored surfaces list itself is left
                                        // unchanged.
                                        for (java.lang.Object element : source) {
                                            if (((Surface) element).isValid()) {
                                                destination.add(element);
                                            }
                                        }
                                        _this.startRepeating(device, session, destination);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                case 1: {
                    LiveLineWatchdog _this = (LiveLineWatchdog) this.target;
                    int stamp = this.arg;
                    UnlockScheduler store;
                    {
                        UnlockScheduler current = _this.store;
                        store = current instanceof UnlockScheduler ? current : null;
                    }
                    // The store is released under its own monitor before the loop starts, setting
                    // locked to false and running its retry.
                    if (store != null) {
                        synchronized (store) {
                            store.locked = false;
                            store.retry.get();
                        }
                    }
                    // The loop lives only while unusedFlag is set and lastLineState still equals
                    // the stamp given at start; a newer stamp retires this runner.
                    while (_this.unusedFlag && stamp == _this.lastLineState) {
                        // Each turn, before the wait, the stats store's syncer (GhostApp.workers)
                        // takes in the tunnel's session and key times: at most once every 20 s.
                        _this.source.app.workers().sink.tick();
                        Function1 wait = _this.liveLineWait;
                        int timeout;
                        if (!_this.enabled) {
                            timeout = _this.periodMillis;
                        } else {
                            Long backoffLeft = null;
                            synchronized (_this.lock) {
                                // A backoff applies only when lastState is set and liveLineState
                                // reports 2; otherwise the poll uses periodMillis unchanged.
                                if (_this.lastState == null || ((java.lang.Number) _this.liveLineState.get()).intValue() != 2) {
                                    backoffLeft = null;
                                } else {
                                    // Backoff doubles per level up to level 3: 75000 ms at level
                                    // 0, 150000 at 1, 600000 from 3 on; the remainder is backoff
                                    // minus the time since lastChangeMillis.
                                    long backoff = 75000L << Math.min(_this.backoffLevel, 3);
                                    long elapsedMillis = ((java.lang.Number) _this.clock.get()).longValue();
                                    long since = elapsedMillis - _this.lastChangeMillis;
                                    backoffLeft = java.lang.Long.valueOf(backoff - since);
                                }
                            }
                            int poll = _this.periodMillis;
                            if (backoffLeft != null) {
                                long remaining = backoffLeft.longValue();
                                // Example: backoff 75000 with 74500 ms elapsed leaves 500, raised
                                // to the 1000 ms floor, so the wait is min(periodMillis, 1000); an
                                // overdue negative remainder also becomes 1000.
                                long clamped = Math.max(remaining, 1000L);
                                poll = (int) Math.min((long) poll, clamped);
                            }
                            timeout = poll;
                        }
                        // The int returned by wait.b is treated as a signal code: 1, 2, 4, 5, or a
                        // low byte of 3 carrying extra bits.
                        int signal = ((java.lang.Number) wait.invoke(timeout)).intValue();
                        // Rechecked after the wait so a runner retired during the wait exits
                        // without acting on the signal.
                        if (!_this.unusedFlag || stamp != _this.lastLineState) {
                            return;
                        }
                        if (signal == 1) {
                            LineStats stats = (LineStats) _this.onWait.get();
                            int count = stats.ticks;
                            // Four probes, plus two more when stats.named is zero or above.
                            Probe[] elements = new Probe[4];
                            elements[0] = new Probe();
                            elements[1] = new Probe();
                            DefaultHolder2 timer = _this.timer;
                            timer.getClass();
                            elements[2] = new Probe();
                            DefaultHolder2 sameTimer = _this.timer;
                            sameTimer.getClass();
                            elements[3] = new Probe();
                            java.util.ArrayList buffer = new java.util.ArrayList(ArraysKt.asList(elements));
                            if (stats.named >= 0) {
                                buffer.add(new Probe());
                                buffer.add(new Probe());
                            }
                            Defaults3 scheduler = _this.scheduler;
                            Probe[] probeArray = (Probe[]) buffer.toArray(new Probe[0]);
                            Probe[] probes = Arrays.copyOf(probeArray, probeArray.length);
                            scheduler.getClass();
                            Defaults3 sameScheduler = _this.scheduler;
                            sameScheduler.getClass();
                            Semaphore done = new Semaphore(0);
                            // The task is handed to sink and this thread waits at most five
                            // seconds; the loop goes on whether or not the semaphore was released
                            // in time.
                            _this.sink.invoke(new TaskRunner(_this, done, 28));
                            done.tryAcquire(5000L, TimeUnit.MILLISECONDS);
                        } else if (signal == 2) {
                            int recycle = ((java.lang.Number) _this.liveLineState.get()).intValue();
                            Defaults3 scheduler = _this.scheduler;
                            // When liveLineState is 1 no stats are read; 2 reads opens, and any
                            // other value reads lastClose.
                            if (recycle != 1) {
                                LineStats lv = (LineStats) _this.onWait.get();
                                if (recycle == 2) {
                                    int id = lv.opens;
                                    scheduler.getClass();
                                } else {
                                    int send = lv.lastClose;
                                    scheduler.getClass();
                                }
                                int errors = lv.mode;
                                if (errors >= 0) {
                                    scheduler.getClass();
                                }
                                int ui = lv.sealed;
                                if (ui >= 0) {
                                    java.util.List sources = CollectionsKt.listOf(new Integer[]{ui, lv.pending, lv.failed, lv.sealKind});
                                    // history is replaced only when the four-value list differs,
                                    // so identical stats in a row do not count as a change.
                                    if (!sources.equals(_this.entries)) {
                                        _this.entries = sources;
                                        scheduler.getClass();
                                    }
                                }
                            }
                            _this.sink.invoke(new PromptAction(_this, 3));
                            // Restart checks run only in state 2 with autoRestart set, and at most
                            // once per 10000 ms of the onRefresh value; Long.MIN_VALUE in
                            // lastCheck means none has run yet.
                            if (_this.autoRestart && recycle == 2) {
                                java.lang.Object wait2 = _this.clock.get();
                                long rebinding = ((java.lang.Number) wait2).longValue();
                                long self = _this.lastCheck;
                                // Example: lastCheck 50000 and onRefresh 58000 give 8000, too
                                // soon; at 60000 the check runs and lastCheck becomes 60000.
                                if (self == Long.MIN_VALUE || rebinding - self >= 10000L) {
                                    _this.lastCheck = rebinding;
                                    scheduler.getClass();
                                    Semaphore bound = new Semaphore(0);
                                    _this.sink.invoke(new TaskRunner(_this, bound, 28));
                                    bound.tryAcquire(5000L, TimeUnit.MILLISECONDS);
                                }
                            }
                        } else if (signal == 4) {
                            _this.onClear.get();
                        } else if (signal == 5) {
                            UnlockScheduler priority = _this.store;
                            priority.executor.invoke(new TaskRunner4(priority, 6));
                        } else if ((signal & 255) == 3) {
                            int id2 = (signal >> 8) & 7;
                            boolean pinned = ((signal >> 11) & 1) == 1;
                            UnlockScheduler unlock = _this.store;
                            boolean enabled = ((java.lang.Boolean) unlock.log.get()).booleanValue();
                            if (enabled) {
                                long lease;
                                // generation is read under the unlock monitor so SyncTask2 gets
                                // the value current at this signal.
                                synchronized (unlock) {
                                    lease = unlock.generation;
                                }
                                unlock.executor.invoke(new SyncTask2(unlock, lease, id2, pinned));
                            }
                            // onStart runs after a type-3 signal whether or not logging is
                            // enabled.
                            _this.onStart.get();
                        }
                        // evaluate runs after every signal, including codes no branch handles.
                        _this.evaluate();
                    }
                    return;
                }
                case 2: {
                    EncryptedKeyVault _this = (EncryptedKeyVault) this.target;
                    AtomicBoolean pending = _this.unlockPending;
                    Function1 action = _this.lockAction;
                    int event = this.arg;
                    // Any throwable from onDeviceEvent is dropped so the two resets below always
                    // run: lockAction gets false and unlockPending is cleared.
                    try {
                        _this.onDeviceEvent(event);
                    } catch (java.lang.Throwable th) {
                    }
                    action.invoke(false);
                    pending.set(false);
                    return;
                }
                default: {
                    int pid = this.arg;
                    Context activity = (WipeRestartActivity) this.target;
                    ProtocolReader companion = WipeRestartActivity.Companion;
                    // Wait up to ten seconds for the old process to exit before relaunching.
                    for (int i = 0; i < 100; i++) {
                        try {
                            ProtocolReader gone = WipeRestartActivity.Companion;
                            boolean alive;
                            // The process counts as gone only when stat fails with ENOENT; any
                            // other failure is treated as still alive and retried.
                            try {
                                String path = "/proc/" + pid;
                                Os.stat(path);
                                alive = true;
                            } catch (java.lang.Throwable throwable) {
                                ProtocolReader exited = WipeRestartActivity.Companion;
                                alive = !(throwable instanceof ErrnoException
                                        && ((ErrnoException) throwable).errno == OsConstants.ENOENT);
                            }
                            if (alive) {
                                Thread.sleep(100L);
                            } else {
                                // Once the old process is gone, MainActivity starts with the flags
                                // in this constant and the wait loop ends.
                                Intent intent = new Intent(activity, MainActivity.class);
                                intent.addFlags(268468224);
                                activity.startActivity(intent);
                                break;
                            }
                        } catch (java.lang.Throwable throwable) {
                            // Reached on an interruption or any other failure while waiting or
                            // launching; it shuts down the same way as the normal path below.
                            try {
                                Handler processExit = new Handler(Looper.getMainLooper());
                                processExit.post(new TaskRunner3(activity, 18));
                            } catch (java.lang.Throwable th) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
                            }
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
                        }
                    }
                    // Whether MainActivity was started or the wait ran out, TaskRunner3 action 18
                    // is posted to the main looper and the process kills itself; if posting
                    // throws, the kill happens at once.
                    try {
                        Handler processExit = new Handler(Looper.getMainLooper());
                        processExit.post(new TaskRunner3(activity, 18));
                    } catch (java.lang.Throwable throwable) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
                }
            }
        } catch (java.lang.Throwable thrown) {
            // Needed because sleep and tryAcquire throw InterruptedException, which run() cannot
            // declare.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(java.lang.Throwable thrown) throws T {
        throw (T) thrown;
    }
}
