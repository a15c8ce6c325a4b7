/*
 * Decides which lock-related screen covers the main layout, and runs the work behind those
 * screens: PIN checks, confirmation and erase on worker threads, an inactivity timeout, a
 * shake-triggered erase countdown and fingerprint results. Almost every path ends in updateView.
 * updateView resolves a LockSetupStep from lock controller state, swaps the matching view into
 * container, hides rootView while any step is shown, and then refreshes the visible screen.
 * hostState is the state all methods share: first is the step wanted now and second is the step
 * whose view is built. The checking flag lets only one PIN operation start at a time. Delayed work
 * is posted through handler on the main looper.
 */
package app.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import app.ghostline.chat.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;

public final class LockScreenController {
    /**
     * Read by updateSensorListener, where shake detection requires it to be true, and passed to
     * getRetryDelay in scheduleTimeout. No method in this class assigns it, so its owner decides
     * when it is set.
     */
    public boolean active;
    public ScrollContainer shakeCard;
    /**
     * Stops scheduleTick from posting tickRunnable twice. updateSensorListener resets it when it
     * removes that runnable.
     */
    public boolean tickScheduled;
    public ColorDrawable background;
    public Object hostListener;
    public Object viewListener;
    /**
     * String resource most recently passed to setError. While it is non-null, hideTimer is
     * scheduled.
     */
    public Integer pendingError;
    /**
     * Set by updateView when it leaves the lock step while the app is unlocked. The same
     * updateView call consumes it at its end by running listener and requesting a forced sweep.
     */
    public boolean pendingOpen;
    public SyncTask listener;
    public FrameLayout currentView;
    public SettingsScreen lockView;
    public volatile boolean released;
    public SecurityScreen lockedView;
    public LockSetupView pinPad;
    /**
     * Single-operation gate for checkLock, confirmPins and erase. Each of them sets it before
     * starting its thread and does nothing while it is already true. Within this class only abort
     * resets it.
     */
    public boolean checking;
    /**
     * Set while a passcode waits for the device unlock prompt (PasscodeUnlockTask kind 1), so no
     * second retry is queued; the prompt's answer or the settled attempt clears it.
     */
    public boolean busy;
    /**
     * When true, lockNow and the fallback branch of updateView pick the security step instead of
     * none. onBackPressed and abort clear it.
     */
    public boolean security;
    /**
     * Guards scheduleTimeout against posting timeoutRunnable twice. onUserActivity clears it after
     * removing the runnable, so the next call posts a fresh delay.
     */
    public boolean timeoutScheduled;
    public Supplier callback;
    public ActionHandler actionHandler;
    public final MainActivity hostActivity;
    public final GhostApp app;
    public final AppHub context;
    public final FrameLayout container;
    public final View rootView;
    public final MainActionSupplier onAbort;
    public final MainActionSupplier onFinish;
    public final MainActivity activity;
    public final Handler handler;
    public final BiometricHelper warnings;
    public final ContactView statusSource;
    public final ChatViewFactory toasts;
    /**
     * The pair of steps: first is the step requested or resolved, second is the step whose view is
     * currently built. updateView rebuilds the view only when they differ.
     */
    public final AppHub hostState;
    public final DelayedTask retryRunnable;
    public final DelayedTask timeoutRunnable;
    public final WipePendingFile quickLock;
    /**
     * sensorTimer and shakeTimer hold a SystemClock.elapsedRealtime start time as a Long. If
     * either holds a value, an erase countdown is running. When both are set, shakeTimer wins.
     */
    public final Slot sensorTimer;
    public final DraftWatcher shakeSensor;
    public final DelayedTask tickRunnable;
    public final VolatileFlag flag;
    public final AppHub lockBuilder;
    public final Slot shakeTimer;
    /**
     * Created lazily from LockScreenTask 14 on the first get, then used as a SweepScheduler at the
     * end of every updateView.
     */
    public final kotlin.Lazy fingerprintHolder;
    public final PreviewScheduler hideTimer;

    public LockScreenController(MainActivity hostActivity, GhostApp app, AppHub context, FrameLayout container,
            LinearLayout rootView, MainActionSupplier onAbort, MainActionSupplier onFinish) {
        // app, context, container and rootView are checked up front, so wrong wiring fails at
        // construction instead of inside a later callback.
        Objects.requireNonNull(app);
        Objects.requireNonNull(context);
        Objects.requireNonNull(container);
        Objects.requireNonNull(rootView);
        this.hostActivity = hostActivity;
        this.app = app;
        this.context = context;
        this.container = container;
        this.rootView = rootView;
        this.onAbort = onAbort;
        this.onFinish = onFinish;
        // activity comes from context.first and is used for system services, toasts and views.
        // hostActivity is used for the window flags, the current focus and moving the task to the
        // back.
        this.activity = (MainActivity) context.first;
        this.handler = new Handler(Looper.getMainLooper());

        this.warnings = new BiometricHelper(hostActivity);
        // A single KeystoreCipher is handed to both UnlockVault and statusSource, so both hold the
        // same cipher object.
        KeystoreCipher keystoreCipher = new KeystoreCipher(0);
        UnlockVault unlockVault = new UnlockVault(
                Objects.requireNonNull(app.getFilesDir()),
                keystoreCipher,
                new AppStateProvider(app, 3),
                new CallNotifier(app));
        statusSource = new ContactView(unlockVault, keystoreCipher,
                new BiometricHelper(hostActivity), app.unlockController(), app.lockController(),
                new GhostTask(app, 1),
                new HandlerExecutor(new Handler(Looper.getMainLooper())),
                new TaskRunner4(warnings, 26),
                new AppStateProvider(app, 4),
                new AppStateProvider(app, 5),
                new AppStateProvider(app, 6));

        // The same ChatViewFactory is also stored in app.chatViewFactory, so recordMessage and
        // app-wide code append to one pending list.
        toasts = app.chatViewFactory = new ChatViewFactory(new BiometricHelper(this.activity),
                new Scheduler2(), new LockScreenTask(this, 8));

        AppHub hubState = new AppHub(19);
        // Starts with no lock step. The first updateView call resolves the real one.
        hubState.first = LockSetupStep.NONE;
        this.hostState = hubState;

        this.retryRunnable = new DelayedTask(this, 0);

        // The expiry listener placed on the static TimeTracker.tracker reaches this controller
        // only through a WeakReference, so the long-lived tracker does not keep the controller and
        // its views reachable.
        WeakReference ref = new WeakReference<>(this);
        TaskRunner4 expiryListener = new TaskRunner4(ref, 4);
        ExpiringCache expiringCache = TimeTracker.tracker;
        expiringCache.expiryListener = expiryListener;

        this.timeoutRunnable = new DelayedTask(this, 1);
        this.quickLock = new WipePendingFile(new File(app.getFilesDir(), "quick-lock"), 0);
        this.sensorTimer = new Slot(new LockScreenTask(this, 11));
        this.shakeSensor = new DraftWatcher(this.activity, new LockScreenTask(this, 12));
        this.tickRunnable = new DelayedTask(this, 2);
        this.flag = new VolatileFlag();

        // Lock controller callbacks are routed back into this controller through DispatchFunction
        // 3.
        app.lockController().callback = new DispatchFunction(this, 3);

        VaultUnlocker unlocker = new VaultUnlocker(this, 2);
        AppHub lockBuilder = new AppHub(unlocker, statusSource, 13);
        this.lockBuilder = lockBuilder;

        this.shakeTimer = new Slot(new LockScreenTask(this, 13));

        LockScreenTask fingerprintFactory = new LockScreenTask(this, 14);
        this.fingerprintHolder = kotlin.LazyKt.lazy(fingerprintFactory);

        this.hideTimer = new PreviewScheduler(new Scheduler2(), new LockScreenTask(this, 9));
    }

