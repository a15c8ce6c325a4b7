/*
 * Runs one of many small lock-screen actions against a shared AppLockHost, chosen by the kind
 * fixed at construction. Each call of a() executes only the matching case. Most cases change host
 * or app state, redraw through updateView and return Unit.INSTANCE; others return a Boolean, a status,
 * an AutoEraseMode or a built object. Instances of other kinds are created inside cases and handed
 * to routers, callbacks and a SweepScheduler, so one case can set off others later. Kind 5 drives
 * biometric unlock, and kind 14 assembles the sweep scheduler from kinds 15, 17, 18 and 19.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.FrameLayout;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.R;

import java.util.List;
import java.util.concurrent.Executor;
import kotlin.collections.ArraysKt;
import app.core.functions.Supplier;
import kotlin.Unit;

/**
 * Holds no state beyond kind and host, so the same instance can be run again and always acts on
 * the host's current state.
 */
public final class LockScreenTask implements Supplier {
    /**
     * Picks the case in a(); 0 to 27 have their own case, and every other value, negatives
     * included, falls to default.
     */
    public final int kind;
    public final LockScreenController host;

    public LockScreenTask(LockScreenController host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                // Both flags are reset before updateView, so the redraw sees neither a started nor
                // a cancelled generation.
                GenerationTracker tracker = host.app.generations;
                tracker.started.set(false);
                tracker.cancelled.set(false);
                host.updateView();
                return Unit.INSTANCE;
            }
            case 1: {
                GhostApp app = host.app;
                LockController controller = app.lockController();
                AppHub store = controller.storage;
                // Snapshot and replace run under the store's monitor so no other writer locked on
                // it can slip in between; the count is zeroed while the items list is kept.
                synchronized (store) {
                    TokenGate partial = store.readState();
                    if (partial.token != 0) {
                        List items = (List) partial.owner;
                        store.writeState(new TokenGate(0, items));
                    }
                }
                controller.failureHistory = null;
                // The current view is torn down only when a generation has started; otherwise it
                // stays and is just redrawn.
                if (host.app.generations.started.get()) {
                    FrameLayout view = host.currentView;
                    if (view != null) host.container.removeView(view);
                    host.currentView = null;
                    host.hostState.second = null;
                }
                host.updateView();
                return Unit.INSTANCE;
            }
            case 2: {
                Activity token = host.hostActivity;
                // If the security settings screen cannot be started, general settings is tried
                // instead; a second failure is dropped silently.
                try { token.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS)); }
                catch (Exception ex) { try { token.startActivity(new Intent(Settings.ACTION_SETTINGS)); } catch (Exception ignored) {} }
                return Unit.INSTANCE;
            }
            case 3: {
                GhostApp app = host.app;
                app.lockController().vaultStore.update(new IconPathFunction(3));
                host.updateView();
                return Unit.INSTANCE;
            }
            case 4: {
                host.erase();
                return Unit.INSTANCE;
            }
            case 5: {
                OpenResult notOffered = OpenResult.NOT_OFFERED;
                OpenResult turnedOffStale = OpenResult.TURNED_OFF_STALE;
                Context ctx = host.activity;
                GhostApp app = host.app;
                // With the connection ready, stored-key unlock is tried and its outcome goes to
                // router 6; otherwise a plain biometric prompt may be shown, with its outcome
                // going to router 7.
                if (app.unlockController().isSealPresent()) {
                    ContactView view = host.statusSource;
                    LockScreenTask task20 = new LockScreenTask(host, 20);
                    LockScreenTask task21 = new LockScreenTask(host, 21);
                    CallbackRouter router = new CallbackRouter(host, 6);
                    UnlockVault resolver = (UnlockVault) view.source;
                    // Either gate returning false ends the attempt as NOT_OFFERED before
                    // checkState is consulted.
                    if (!(Boolean) ((AppStateProvider) view.extra).get() || !(Boolean) ((TaskRunner4) view.root).get()) {
                        router.invoke(notOffered);
                    } else {
                        // Ordinals 0 and 2 are not offered, 1 clears a stale key, 3 tries the
                        // stored key, and any other ordinal is treated as impossible.
                        switch (resolver.status().ordinal()) {
                            case 0: {
                                router.invoke(notOffered);
                                break;
                            }
                            case 1: {
                                view.clearStoredKey();
                                router.invoke(turnedOffStale);
                                break;
                            }
                            case 2: {
                                router.invoke(notOffered);
                                break;
                            }
                            case 3: {
                                ((LockController) view.label).buildState();
                                if (!(Boolean) ((AppStateProvider) view.state).get()) {
                                    // KEY_MISSING keeps the stored key; only the stale and changed
                                    // outcomes clear it.
                                    router.invoke(OpenResult.KEY_MISSING);
                                    break;
                                }
                                FingerprintSeal seal = resolver.readFingerprint();
                                if (seal == null) {
                                    view.clearStoredKey();
                                    router.invoke(turnedOffStale);
                                    break;
                                }
                                KeystoreCipher cipher = (KeystoreCipher) view.owner;
                                byte[] fingerprintAssociatedData = FingerprintSeal.SEAL_TAG;
                                byte[] concatenatedFingerprint = FingerprintSeal.UNLOCK_TAG;
                                // The seal ciphertext is opened with ArraysKt.plus of contextPrefix and
                                // the seal header, and the result's type picks the outcome below.
                                ChatUtils2 openResult = cipher.openFingerprint(seal.ciphertext, ArraysKt.plus(concatenatedFingerprint, seal.salt));
                                // DefaultHolder maps to TURNED_OFF_CHANGED and anything other than
                                // ViewModelHolder to TURNED_OFF_STALE; both clear the stored key
                                // first.
                                if (openResult instanceof DefaultHolder) {
                                    view.clearStoredKey();
                                    router.invoke(OpenResult.TURNED_OFF_CHANGED);
                                    break;
                                }
                                if (!(openResult instanceof ViewModelHolder)) {
                                    view.clearStoredKey();
                                    router.invoke(turnedOffStale);
                                    break;
                                }
                                SettingsScreen lockScreen = host.lockView;
                                // The unlockStarted marker is sent before the biometric prompt
                                // starts, and is skipped when no lock view exists.
                                if (lockScreen != null) {
                                    StateMarker marker = StateMarker.SCAN_STARTED;
                                    lockScreen.controller.send(marker);
                                }
                                BiometricHelper startBiometric = (BiometricHelper) view.parts;
                                ViewModelHolder holder = (ViewModelHolder) openResult;
                                // The callback receives kinds 21 and 20, the router, the view, the
                                // opened holder and the seal, so prompt events and the final
                                // outcome are reported from there.
                                TouchedHandler callback = new TouchedHandler(task21, router, task20, view, holder, seal);
                                startBiometric.authenticate(holder.store, UnlockTrigger.UNLOCK, callback);
                                break;
                            }
                            default: {
                                // Returns null here instead of Unit.INSTANCE, if unexpectedState returns
                                // at all.
                                Checks.throwUnsupported();
                                return null;
                            }
                        }
                    }
                } else {
                    LockRecord record = app.lockController().vaultStore.current();
                    // With no record, or with fingerprint off, nothing is shown and no result is
                    // delivered.
                    if (record != null && record.fingerprint) {
                        BiometricHelper startBiometric = host.warnings;
                        String title = ctx.getString(R.string.lock_title);
                        String cancel = ctx.getString(R.string.erase_cancel);
                        CallbackRouter authRouter = new CallbackRouter(host, 7);
                        Context context = startBiometric.activity;
                        // When biometrics are unavailable, FALSE goes straight to router 7 and no
                        // prompt is built.
                        if (!startBiometric.isBiometricAvailable()) {
                            authRouter.invoke(Boolean.FALSE);
                        } else {
                            // The prompt's callbacks and its cancel button run on the context's
                            // main executor.
                            Executor executor = context.getMainExecutor();
                            BiometricPrompt prompt = new BiometricPrompt.Builder(context).setTitle(title).setAllowedAuthenticators(15).setNegativeButton(cancel, executor, new CancelClickListener(authRouter)).build();
                            CancellationSignal none = new CancellationSignal();
                            prompt.authenticate(none, executor, new BiometricCallback(authRouter, 1));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                // True when the system animator scale is zero; a failed read counts as animations on.
                LockScreenController host2 = host;
                try {
                    // A missing setting yields the default 1f, so the result is false.
                    return Settings.Global.getFloat(host2.activity.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
                } catch (Exception ignored) {
                    return false;
                }
            }
            case 7: {
                LockScreenController host2 = host;
                UnlockController connection = host2.app.unlockController();
                // The lock is released in finally, so an exception in the check cannot leave the
                // connection locked.
                connection.lock.lock();
                try {
                    // The half-ready flag and its retry time are cleared only when no first half
                    // exists.
                    if (connection.firstHalf == null) { connection.halfReady = false; connection.retryAfter = 0L; }
                } finally {
                    connection.lock.unlock();
                }
                connection.listener.reset();
                SettingsScreen lockScreen = host2.lockView;
                if (lockScreen != null) {
                    boolean sealing = host2.app.tunnel().isReady();
                    // NetworkNow, carrying whether the sealer is sealing, is sent before the
                    // resetDone marker.
                    NetworkNow networkNow = new NetworkNow(sealing);
                    lockScreen.controller.send(networkNow);
                }
                SettingsScreen lockScreen2 = host2.lockView;
                if (lockScreen2 != null) {
                    StateMarker marker = StateMarker.SESSION_CLEARED;
                    lockScreen2.controller.send(marker);
                }
                GhostApp app3 = host2.app;
                if (FeatureGate.isEnabled()) {
                    // Restart is tried only when the gate is on, and any Throwable is dropped so
                    // refresh and redraw still run.
                    try { app3.tunnel().getRetries(); } catch (Throwable ignored) {}
                }
                host2.app.refreshState();
                host2.updateView();
                return Unit.INSTANCE;
            }
            case 8: {
                GhostApp app4 = host.app;
                LockRecord clip = app4.lockController().vaultStore.current();
                // No lock record counts as clipboard clearing enabled.
                return clip != null ? clip.clearClipboard : true;
            }
            case 9: {
                host.setError(null);
                host.updateView();
                return Unit.INSTANCE;
            }
            case 10: {
                return host.statusSource.canSubmit();
            }
            case 11: {
                // Posted to the handler rather than run inline, so DelayedTask kind 5 runs later
                // on that handler's thread.
                host.handler.post(new DelayedTask(host, 5));
                return Unit.INSTANCE;
            }
            case 12: {
                long now = SystemClock.elapsedRealtime();
                AutoEraseMode mode = host.quickLock.readEraseMode();
                boolean armed = host.shakeSensor.armed;
                GhostApp app5 = host.app;
                boolean unlocked = !app5.lockController().locked;
                boolean sensed = host.sensorTimer.hasValue() || host.shakeTimer.hasValue();
                // Pending only when the mode is not OFF, auto-erase is armed, the app is unlocked
                // and neither timer already holds a time; otherwise nothing happens.
                AutoEraseMode pending = mode != AutoEraseMode.OFF && armed && unlocked && !sensed ? mode : null;
                // The switch-map entry for the mode picks the timer: 1 means the sensor timer, 2
                // the shake timer, and -1 or any other value does nothing.
                int source = pending == null ? -1 : AppLockSwitchMaps.$SwitchMap$app$core$LockSetupStep[pending.ordinal()];
                if (source == 1) {
                    Slot sensorPending = host.sensorTimer;
                    Long prior = (Long) sensorPending.value;
                    // The time is stored only if the slot is empty, so an existing start time is
                    // never moved later.
                    if (prior == null) sensorPending.value = now;
                    host.container.performHapticFeedback(0);
                    host.scheduleTick();
                    host.updateView();
                } else if (source == 2) {
                    Slot shakePending = host.shakeTimer;
                    Long prior = (Long) shakePending.value;
                    if (prior == null) shakePending.value = now;
                    host.container.performHapticFeedback(0);
                    host.scheduleTick();
                    host.updateView();
                }
                return Unit.INSTANCE;
            }
            case 13: {
                // Same as kind 11, but posts DelayedTask kind 3.
                host.handler.post(new DelayedTask(host, 3));
                return Unit.INSTANCE;
            }
            case 14: {
                LockScreenController host2 = host;
                ChatClient isShaking = new ChatClient();
                NativeChatClient remoteSend = new NativeChatClient(9);
                GhostApp app = host2.app;
                GhostTask ghostBusy = new GhostTask(app, 27);
                GhostTask pumpBusy = new GhostTask(app, 28);
                UnlockVault unlockVault = new UnlockVault(remoteSend, ghostBusy, pumpBusy);
                GhostTask toggle = new GhostTask(app, 29);
                AppHub finishReset = new AppHub(unlockVault, toggle, 14);
                NativeChatClient eraseDone = new NativeChatClient(5);
                TaskListener status = host2.app.sessionDelegate();
                PinFileStore maybeJoin = (PinFileStore) host2.app.pinStore.getValue();
                LockScreenTask noOp1 = new LockScreenTask(host2, 15);
                // Kind 15 is passed into the constructor; kinds 17, 18, 19 and router kind 4 are
                // assigned to fields afterwards.
                SweepScheduler sweep = new SweepScheduler(isShaking, finishReset, eraseDone, status, maybeJoin, noOp1);
                ValueSupplier2 retryable = new ValueSupplier2(2);
                final LockScreenTask task17 = new LockScreenTask(host2, 17);
                final CallbackRouter eraseDone2 = new CallbackRouter(host2, 4);
                sweep.cachedIds = retryable;
                sweep.enabled = task17;
                sweep.resultMapper = eraseDone2;
                // hasPendingWork is static, so building any scheduler recomputes it for all of
                // them from pendingRange and this instance's needsCleanup.
                SweepScheduler.hasPendingWork = SweepScheduler.pendingRange != null || sweep.needsCleanup;
                sweep.stateProvider = new LockScreenTask(host2, 18);
                sweep.pendingFailure = new LockScreenTask(host2, 19);
                // Returns the scheduler itself, not Unit.INSTANCE.
                return sweep;
            }
            case 15: {
                Dispatcher2 workers = host.app.workers();
                try {
                    StateStore s2 = workers.host;
                    // The running check, cancel and reset share the state's monitor so they cannot
                    // interleave with other code locked on it; any Throwable is swallowed.
                    synchronized (s2) {
                        if (s2.recording) { s2.setRecording(false); s2.reset(); }
                    }
                } catch (Throwable ignored) {}
                return Unit.INSTANCE;
            }
            case 16: {
                LockScreenController host2 = host;
                AppHub state = host2.hostState;
                LockSetupStep step = LockSetupStep.SECURITY;
                // Kinds 16, 23 and 27 are identical: move the host to the SECURITY step and
                // redraw.
                state.first = step;
                host2.updateView();
                return Unit.INSTANCE;
            }
            case 17: {
                LockScreenController host2 = host;
                // True only when unlocked, in the READY phase and not busy.
                return !host2.app.lockController().locked && host2.app.phase == AppPhase.READY && !host2.isBusy();
            }
            case 18: {
                LockScreenController host2 = host;
                ChatSessionController chatSet = host2.app.chatSession;
                // The active chat, if any, is closed before the main action runs.
                if (chatSet != null) {
                    String id = chatSet.selectedChatIdOrNull();
                    if (id != null) chatSet.close(id);
                }
                Recomputer rc = host2.app.mainAction;
                if (rc != null) rc.compute();
                return Unit.INSTANCE;
            }
            case 19: {
                LockScreenController host2 = host;
                ChatSessionController chatSet = host2.app.chatSession;
                // Each call increments requestCounter, so every DeferredJob gets a new number,
                // e.g. 7 then 8; with no chat session, a ValueSupplier2(1) is returned and nothing
                // is counted.
                return chatSet != null
                        ? new DeferredJob(chatSet, chatSet.outgoingSeq.incrementAndGet(), null, 0)
                        : new ValueSupplier2(1);
            }
            case 20: {
                // Kind 20 sends promptClosed and kind 21 promptOpened; both do nothing without a
                // lock view.
                SettingsScreen lockScreen = host.lockView;
                if (lockScreen != null) {
                    StateMarker marker = StateMarker.SCAN_ENDED;
                    lockScreen.controller.send(marker);
                }
                return Unit.INSTANCE;
            }
            case 21: {
                SettingsScreen lockScreen = host.lockView;
                if (lockScreen != null) {
                    StateMarker marker = StateMarker.SCAN_STARTED;
                    lockScreen.controller.send(marker);
                }
                return Unit.INSTANCE;
            }
            case 22: {
                LockScreenController host2 = host;
                // The mode is read before latching, so the caller gets the mode as it was before
                // the latch; kind 24 does the same for shake.
                AutoEraseMode armed = host2.quickLock.readEraseMode();
                host2.quickLock.setEraseMessages(true);
                return armed;
            }
            case 23: {
                LockScreenController host2 = host;
                AppHub state = host2.hostState;
                LockSetupStep step = LockSetupStep.SECURITY;
                state.first = step;
                host2.updateView();
                return Unit.INSTANCE;
            }
            case 24: {
                LockScreenController host2 = host;
                AutoEraseMode armed = host2.quickLock.readEraseMode();
                host2.quickLock.setEraseAll(true);
                return armed;
            }
            case 25: {
                GhostApp app = host.app;
                // Returns the vault's update result directly instead of Unit.INSTANCE.
                return app.lockController().vaultStore.updateData(new IconPathFunction(5));
            }
            case 26: {
                LockScreenController host2 = host;
                Slot sensorPending = host2.sensorTimer;
                // Both start times are cleared, undoing what case 12 stamped.
                sensorPending.value = null;
                Slot shakePending = host2.shakeTimer;
                shakePending.value = null;
                host2.updateView();
                return Unit.INSTANCE;
            }
            case 27: {
                LockScreenController host2 = host;
                AppHub state = host2.hostState;
                LockSetupStep step = LockSetupStep.SECURITY;
                state.first = step;
                host2.updateView();
                return Unit.INSTANCE;
            }
            case 29: {
                // Turning fingerprint on while the app is not ready yet (AuthCallback2 branch 0,
                // posted after the PIN was confirmed): the sheet closes without a message, and the
                // lock screen says so here until its hide timer clears the error.
                host.setError(R.string.fp_not_ready);
                host.updateView();
                return Unit.INSTANCE;
            }
            default: {
                PasswordVault store = host.app.lockController().vaultStore;
                // Any kind outside 0 to 27 and 29 lands here; the update runs holding the vault's
                // monitor.
                synchronized (store) {
                    return store.updateData(new Dispatcher(store, 4));
                }
            }
        }
    }
}