    /**
     * Maps a PasswordVerdict to an error string by ordinal. 0 gives null, meaning no error. 1
     * gives unlock_cannot_change, 2 gives lock_must_differ_from_emergency and 3 gives
     * lock_too_short. 4 and 6 give seal_not_saved, and 5 gives lock_too_simple. The if chain
     * answers 0 to 2 before the switch is reached. Any ordinal above 6 goes to
     * Checks.throwUnsupported.
     */
    public static Integer errorMessageFor(PasswordVerdict verdict) {
        Integer cannotChange = R.string.unlock_cannot_change;
        Integer mustDiffer = R.string.lock_must_differ_from_emergency;
        int ordinal = verdict.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    Integer notSaved = R.string.seal_not_saved;
                    switch (verdict.ordinal()) {
                        case 0:
                            return null;
                        case 1:
                            return cannotChange;
                        case 2:
                            break;
                        case 3:
                            return R.string.lock_too_short;
                        case 4:
                        case 6:
                            return notSaved;
                        case 5:
                            return R.string.lock_too_simple;
                        default:
                            Checks.throwUnsupported();
                            return null;
                    }
                }
                return mustDiffer;
            }
            return cannotChange;
        }
        return null;
    }

    /**
     * Can return null when no lock record is stored; other callers in this class check for that.
     */
    public final LockRecord currentState() {
        return app.lockController().vaultStore.loadData();
    }

    /**
     * Arms or disarms accelerometer shake detection and drops a running countdown when it no
     * longer applies. updateView calls it on every pass, after scheduleTimeout.
     */
    public final void updateSensorListener() {
        // Example: active true, app not locked and no key gives eligible. Locking the app, or a
        // key appearing, makes it false.
        boolean eligible = active && !app.lockController().locked && !app.lockController().hasKey();
        // Once the state stops being eligible, a running countdown is dropped: both start times
        // are cleared and the pending tick is removed. tickScheduled is reset so scheduleTick can
        // post again later.
        if ((sensorTimer.hasValue() || shakeTimer.hasValue()) && !eligible) {
            sensorTimer.value = null;
            shakeTimer.value = null;
            handler.removeCallbacks(tickRunnable);
            tickScheduled = false;
        }
        if (eligible) {
            boolean quickOn = quickLock.readEraseMode() != AutoEraseMode.OFF;
            boolean lockedAct = active;
            boolean appLocked = app.lockController().locked;
            boolean running = sensorTimer.hasValue() || shakeTimer.hasValue();
            // Arms only when the quick-lock file holds a mode other than OFF and no countdown is
            // running. A running countdown falls through to the unregister block, so further
            // shakes are ignored until it ends.
            if (quickOn && lockedAct && !appLocked && !running) {
                // An existing registration is kept. Returning here also skips the unregister block
                // below.
                if (shakeSensor.armed)
                    return;
                Object svc = ((MainActivity) shakeSensor.host).getSystemService("sensor");
                SensorManager mgr = (svc instanceof SensorManager) ? (SensorManager) svc : null;
                if (mgr == null)
                    return;

                // Sensor type 1 is the accelerometer. If the device has none, getDefaultSensor
                // returns null and detection stays off.
                Sensor accel = mgr.getDefaultSensor(1);
                if (accel == null)
                    return;

                // pending is replaced before registering. armed takes the result of
                // registerListener (rate 1 is SENSOR_DELAY_GAME). If registration fails, armed
                // stays false and the next call tries again.
                shakeSensor.pending = new MotionSample();
                shakeSensor.armed = mgr.registerListener((ShakeDetector) shakeSensor.callback, accel, 1);
                return;
            }
        }

        // Reached when the state is not eligible, quick lock is OFF, or a countdown is running.
        // armed is cleared before unregistering.
        if (shakeSensor.armed) {
            shakeSensor.armed = false;
            Object svc = ((MainActivity) shakeSensor.host).getSystemService("sensor");
            SensorManager mgr = (svc instanceof SensorManager) ? (SensorManager) svc : null;
            if (mgr != null) {
                mgr.unregisterListener((ShakeDetector) shakeSensor.callback);
            }
        }
    }

    /**
     * Cancels any lock flow and returns to the no-step state. Setting hostState.second to null
     * guarantees that updateView sees a step change. Dropping lockView and lockedView makes
     * updateView build fresh screens instead of reusing the old ones. onAbort runs before that
     * final updateView.
     */
    public final void abort() {
        checking = false;
        security = false;
        AppHub hub = hostState;
        hub.getClass();
        hub.first = LockSetupStep.NONE;
        FrameLayout oldView = this.currentView;
        if (oldView != null) {
            container.removeView(oldView);
        }
        this.currentView = null;
        hub.second = null;
        this.lockView = null;
        lockedView = null;
        onAbort.get();
        updateView();
    }

    /**
     * Forwards a fingerprint OpenResult to the lock screen state machine, shows a toast for some
     * results, and then refreshes the view.
     */
    public final void onFingerprintError(OpenResult result) {
        StateMarker reset = StateMarker.SCAN_ENDED;
        int ordinal = result.ordinal();
        // Ordinal 0 sends nothing. Ordinals 1 and 8 send reset and then cancelled. Every other
        // ordinal sends reset and then failed. Each send re-reads lockView and skips it when null.
        if (ordinal != 0) {
            if (ordinal != 1 && ordinal != 8) {
                SettingsScreen lockView = this.lockView;
                if (lockView != null) {
                    lockView.controller.send(reset);
                }
                SettingsScreen lockView2 = this.lockView;
                if (lockView2 != null) {
                    StateMarker failed = StateMarker.SCAN_FAILED;
                    lockView2.controller.send(failed);
                }
            } else {
                SettingsScreen lockView = this.lockView;
                if (lockView != null) {
                    lockView.controller.send(reset);
                }
                SettingsScreen lockView2 = this.lockView;
                if (lockView2 != null) {
                    StateMarker cancelled = StateMarker.CANCEL;
                    lockView2.controller.send(cancelled);
                }
            }
        }
        MainActivity act = this.activity;
        // Ordinals 4 and 5 also show a long toast (duration 1 is LENGTH_LONG): fp_off_changed and
        // fp_off_stale respectively.
        switch (result.ordinal()) {
            case 0x4: {
                int msg = R.string.fp_off_changed;
                Toast.makeText(act, msg, 1).show();
                break;
            }
            case 0x5: {
                int msg = R.string.fp_off_stale;
                Toast.makeText(act, msg, 1).show();
                break;
            }
            default:
                break;
        }
        this.updateView();
    }

    /**
     * getClass makes a null option fail here on the caller's thread instead of inside the
     * "keepkey" thread.
     */
    public final void startKeepKeyThread(KeepAliveOption option) {
        option.getClass();
        new Thread(new RunnableTask(this, option, 4), "keepkey").start();
    }

    /**
     * Starts a background PIN check unless one is already running or FeatureGate is disabled.
     */
    public final void checkLock(char[] pin) {
        // A rejected call still wipes the PIN, so the caller's char array is cleared in either
        // case.
        if (!this.checking && FeatureGate.isEnabled()) {
            this.checking = true;
            SettingsScreen lockView = this.lockView;
            if (lockView != null) {
                ChatSheets fsm = lockView.controller;
                StateMarker inputState = StateMarker.START_CHECK;
                fsm.send(inputState);
            }
            UnlockController state = app.unlockController();
            // When an unlock fetch is already running, the lock screen also gets fetchStarted
            // after checkStarted.
            if (state.fetchInProgress) {
                SettingsScreen lockView2 = this.lockView;
                if (lockView2 != null) {
                    ChatSheets fsm = lockView2.controller;
                    StateMarker checkState = StateMarker.GETTING_KEY;
                    fsm.send(checkState);
                }
            }
            // On this path the PIN array goes to PasscodeUnlockTask and is not wiped here.
            Thread t = new Thread(new PasscodeUnlockTask(pin, this), "lock-check");
            t.start();
            return;
        }
        ArraysKt.fill(pin, (char) 0, 0, pin.length);
    }

    /**
     * Must run on the main thread, because it changes the handler and views. Each call restarts
     * the inactivity timeout.
     */
    public final void onUserActivity() {
        UiDispatch.checkMainThread();
        boolean busy = isBusy();
        GhostApp ghostApp = app;
        // When the app is not busy and the tracker has not expired, the activity is marked
        // first and then the timeout is scheduled. If a timeout is already pending,
        // scheduleTimeout leaves it in place.
        if (!busy && !TimeTracker.isExpired()) {
            ghostApp.lockController().markActivity();
            scheduleTimeout();
        } else {
            // The runnable is removed and the flag cleared because scheduleTimeout returns early
            // while timeoutScheduled is true. Without both steps, a busy or expired state would
            // keep the old deadline.
            handler.removeCallbacks(timeoutRunnable);
            timeoutScheduled = false;
            scheduleTimeout();
        }
        FrameLayout view = this.currentView;
        // The call strip shows its timer only while the view on screen belongs to the lock step.
        boolean showsTimerStrip = (LockSetupStep) hostState.second == LockSetupStep.LOCK;
        CallController2 call = ghostApp.callController();
        ChatUtils.updateCallStrip(container, context, view, showsTimerStrip, call);
    }

    /**
     * Busy means the call session is in any phase other than IDLE, or a shared AudioSession exists
     * and its recorder is active. Example: no call, and a recorder that is running, gives true.
     */
    public final boolean isBusy() {
        CallPhase2 phase = app.callController().session.state;
        phase.getClass();
        if (phase == CallPhase2.IDLE) {
            VoiceRecorderController ctrl = ChatHelpers2.voiceController;
            if (ctrl == null || !ctrl.recorder.isActive())
                return false;
        }
        return true;
    }

    /**
     * Returns null on success (after lockNow), or an error string resource. Every failure path
     * wipes the PIN unless the PIN has already gone to sealPassword.
     */
    public final Integer verifyPin(char[] pin) {
        GhostApp app = this.app;
        LockRecord unlockState = app.lockController().vaultStore.loadData();
        // Proceeds only when a lock record exists and its normal field is null. With no record, or
        // with normal already set, the PIN is wiped and lock_too_short is returned.
        if (unlockState != null && unlockState.normal == null) {
            boolean readyTunnel;
            String loadError = NativeBridge.INSTANCE.getLoadError();
            // The tunnel counts as not ready when the native library reported a load error or
            // isReady threw.
            if (loadError != null) {
                readyTunnel = false;
            } else {
                readyTunnel = false;
                try {
                    readyTunnel = app.tunnel().isReady();
                } catch (Throwable ignored) {
                }
            }

            if (!readyTunnel) {
                ArraysKt.fill(pin, (char) 0, 0, pin.length);
                return R.string.choose_waiting_tunnel;
            }
            // Seals the password through lockBuilder. A verdict that maps to a message is returned
            // without locking.
            PasswordVerdict verdict = ViewUtils.sealPassword(pin, app.vault(), this.lockBuilder);
            Integer error = errorMessageFor(verdict);
            if (error != null) {
                return error.intValue();
            }
            lockNow();
            return null;
        }
        ArraysKt.fill(pin, (char) 0, 0, pin.length);
        return R.string.lock_too_short;
    }

    /**
     * Runs DelayedTask 4 on an "erase" thread. checking blocks a second erase, and blocks PIN
     * checks while the erase runs. The keyboard is hidden first, on the main thread.
     */
    public final void erase() {
        if (!this.checking) {
            this.checking = true;
            this.hideKeyboard();
            Thread t = new Thread(new DelayedTask(this, 4), "erase");
            t.start();
        }
    }

    /**
     * With a seal present, biometrics require that the captionView provider returns true and that
     * the vault status is READY or NEEDS_PASSWORD. Without a seal, the stored record must exist
     * and have fingerprint set.
     */
    public final boolean canUseBiometrics() {
        if (app.unlockController().isSealPresent()) {
            ContactView internalSource = statusSource;
            if (!(Boolean) ((AppStateProvider) internalSource.extra).get()) {
                return false;
            }
            UnlockVault factory = (UnlockVault) internalSource.source;
            FingerprintReadiness status = factory.status();
            if (status != FingerprintReadiness.READY && status != FingerprintReadiness.NEEDS_PASSWORD) {
                return false;
            }
        } else {
            LockRecord unlockState = app.lockController().vaultStore.loadData();
            if (unlockState == null || !unlockState.fingerprint) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts event IconPathFunction(4), then requests the security or none step. updateView can
     * still override that request, for example with the lock step while the app is locked.
     */
    public final void lockNow() {
        app.vault().updateData(new IconPathFunction(4));
        hideKeyboard();

        LockSetupStep step = this.security ? LockSetupStep.SECURITY : LockSetupStep.NONE;
        AppHub hub = this.hostState;
        hub.getClass();
        hub.first = step;
        this.updateView();
    }

    /**
     * Returns null when the pair carries no message.
     */
    public final String describeWarning(AuthPair pair) {
        pair.getClass();
        TextMessage message = pair.second;
        if (message != null) {
            return ChatUtils2.resolveText(this.activity, message);
        }
        return null;
    }

    /**
     * The PIN is wrapped both in the ChatJob action and in a one-element array, so the worker sees
     * the same char array. If confirmPins refuses the request, it wipes that array.
     */
    public final void confirmPin(char[] pin, Supplier action, Function1 callback) {
        ChatJob job = new ChatJob(this, pin, action, 2);
        confirmPins(new char[][] { pin }, job, callback);
    }

    /**
     * When another operation is running or FeatureGate is disabled, every PIN in the array is
     * wiped and neither action nor callback runs.
     */
    public final void confirmPins(char[][] pins, Supplier action, Function1 callback) {
        if (this.checking || !FeatureGate.isEnabled()) {
            for (char[] pin : pins) {
                ArraysKt.fill(pin, (char) 0, 0, pin.length);
            }
        } else {
            this.checking = true;
            Thread t = new Thread(new BackgroundTask2(pins, action, this, callback, 0), "lock-confirm");
            t.start();
        }
    }

    /**
     * Returns whether the back press was consumed, based on the ordinal of hostState.first.
     * Ordinal 0 returns false, so the system default applies. Ordinals 1, 2, 7 and 9 to 12 move
     * the task to the back and leave the screen in place.
     */
    public final boolean onBackPressed() {
        AppHub hubSnapshot = hostState;
        Activity act = this.hostActivity;
        switch (((LockSetupStep) hubSnapshot.first).ordinal()) {
            case 0:
                return false;
            case 1:
            case 2:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
                act.moveTaskToBack(true);
                return true;
            case 3:
                // SecurityScreen gets first refusal. Otherwise the error is cleared, security is
                // turned off, the view is refreshed and onFinish runs.
                SecurityScreen secView = lockedView;
                if (secView != null && secView.isAuthRequired()) {
                    return true;
                }
                setError(null);
                security = false;
                updateView();
                onFinish.get();
                return true;
            case 4:
            case 5:
            case 6:
                // Ordinals 4 to 6 step back to the security screen.
                hubSnapshot.first = LockSetupStep.SECURITY;
                updateView();
                return true;
            case 8:
                // Ordinal 8 cancels the erase countdown by clearing both start times. The
                // following updateView then drops the countdown card.
                sensorTimer.value = null;
                shakeTimer.value = null;
                updateView();
                return true;
            default:
                Checks.throwUnsupported();
                return false;
        }
    }

    public final void hideKeyboard() {
        Object svc = this.activity.getSystemService("input_method");
        InputMethodManager imm;
        if (svc instanceof InputMethodManager) {
            imm = (InputMethodManager) svc;
        } else {
            imm = null;
        }

        // Falls back to container when nothing has focus, so a window token is still available for
        // hiding the keyboard.
        View focused = hostActivity.getCurrentFocus();
        if (focused == null) {
            focused = container;
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Posts timeoutRunnable once. The delay comes from getRetryDelay; if it gives none and the
     * tracker has expired, the burn timeout from the tracker is used as a cap.
     */
    public final void scheduleTimeout() {
        if (timeoutScheduled) {
            return;
        }
        Long delay = app.lockController().getRetryDelay(this.active, isBusy(), TimeTracker.isExpired());
        // Second try: get the delay as if the tracker had not expired, then clamp it to the
        // tracker's burn timeout. Example: delayBusy 60000 and burnTimeout 15000 give 15000. A
        // negative burnTimeout gives 0, so the runnable fires at once.
        if (delay == null) {
            Long delayBusy = app.lockController().getRetryDelay(this.active, isBusy(), false);
            boolean tracked = TimeTracker.isExpired();
            ExpiringCache tracker = TimeTracker.tracker;
            long now = ((Number) TimeTracker.clock.invoke()).longValue();
            tracker.getClass();
            long burnTimeout = ((Number) tracker.getOrLoad(now, new BurnTimerTask(tracker, now, 2))).longValue();
            delay = (tracked && delayBusy != null)
                    ? Long.valueOf(Math.max(0L, Math.min(delayBusy, burnTimeout)))
                    : null;

            // No delay from either source means no timeout is posted and the flag stays false.
            if (delay == null) {
                return;
            }
        }
        timeoutScheduled = true;
        handler.postDelayed(timeoutRunnable, delay);
    }

    /**
     * Any step other than NONE counts, including the security and notice screens. The result is
     * based on hostState.first, not on the lock controller.
     */
    public final boolean isLocked() {
        return (LockSetupStep) this.hostState.first != LockSetupStep.NONE;
    }

    /**
     * Reads from unlockController().failureCounter and casts the result. The check-list screen
     * wraps this call and treats any failure as an unknown option.
     */
    public final KeepAliveOption getKeepKey() {
        WipePendingFile material = app.unlockController().appState;
        return (KeepAliveOption) material.readLevel();
    }

    /**
     * Queues a message only when the builder supplier returns true and the text is non-empty. A
     * null message fails at getClass.
     */
    public final void recordMessage(String message) {
        message.getClass();
        ChatViewFactory target = this.toasts;
        target.getClass();
        if ((Boolean) ((LockScreenTask) target.builder).invoke() && message.length() != 0) {
            Ticket entry = new Ticket(message);
            // The entry is added under the list's lock before its 30-second CallbackTask is
            // scheduled, so the callback always finds the entry already in the list. The handle
            // returned by schedule is kept in entry.value.
            synchronized ((ArrayList) target.pending) {
                ((ArrayList) target.pending).add(entry);
            }
            entry.value = ((Scheduler2) target.state).schedule(30_000L,
                    new CallbackTask(target, entry, 0));
            return;
        }
    }

    /**
     * Posts the next countdown tick so that it falls on a whole-second boundary of the 5-second
     * countdown.
     */
    public final void scheduleTick() {
        if (this.tickScheduled) {
            return;
        }
        this.tickScheduled = true;
        Slot v1 = this.shakeTimer;
        Slot elapsed = v1.hasValue() ? v1 : this.sensorTimer;
        long currentTime = SystemClock.elapsedRealtime();
        Long startMs = (Long) elapsed.value;
        long delay = 1000L;
        if (startMs != null) {
            long measuredTime = currentTime - startMs.longValue();
            // Example: elapsed 1300 gives (5000 - 1300) % 1000 = 700 ms. Elapsed 2000 gives 0, and
            // elapsed 6300 gives -300. Both are replaced with a full second.
            delay = (5_000L - measuredTime) % 1000L;
            if (delay <= 0L) {
                delay = 1000L;
            }
        }
        Handler delayHandler = this.handler;
        DelayedTask task = this.tickRunnable;
        delayHandler.postDelayed(task, delay);
    }

    /**
     * Copies the history items while holding the storage lock, so callers get a snapshot in
     * reverse order. Example: [a, b, c] becomes [c, b, a]. With one item or none, reversing
     * changes nothing, so a plain copy is returned.
     */
    public final List getHistory() {
        AppHub controller = app.lockController().storage;
        synchronized (controller) {
            Collection entries = (List) controller.readState().owner;
            if (entries.size() <= 1) {
                return CollectionsKt.toList(entries);
            }
            List copy = CollectionsKt.toMutableList(entries);
            Collections.reverse(copy);
            return copy;
        }
    }

    /**
     * The central refresh. It syncs call-lock state, resets the tracker when locked, reschedules
     * the timeout and shake detection, resolves the step, rebuilds the view on a step change, runs
     * the unlock exit animation, and then refreshes the visible screen. Each later stage depends
     * on the step resolved earlier in the same call.
     */
    public final void updateView() {
        app.callController().setLocked(app.lockController().locked);
        if (app.lockController().locked) {
            ExpiringCache tracker = TimeTracker.tracker;
            boolean expired;
            boolean sizeChanged;
            // Timestamps are cleared and both flags are read while holding the tracker lock. The
            // expiry and size listeners run after the lock is released, so their callbacks do not
            // run while the lock is held.
            synchronized (tracker.lock) {
                tracker.timestamps.clear();
                expired = tracker.hasEntries;
                tracker.hasEntries = false;
                sizeChanged = tracker.updateKeySnapshot();
            }
            if (expired) {
                TaskRunner4 expiryCallback = tracker.expiryListener;
                if (expiryCallback != null) {
                    expiryCallback.get();
                }
            }
            if (sizeChanged) {
                SystemProbe changeCallback = tracker.sizeListener;
                if (changeCallback != null) {
                    changeCallback.invoke();
                }
            }
        }
        // Runs before step resolution so the timeout and shake detection follow the current lock
        // state even when the view does not change.
        scheduleTimeout();
        updateSensorListener();

        LockSetupStep resolvedStep = (LockSetupStep) this.hostState.first;
        LockSetupStep previousStep = (LockSetupStep) this.hostState.second;
        // Records whether the lock view was on screen before hostState.second is overwritten
        // further down.
        boolean showingLock = previousStep == LockSetupStep.LOCK;

        int isAwake = app.phase == AppPhase.READY ? 1 : 0;
        boolean hasKey = app.lockController().hasKey();
        boolean lockedState = app.lockController().locked;
        int securityFlag = security ? 1 : 0;

        int retryFlag = (app.lockController().failureHistory != null || app.generations.started.get()) ? 1 : 0;
        int pendingTaskIndicator = (sensorTimer.hasValue() || shakeTimer.hasValue()) ? 1 : 0;

        // If the keyguard lookup fails, the device counts as not secure.
        boolean keyguardSecure = false;
        try {
            Object kmService = this.activity.getSystemService("keyguard");
            KeyguardManager km = (kmService instanceof KeyguardManager) ? (KeyguardManager) kmService : null;
            keyguardSecure = km != null && km.isDeviceSecure();
        } catch (Exception ignored) {
        }

        LockController lockState = app.lockController();
        LockRecord weakRecord;
        // True only when weakPassword is set, a record exists with normal set, and bit 4 of the
        // record flags is clear.
        boolean controllerFlag = lockState.weakPassword
                && (weakRecord = lockState.vaultStore.loadData()) != null
                && weakRecord.normal != null
                && (weakRecord.kh1 & 4) == 0;
        LockRecord rec = app.lockController().vaultStore.loadData();
        int recFlag = (rec != null && (rec.kh1 & 2) != 0) ? 1 : 0;
        boolean restoredFlag = app.lockController().partGone;
        LockSetupStep step = resolvedStep;

        // Priority chain, first match wins. Example: a device without a secure keyguard that is
        // unlocked always gets SCREEN_LOCK. With a secure keyguard, locked and partGone false, the
        // result is LOCK. CHANGE, EMERGENCY and CHECK survive only when they were requested and
        // nothing above them applies.
        if (!keyguardSecure &&
                (!lockedState || (isAwake != 0 && hasKey))) {
            step = LockSetupStep.SCREEN_LOCK;
        } else if (isAwake != 0 && hasKey) {
            step = LockSetupStep.CHOOSE_FIRST;
        } else if (lockedState && restoredFlag) {
            step = LockSetupStep.KEY_GONE;
        } else if (lockedState) {
            step = LockSetupStep.LOCK;
        } else if (pendingTaskIndicator != 0) {
            step = LockSetupStep.ERASE_CARD;
        } else if (controllerFlag) {
            step = LockSetupStep.WEAK;
        } else if (retryFlag != 0) {
            step = LockSetupStep.NOTICE;
        } else if (recFlag != 0) {
            step = LockSetupStep.ERASE_NOTICE;
        } else if (step == LockSetupStep.CHANGE ||
                step == LockSetupStep.EMERGENCY ||
                step == LockSetupStep.CHECK) {
            step = resolvedStep;
        } else {
            step = (securityFlag != 0) ? LockSetupStep.SECURITY : LockSetupStep.NONE;
        }

        MainActivity act = this.hostActivity;
        boolean wasLocked = app.lockController().locked;
        boolean screenOff = step != LockSetupStep.NONE;
        // Only below API 35. Any failure while deciding or prompting is swallowed so it cannot
        // stop the view update.
        try {
            if (Build.VERSION.SDK_INT < 35) {
                boolean inSession = app.unlockController().sessionOpen;
                SealState phase = app.unlockController().getSealStatus();
                if (ChatUtils2.unlockPrompt.shouldPrompt(wasLocked, screenOff, inSession, phase)) {
                    ChatUiHelpers.promptDeviceUnlock(act, new GhostTask(app, 26));
                }
            }
        } catch (Throwable ignored) {
        }

        this.hostState.first = step;
        SwipeDetector swipeState = null;
        // A new view is built only on a step change. When the step is the same, only the refresh
        // switch further down runs.
        if ((LockSetupStep) this.hostState.second != step) {
            this.hostState.second = step;

            // Runs when the lock view was on screen and the app is now unlocked. The lock screen
            // state machine is told so, its pulse and job are stopped, and the hero's window
            // position and current motion frame are captured for the exit animation.
            if (showingLock && step != LockSetupStep.LOCK && !app.lockController().locked) {
                SettingsScreen lockScreen = this.lockView;
                if (lockScreen != null) {
                    ChatSheets machine = lockScreen.controller;
                    StatusGaugeView hero = lockScreen.ring;
                    // Skipped when skipAnimation returns true or when the hero has not been laid
                    // out yet (width 0). In those cases swipeState stays null and no overlay is
                    // added.
                    if (!(Boolean) lockScreen.timer.invoke() && hero.getWidth() > 0) {
                        int[] heroLoc = new int[2];
                        hero.getLocationInWindow(heroLoc);
                        float heroX = heroLoc[0];
                        float heroY = heroLoc[1];
                        float heroWidth = hero.getWidth();
                        PlaybackController motion = hero.getHero().loader;
                        RingAnimator track = motion.buffer;
                        long frameTime = ((Number) motion.source.get()).longValue();
                        GyroLookStyle keyframe = track.state;
                        PathData path;
                        if (keyframe == null) {
                            path = null;
                        } else {
                            track.update(frameTime);
                            AnimState frame = new AnimState();
                            frame.copyFrom(track.displayPose);
                            float[] xs = frame.progress;
                            // The arrays are copied again with Arrays.copyOf, so PathData owns
                            // arrays separate from frame's.
                            float[] xsCopy = Arrays.copyOf(xs, xs.length);
                            float[] ys = frame.offsetY;
                            float[] ysCopy = Arrays.copyOf(ys, ys.length);
                            float[] sizes = frame.durations;
                            float[] sizesCopy = Arrays.copyOf(sizes, sizes.length);
                            float alpha = frame.alpha;
                            boolean working = frame.lineStyle == 5 || keyframe.kind == WorkerState.WORKING;
                            path = new PathData(xsCopy, ysCopy, sizesCopy, alpha, working);
                        }
                        swipeState = new SwipeDetector(heroX, heroY, heroWidth, path);
                    } else {
                        swipeState = null;
                    }
                    machine.send(StateMarker.OPENED);
                    FrameDriver pulse = (FrameDriver) machine.state;
                    if (pulse.pending) {
                        pulse.cancel();
                    }
                    AppHub jobs = (AppHub) machine.host;
                    if ((DispatchTask) jobs.second != null) {
                        jobs.cancelJob();
                    }
                    machine.lastKey = null;
                }
                // Consumed at the end of this same call.
                this.pendingOpen = true;
                this.hideKeyboard();
            }

            FrameLayout oldView = this.currentView;
            if (oldView != null) {
                this.container.removeView(oldView);
            }
            this.currentView = null;

            FrameLayout newView = null;
            // Builds the view for the new step by ordinal. Ordinal 0 leaves no view, so container
            // shows only rootView.
            switch (step.ordinal()) {
                case 0:
                    break;
                case 1: {
                    // An existing LockScreen is reused, so its state survives steps that come and
                    // go. abort drops it to force a new one.
                    SettingsScreen ls = this.lockView;
                    if (ls == null) {
                        AppHub ctx = this.context;
                        LockScreenTask unlTask = new LockScreenTask(this, 10);
                        CallbackRouter cancelTask = new CallbackRouter(this, 0);
                        LockScreenTask erTask = new LockScreenTask(this, 5);
                        CallbackRouter forgotTask = new CallbackRouter(this, 2);
                        LockScreenTask passTask = new LockScreenTask(this, 6);
                        LockScreenTask codeTask = new LockScreenTask(this, 7);
                        ls = new SettingsScreen(ctx, unlTask, cancelTask, erTask, forgotTask, passTask, codeTask);
                        this.lockView = ls;
                    }
                    newView = ls.scroller;
                    break;
                }
                case 2: {
                    AppHub ctx = this.context;
                    DispatchFunction lockTask = new DispatchFunction(this, 1);
                    ValueSupplier2 confTask = new ValueSupplier2(1);
                    CallbackRouter backTask = new CallbackRouter(this, 3);
                    // A new pin pad is built on each entry. The refresh switch later sets its
                    // waiting-for-tunnel state.
                    this.pinPad = new LockSetupView(ctx, false, true, lockTask, confTask, backTask, null, false, 448);
                    newView = this.pinPad.scrollView;
                    break;
                }
                case 3: {
                    SecurityScreen secView = this.lockedView;
                    if (secView == null) {
                        AppHub ctx = this.context;
                        secView = new SecurityScreen(ctx, this);
                        this.lockedView = secView;
                    }
                    // This block runs only on a step change, so previousStep differs from step
                    // here and the screen scrolls to the top on each entry.
                    boolean sameScreen = Intrinsics.areEqual(previousStep, step);
                    EntryState vs = sameScreen ? EntryState.REFRESHED : EntryState.ENTERED;
                    if (vs == EntryState.ENTERED) {
                        ChatUtils.scrollToTop((FrameLayout) secView.root);
                    }
                    newView = (FrameLayout) secView.root;
                    break;
                }
                case 4: {
                    AppHub ctx = this.context;
                    DispatchFunction lockTask = new DispatchFunction(this, 2);
                    LockScreenTask confTask = new LockScreenTask(this, 16);
                    CallbackRouter backTask = new CallbackRouter(this, 5);
                    app.lockController().vaultStore.loadData();
                    VaultUnlocker hintTask = new VaultUnlocker(this, 0);
                    LockSetupView pv = new LockSetupView(ctx, false, false, lockTask, confTask, backTask, hintTask, false, 384);
                    newView = pv.scrollView;
                    break;
                }
                case 5: {
                    AppHub ctx = this.context;
                    Checks checkTask = new Checks(3);
                    LockScreenTask unlTask = new LockScreenTask(this, 23);
                    CallbackRouter backTask = new CallbackRouter(this, 10);
                    app.lockController().vaultStore.loadData();
                    VaultUnlocker hintTask = new VaultUnlocker(this, 1);
                    LockRecord emRec = app.lockController().vaultStore.loadData();
                    // The emergency setup view gets useNormal from the stored record's
                    // emergencySet flag; with no record it is false.
                    boolean useNormal = emRec != null && emRec.emergencySet;
                    LockSetupView pv = new LockSetupView(ctx, true, false, checkTask, unlTask, backTask, hintTask, useNormal, 256);
                    newView = pv.scrollView;
                    break;
                }
                case 6: {
                    AppHub ctx = this.context;
                    Set checkKeys = GhostApp.LIVE_LINK_REASONS;
                    ContactView pf1 = buildStatus();
                    KeepAliveOption keep = null;
                    // The keep-key read and the stored-state probe are each allowed to fail. The
                    // rows then show their unknown values.
                    try {
                        keep = getKeepKey();
                    } catch (Throwable ignored) {
                    }
                    PayloadCodec lineDefaults = FileSealer.codec;
                    FileSealer registry = FileSealer.instance;
                    UnlockStatus stored = null;
                    try {
                        SecureFileType[] kinds = SecureFileType.values();
                        int length = kinds.length;
                        ArrayList entries = new ArrayList<>(length);
                        for (SecureFileType kind : kinds) {
                            SealState2 entry;
                            if (registry != null) {
                                kind.getClass();
                                entry = (SealState2) registry.states.get(kind.ordinal());
                            } else {
                                entry = null;
                            }
                            entries.add(entry);
                        }
                        stored = ViewUtils.storedState(entries, ChatUtils.parseRecordHeader(NativeBridge.nativeLiveLineStats()));
                    } catch (Throwable ignored) {
                    }
                    ArrayList rows = new ArrayList<>();
                    for (TextSpan row : (List<TextSpan>) ViewUtils.buildChecks(pf1)) {
                        rows.add(new Holder(row));
                        // Lock-app and keep-key rows follow the tunnel row while a seal is present.
                        if (Intrinsics.areEqual(row.text, "tunnel") && ((Boolean) pf1.parts).equals(Boolean.TRUE)) {
                            int keepCase;
                            if (keep == null) {
                                keepCase = -1;
                            } else {
                                keepCase = KeepKeyMappings.$SwitchMap$app$core$KeepAliveOption[keep.ordinal()];
                            }
                            int keepValue = R.string.check_unknown;
                            // keepCase -1, meaning no option could be read, gives check_unknown.
                            // Mapping value 1 gives check_off, and any other value gives check_on.
                            int lockValue = keepCase != -1 ? keepCase != 1 ? R.string.check_on : R.string.check_off
                                    : R.string.check_unknown;
                            int keepDescription = R.string.check_s_unknown;
                            int lockDescription = keep == null ? R.string.check_s_unknown : R.string.ds2_i_lock_app;
                            EmptyList noItems = EmptyList.INSTANCE;
                            TextSpan lockRow = new TextSpan("lock_app", R.string.lockapp_row, lockValue, lockDescription,
                                    noItems);
                            rows.add(new Holder(lockRow));
                            if (keep != null) {
                                keepValue = MuteOptions.labelFor(keep);
                            }
                            if (keep != null) {
                                keepDescription = R.string.ds2_i_keep_key;
                            }
                            TextSpan keepRow = new TextSpan("keep_key", R.string.keepkey_title, keepValue,
                                    keepDescription, noItems);
                            rows.add(new Holder(keepRow));
                        }
                    }
                    int storedCase;
                    if (stored == null) {
                        storedCase = -1;
                    } else {
                        storedCase = StoredStateMappings.$SwitchMap$app$core$UnlockStatus[stored.ordinal()];
                    }
                    TextSpan storedRow;
                    // Stored-state row: mapping 1 gives locked away and 2 gives not all yet. 3, or
                    // no state (-1), gives unknown. Any other value goes to
                    // Checks.throwUnsupported and the method returns.
                    storedRows: {
                        if (storedCase != -1) {
                            if (storedCase == 1) {
                                storedRow = new TextSpan("stored", R.string.check_l_stored, R.string.check_locked_away,
                                        R.string.check_s_stored_on, EmptyList.INSTANCE);
                                break storedRows;
                            }
                            if (storedCase == 2) {
                                storedRow = new TextSpan("stored", R.string.check_l_stored, R.string.check_not_all_yet,
                                        R.string.check_s_stored_partly, EmptyList.INSTANCE);
                                break storedRows;
                            }
                            if (storedCase != 3) {
                                Checks.throwUnsupported();
                                return;
                            }
                        }
                        storedRow = new TextSpan("stored", R.string.check_l_stored, R.string.check_unknown,
                                R.string.check_s_unknown, EmptyList.INSTANCE);
                    }
                    rows.add(new Holder(storedRow));
                    LockScreenTask backTask = new LockScreenTask(this, 27);
                    newView = (FrameLayout) new ScreenBuilder(ctx, rows, backTask).slotA;
                    break;
                }
                case 7: {
                    WrongNotice failure = app.lockController().failureHistory;
                    AppHub ctx = this.context;
                    NoticeView noticeView;
                    // Without a failure record, fixed text is shown with a close task. With one,
                    // formatted text is shown with a share task.
                    if (failure == null) {
                        LockScreenTask closeTask = new LockScreenTask(this, 0);
                        noticeView = new NoticeView(ctx,
                                "Something may not have been sent while GHOSTLINE was locked. Check your recent messages.",
                                "", closeTask);
                    } else {
                        WrongNotice fail = app.lockController().failureHistory;
                        String text;
                        if (fail != null) {
                            long now = System.currentTimeMillis();
                            TimeZone tz = TimeZone.getDefault();
                            tz.getClass();
                            DispatchFunction resolver = new DispatchFunction(this, 0);

                            int count = fail.count;
                            Iterable times = fail.times;
                            int ts = CollectionsKt.collectionSizeOrDefault(times, 10);
                            ArrayList labels = new ArrayList<>(ts);
                            for (Object tsObj : times) {
                                long ts2 = ((Number) tsObj).longValue();
                                labels.add(ChatHelpers2.formatMessageTime(ts2, now, tz, resolver));
                            }

                            Object firstLabel = CollectionsKt.firstOrNull(labels);
                            String first = firstLabel != null ? (String) firstLabel : "";

                            String result2;
                            // Example: count 1 gives wrong_notice_one with the first label. Count
                            // 3 with labels that all equal the last one gives wrong_notice_same.
                            // Labels that differ, or an empty label list, give
                            // wrong_notice_spread. Every variant uses the first label, or "" when
                            // there is none.
                            if (count <= 1) {
                                result2 = (String) resolver.invoke(R.string.wrong_notice_one, new Object[] { first });
                            } else if (labels.isEmpty()) {
                                result2 = (String) resolver.invoke(R.string.wrong_notice_spread,
                                        new Object[] { count, first });
                            } else {
                                boolean allSame = true;
                                Object lastItem = CollectionsKt.last(labels);
                                int timesLen = labels.size();
                                int i9 = 0;
                                while (i9 < timesLen) {
                                    Object item = labels.get(i9);
                                    i9++;
                                    if (!Intrinsics.areEqual((String) item, (String) lastItem)) {
                                        allSame = false;
                                        break;
                                    }
                                }
                                result2 = allSame ? (String) resolver.invoke(R.string.wrong_notice_same,
                                        new Object[] { count, first })
                                        : (String) resolver.invoke(R.string.wrong_notice_spread,
                                                new Object[] { count, first });
                            }
                            text = result2;
                        } else {
                            text = null;
                        }
                        String textStr = text != null ? text : "";
                        text = textStr;

                        LockScreenTask shareTask = new LockScreenTask(this, 1);
                        noticeView = new NoticeView(ctx, text, null, shareTask);
                    }
                    newView = noticeView.scrollView;
                    break;
                }
                case 8: {
                    AppHub ctx = this.context;
                    // The card gets the messages variant of its text when the countdown was
                    // started through shakeTimer.
                    boolean realMessages = shakeTimer.hasValue();
                    LockScreenTask cancelTask = new LockScreenTask(this, 26);
                    this.shakeCard = new ScrollContainer(cancelTask, ctx, realMessages);
                    newView = this.shakeCard.scroll;

                    // Any shared AudioSession is stopped as soon as the countdown card appears.
                    VoiceRecorderController ctrl = ChatHelpers2.voiceController;
                    if (ctrl != null) {
                        ctrl.stop();
                    }
                    break;
                }
                case 9: {
                    AppHub ctx = this.context;
                    LockScreenTask closeTask = new LockScreenTask(this, 2);
                    NoticeView noticeView = new NoticeView(closeTask, ctx, false);
                    newView = noticeView.scrollView;
                    break;
                }
                case 10: {
                    AppHub ctx = this.context;
                    Checks checkTask = new Checks(this);
                    ValueSupplier2 tmpTask = new ValueSupplier2(1);
                    CallbackRouter backTask = new CallbackRouter(this, 1);
                    VaultUnlocker hintTask = new VaultUnlocker(this, 0);
                    LockSetupView pv = new LockSetupView(ctx, false, false, checkTask, tmpTask, backTask, hintTask, false, 128);
                    newView = pv.scrollView;
                    break;
                }
                case 11: {
                    AppHub ctx = this.context;
                    LockScreenTask backTask = new LockScreenTask(this, 3);
                    NoticeView noticeView = new NoticeView(ctx, backTask);
                    newView = noticeView.scrollView;
                    break;
                }
                case 12: {
                    AppHub ctx = this.context;
                    LockScreenTask backTask = new LockScreenTask(this, 4);
                    ScreenBuilder builder = new ScreenBuilder(ctx, backTask);
                    newView = (ScrollView) builder.slotA;
                    break;
                }
                // An unexpected ordinal goes to Checks.throwUnsupported and returns before the
                // view is added and before the refresh below runs.
                default:
                    Checks.throwUnsupported();
                    return;
            }

            // currentView is replaced on every step change. null means nothing is added to
            // container.
            this.currentView = newView;
            if (this.currentView != null) {
                HashAndLayoutHelpers.addFrameChild(-1, -1, this.container, this.currentView);
            }
        }

        // The exit animation overlay is added on top of the new view. Subtracting the container's
        // window location converts the captured hero position into container coordinates. Example:
        // hero y 400 and container y 80 give an offset of 320.
        if (swipeState != null) {
            int[] viewLoc = new int[2];
            FrameLayout animContainer = this.container;
            animContainer.getLocationInWindow(viewLoc);

            MainActivity oldAct = this.activity;
            float swipeOffsetX = swipeState.touchSlop - viewLoc[0];
            float swipeOffsetY = swipeState.startX - viewLoc[1];
            float swipeWidth = swipeState.startY;
            ValueSupplier2 swipeSpeedSupplier = new ValueSupplier2(3);
            PathData animBezier = (PathData) swipeState.direction;
            CallbackRouter endCallback = new CallbackRouter(this, 8);
            AnimatedBackdropView animView = new AnimatedBackdropView(oldAct,
                    swipeOffsetX, swipeOffsetY, swipeWidth,
                    swipeSpeedSupplier, animBezier, endCallback);

            // -1 is MATCH_PARENT for both dimensions, so the overlay covers the whole container.
            // The clock and elapsed time are reset before the animator starts, so the first frame
            // begins at zero.
            animContainer.addView(animView, new FrameLayout.LayoutParams(-1, -1));
            long speed = ((Number) animView.style.invoke()).longValue();
            animView.lastUpdate = speed;
            animView.elapsedMillis = 0L;
            animView.invalidate();

            FrameDriver animEngine = animView.animator;
            Supplier animTask = animView.updater;
            animEngine.post(animTask);
        }

        boolean showsContent = step != LockSetupStep.NONE;
        int contentVisibility = showsContent ? 4 : 0;
        boolean showsTimerStrip = (LockSetupStep) this.hostState.second == LockSetupStep.LOCK;
        AppHub hub = this.context;
        CallController2 call = app.callController();
        ChatUtils.updateCallStrip(this.container, hub, this.currentView, showsTimerStrip, call);

        // Visibility 4 is INVISIBLE, so rootView keeps its layout but is hidden whenever a step is
        // shown. The same 4 passed to setImportantForAccessibility is NO_HIDE_DESCENDANTS, which
        // also hides it from accessibility services; 0 restores VISIBLE and AUTO.
        rootView.setVisibility(contentVisibility);
        rootView.setImportantForAccessibility(contentVisibility);

        // Refreshes the visible screen on every call, not only on a step change. Only ordinals 1,
        // 2, 3 and 8 have live content.
        switch (step.ordinal()) {
            case 1: {
                AppLockView baseView = app.lockController().buildState();
                boolean show = this.statusSource.canSubmit();
                boolean enableFingerprint = canUseBiometrics();
                String networkWarning = app.networkWarning;
                // An app-level warning wins. Otherwise kh1_stronger is shown only when the cipher
                // provider differs from ChatHelpers.sheetInstance, the seal is PENDING or MOVING,
                // and screenLockEnabled returns true. Any exception gives no warning.
                if (networkWarning == null) {
                    GhostApp ghostApp = app;
                    ghostApp.getClass();
                    try {
                        UnlockController ctrl = ghostApp.unlockController();
                        if (ctrl.cipherProvider != ViewUtils.sheetInstance) {
                            SealState s1 = ctrl.getSealStatus();
                            if ((s1 == SealState.PENDING || s1 == SealState.MOVING)
                                    && (Boolean) ctrl.screenLockEnabled.invoke()) {
                                networkWarning = ghostApp.getString(R.string.kh1_stronger);
                            } else {
                                networkWarning = null;
                            }
                        } else {
                            networkWarning = null;
                        }
                    } catch (Throwable ignored) {
                        networkWarning = null;
                    }
                }

                AppLockView view = AppLockView.copyWith(baseView, null,
                        show,
                        enableFingerprint,
                        null,
                        networkWarning, 7871);
                // The lock screen is told when no second half is present.
                if (!(app.unlockController().secondHalf != null)) {
                    SettingsScreen lockScreen = this.lockView;
                    if (lockScreen != null) {
                        StateMarker noSecondHalf = StateMarker.SESSION_ENDED;
                        lockScreen.controller.send(noSecondHalf);
                    }
                }
                SettingsScreen lockScreen = this.lockView;
                if (lockScreen != null) {
                    TextView triesText = lockScreen.eraseWarning;
                    Context viewContext = lockScreen.activity;
                    ChatSheets machine = lockScreen.controller;
                    String message = view.sendLine;
                    Integer triesLeft = view.triesLeft;
                    TextMessage error = view.notice;
                    lockScreen.message = view;
                    boolean busy = (Boolean) lockScreen.session.invoke();
                    KeyInputState status = view.mode;
                    boolean lineLost = view.afterLoss;
                    boolean connected = view.network;
                    status.getClass();
                    // TUNNEL_DOWN gives LINE_LOST when lineLost is set, and NO_CONNECTION
                    // otherwise. Any other status gives NO_CONNECTION when not connected, and UP
                    // when connected.
                    LinkState lineState = status == KeyInputState.TUNNEL_DOWN
                            ? lineLost ? LinkState.LINE_LOST : LinkState.NO_CONNECTION
                            : !connected ? LinkState.NO_CONNECTION : LinkState.UP;
                    boolean compact = (Boolean) lockScreen.timer.invoke();
                    machine.send(new ReduceMotion(compact));
                    boolean lineLostNow = view.afterLoss;
                    boolean showBusy = busy || view.fingerprintOn;
                    KeyInputState wrong = KeyInputState.WRONG;
                    boolean isWrong = status == wrong;
                    boolean biometricsOn = view.lineBack;
                    boolean submitReady = view.everUp;
                    boolean connectedNow = view.network;
                    ConnectState networkInfo = view.list;
                    long waitMs = app.lockController().waitMs;
                    // During a wait, retryRunnable refreshes the screen as the shown second changes
                    // and once the wait is over.
                    handler.removeCallbacks(retryRunnable);
                    if (waitMs > 0L) handler.postDelayed(retryRunnable, (waitMs - 1L) % 1000L + 1L);
                    machine.send(new ConnectionFacts(lineState, lineLostNow, waitMs > 0L, busy, showBusy, (int) ((waitMs + 999L) / 1000L), isWrong,
                            biometricsOn, submitReady, connectedNow, networkInfo));
                    UnlockVisual viewState = (UnlockVisual) machine.current;
                    // The glow follows the machine state after the StatusEvent: NORMAL while
                    // working, ERROR for a wrong PIN, FOCUS otherwise.
                    lockScreen.inputRow.applyState(viewState.control == WorkState.WORKING ? ButtonState.NORMAL
                            : status == wrong ? ButtonState.ERROR : ButtonState.FOCUS);
                    String text;
                    // An error message takes priority over the tries count. Example: triesLeft 1
                    // gives lock_try_left. triesLeft 3 gives lock_tries_left with 3. null with no
                    // error gives "" and visibility 8 (GONE).
                    if (ChatUtils.messageResFor(error) != null) {
                        Integer res = ChatUtils.messageResFor(error);
                        res.getClass();
                        text = viewContext.getString(res.intValue());
                    } else {
                        text = triesLeft == null ? ""
                                : triesLeft.intValue() == 1
                                        ? viewContext.getString(R.string.lock_try_left, Integer.valueOf(1))
                                        : viewContext.getString(R.string.lock_tries_left, triesLeft);
                    }
                    triesText.setText(text);
                    triesText.setVisibility(triesLeft == null && ChatUtils.messageResFor(error) == null ? 8 : 0);
                    // render runs only when the message text changes, so repeated refreshes do not
                    // redraw the whole lock screen.
                    if (!Intrinsics.areEqual(message, lockScreen.draft)) {
                        lockScreen.draft = message;
                        lockScreen.applyState((UnlockVisual) machine.current);
                    }
                }
                break;
            }
            case 2: {
                LockSetupView pv = this.pinPad;
                if (pv != null) {
                    boolean tunnelReady;
                    if (NativeBridge.INSTANCE.getLoadError() == null) {
                        tunnelReady = false;
                        try {
                            tunnelReady = app.tunnel().isReady();
                        } catch (Throwable ignored) {
                        }
                    } else {
                        tunnelReady = false;
                    }

                    boolean waiting = !tunnelReady;
                    // The pin pad is rebuilt only when its waiting-for-tunnel state flips, not on
                    // every refresh.
                    if (waiting != pv.waitingForTunnel) {
                        pv.waitingForTunnel = waiting;
                        pv.rebuild();
                    }
                }
                break;
            }
            case 3: {
                SecurityScreen secScreen = this.lockedView;
                if (secScreen != null) {
                    secScreen.rebuildRows();
                }
                break;
            }
            case 0x8: {
                ScrollContainer sc = this.shakeCard;
                if (sc != null) {
                    Slot shake = this.shakeTimer;
                    Slot startedTimer = !shake.hasValue() ? this.sensorTimer : shake;
                    long now = SystemClock.elapsedRealtime();
                    Long started = (Long) startedTimer.value;
                    int countdownSeconds;
                    // Seconds shown are min((5999 - elapsed) / 1000, 5) while time remains.
                    // Example: elapsed 0 gives 5, elapsed 1300 gives 4 and elapsed 4999 gives 1.
                    // From elapsed 5000 onward, and with no start time, it shows 0.
                    if (started != null) {
                        long elapsedMs = now - started;
                        if (5000L - elapsedMs > 0L) {
                            countdownSeconds = Math.min((int) ((5999L - elapsedMs) / 1000L), 5);
                        } else {
                            countdownSeconds = 0;
                        }
                    } else {
                        countdownSeconds = 0;
                    }
                    boolean showRealMessagesCopy = sc.embedded;
                    LinearLayout column = sc.column;
                    // The column is rebuilt only when the shown second changes, so several
                    // refreshes within one second leave it untouched.
                    if (countdownSeconds != sc.selected) {
                        sc.selected = countdownSeconds;
                        AppHub self = sc.host;
                        column.removeAllViews();

                        float padding = 24;
                        int px = self.dpToPx(padding);
                        MainActivity aa = (MainActivity) self.first;
                        column.setPadding(px, 0, self.dpToPx(padding), self.dpToPx(padding));
                        // Gravity 1 centres the column's children horizontally; 17 on the text
                        // views centres them both ways.
                        column.setGravity(1);
                        column.addView(AppHub.makeSpacer(self, self.dpToPx(120), 0, 2));

                        String card = aa.getString(showRealMessagesCopy ? R.string.shake_msgs_card_title
                                : R.string.shake_card_title);
                        card.getClass();
                        TextView cardTitle = AppHub.makeTextView(self, card, 24.0f, R.color.red,
                                false, false, -0.01f, 600, 24);
                        cardTitle.setGravity(17);
                        column.addView(cardTitle);

                        column.addView(AppHub.makeSpacer(self, self.dpToPx(20), 0, 2));

                        String lineText;
                        // One second uses the singular string. Every other count, including 0,
                        // uses the formatted string with the count.
                        if (countdownSeconds == 1) {
                            lineText = aa.getString(showRealMessagesCopy ? R.string.shake_msgs_card_in_one
                                    : R.string.shake_card_in_one);
                        } else {
                            lineText = aa.getString(showRealMessagesCopy ? R.string.shake_msgs_card_in_n
                                    : R.string.shake_card_in_n, Integer.valueOf(Math.max(countdownSeconds, 0)));
                        }
                        lineText.getClass();

                        TextView body = AppHub.makeTextView(self, lineText, 16.0f, R.color.text,
                                false, false, 0.0f, 0, 120);
                        body.setGravity(17);
                        body.setLineSpacing(0.0f, 1.3f);
                        body.setTag("erase-card-text");
                        column.addView(body);

                        if (showRealMessagesCopy) {
                            String stayLine = aa.getString(R.string.shake_msgs_card_stays);
                            stayLine.getClass();
                            TextView stays = AppHub.makeTextView(self, stayLine, 14.0f, R.color.muted,
                                    false, false, 0.0f, 0, 120);
                            stays.setGravity(17);
                            stays.setPadding(0, self.dpToPx(8), 0, 0);
                            stays.setTag("erase-card-stays");
                            column.addView(stays);
                        }

                        String cancelLabel = HashAndLayoutHelpers.addViewAndGetString(column,
                                AppHub.makeSpacer(self, self.dpToPx(40), 0, 2), aa, R.string.shake_card_cancel);
                        View btn = ChatUtils2.createButton(self, cancelLabel, "cyan", true,
                                new TaskRunner4(sc, 24));
                        btn.setTag("erase-card-cancel");
                        column.addView(btn);
                    }
                }
                break;
            }
            default:
                break;
        }

        // callback runs after every refresh, whether or not the step changed.
        Supplier cb = this.callback;
        if (cb != null) {
            cb.invoke();
        }

        // After an unlock transition, listener runs and a sweep is requested with true. On later
        // refreshes while unlocked, the sweep is requested with false. While locked, no sweep is
        // requested.
        if (this.pendingOpen) {
            this.pendingOpen = false;
            SyncTask ev1 = this.listener;
            if (ev1 != null) {
                ev1.get();
            }
            SweepScheduler fph = (SweepScheduler) this.fingerprintHolder.getValue();
            fph.requestSweep(true);
        } else if (!app.lockController().locked) {
            SweepScheduler fph = (SweepScheduler) this.fingerprintHolder.getValue();
            fph.requestSweep(false);
        }
    }

    /**
     * True when the unlock controller reports a seal present.
     */
    public final boolean isKeyStored() {
        UnlockController state = app.unlockController();
        return state.isSealPresent();
    }

    /**
     * Builds the status model for the check list. Fields that could not be determined are null:
     * ready when the native library failed to load or the tunnel threw, and the record-based
     * values when no lock record exists.
     */
    public final ContactView buildStatus() {
        String loadError = NativeBridge.INSTANCE.getLoadError();
        GhostApp ghostApp = app;
        NotifyMode notifyValue = null;
        Boolean ready;
        if (loadError != null) {
            ready = null;
        } else {
            ready = null;
            try {
                ready = ghostApp.tunnel().isReady();
            } catch (Throwable ignored) {
            }
        }

        LockRecord storedKey = ghostApp.lockController().vaultStore.loadData();
        LockController state = ghostApp.lockController();

        boolean activeSession = state.isUnlockBlocked(state.vaultStore.loadData());
        // Counts as stored when a session is active for the current record, or when the lock
        // controller has a key.
        Boolean keyStoredFlag = activeSession || state.hasKey();

        Boolean sealPresent = ghostApp.unlockController().isSealPresent();
        WipePendingFile eraseFile = quickLock;
        // Both flags come from the quick-lock file: degraded means ERASE_ALL and quickSendBool
        // means ERASE_MESSAGES. OFF leaves both false.
        Boolean degraded = eraseFile.readEraseMode() == AutoEraseMode.ERASE_ALL;

        int flags = this.hostActivity.getWindow().getAttributes().flags;

        AvailabilityState quickMode = null;
        try {
            // Biometric availability is checked first. A failure in either check leaves quickMode
            // null, meaning unknown.
            if (this.warnings.isBiometricAvailable()) {
                quickMode = this.canUseBiometrics() ? AvailabilityState.ON : AvailabilityState.OFF;
            } else {
                quickMode = AvailabilityState.NOT_AVAILABLE;
            }
        } catch (Throwable ignored) {
        }

        Boolean quickSendBool = eraseFile.readEraseMode() == AutoEraseMode.ERASE_MESSAGES;

        Boolean hasDecoy = storedKey != null ? Boolean.valueOf(storedKey.normal != null) : null;
        EraseAfter eraseTrigger = storedKey != null ? storedKey.eraseAfter : null;
        Boolean cancelEnabled = storedKey != null ? Boolean.valueOf(storedKey.emergencySet) : null;

        // 0x2000 is WindowManager.LayoutParams.FLAG_SECURE
        Boolean isEnabled = (flags & 0x2000) != 0;

        if (storedKey != null) {
            NotifyMode notifyMode = storedKey.notifyMode;
            // With a stored record but no notify mode, HIDDEN is used. Without a record, the value
            // stays null.
            notifyValue = (notifyMode != null) ? notifyMode : NotifyMode.HIDDEN;
        }

        return new ContactView(keyStoredFlag, hasDecoy, sealPresent, ready,
                eraseTrigger, cancelEnabled, degraded, isEnabled, quickMode, notifyValue, quickSendBool);
    }

    /**
     * A non-null message arms hideTimer so the error goes away later. null cancels the timer.
     */
    public final void setError(Integer message) {
        this.pendingError = message;
        PreviewScheduler scheduler = this.hideTimer;
        if (message != null) {
            scheduler.schedule();
            return;
        }
        scheduler.stop();
    }

    /**
     * A changed password passed its checks (ValidationErrorCallback mode 0): the keyboard goes
     * away and the flow returns to the SECURITY step, as an accepted emergency password does.
     */
    public final void onValidated() {
        hideKeyboard();
        this.hostState.first = LockSetupStep.SECURITY;
        updateView();
    }
}
