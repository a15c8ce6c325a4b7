/*
 * Carries the app-wide effects behind the StateSink callbacks, and reaches everything through the
 * one GhostApp held in ghostApp. start, stop, setPaused and reset push state into the app's
 * controllers, and where mainAction exists they end by recomputing it. stop also resets the lock
 * timer, loads or refreshes the identity, queues session work and may mark an update check as due.
 * handleAction and handleEvent map enum ordinals either to posted main-thread tasks or to direct
 * controller calls. The two native senders frame their payload as length-prefixed fields and pass
 * it to NativeUnlocker.unlock with command 7. Lock and update-checker fields are changed only
 * while holding those objects' own locks.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.LineService;
import app.ghostline.chat.NativeBridge;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import app.core.functions.Supplier;

/** App-level callbacks and shared effects of the owning app. */
public final class GhostAppCallbacks implements StateSink {

    /**
     * Owning app. Several of the members read through it (resolver, mainAction, updateChecker,
     * lineService, chatViewFactory, actionHandler) may be null, so each is checked before use.
     */
    public final GhostApp ghostApp;

    public GhostAppCallbacks(GhostApp ghostApp) {
        this.ghostApp = ghostApp;
    }

    @Override
    public void start() {
        // mainAction is read into a local once, so the null check and the call see the same object
        // even if the field changes in between.
        Recomputer mainAction = this.ghostApp.mainAction;
        if (mainAction != null) {
            mainAction.compute();
        }
    }

    @Override
    public void stop() {
        if (this.ghostApp.resolver != null) {
            // The cast assumes primary is always a RetryGate2 and throws ClassCastException
            // otherwise. The in-flight flag is cleared before backoff.a() is called.
            RetryGate2 primary = (RetryGate2) this.ghostApp.colorResolver().primary;
            primary.inFlight = false;
            primary.backoff.reset();
        }
        // The line's watch looks afresh: the line of an identity closed meanwhile told it nothing.
        this.ghostApp.lineSeen = null;

        if (FeatureGate.isEnabled()) {
            LockController lockController = this.ghostApp.lockController();
            // The flags change only while the controller's lock is held. When a key was awaited,
            // all three flags are cleared and loadFailureHistory() runs before markActivity()
            // restarts the idle delay; when it was not, nothing changes.
            synchronized (lockController.stateLock) {
                if (lockController.keyInvalid) {
                    lockController.keyInvalid = false;
                    lockController.locked = false;
                    lockController.damaged = false;
                    lockController.loadFailureHistory();
                    lockController.markActivity();
                }
            }
            // With no identity yet, the Ghost ID is fetched natively. Any Throwable leaves realId
            // null, so the identity state becomes a TextFailure instead of the error propagating.
            if (this.ghostApp.identity == null) {
                // Take the Ghost ID from the opened identity.
                String realId = null;
                try {
                    realId = NativeBridge.nativeGhostId();
                } catch (Throwable ignored) {
                }
                this.ghostApp.setIdentityState(realId != null ? new MessageState(realId) : new TextFailure("The identity opened but gave no Ghost ID."));
            } else {
                // When an identity already exists, task 9 is posted to the main handler instead.
                this.ghostApp.mainHandler().post(new AppActionTask(this.ghostApp, 9));
            }
            // The supplier's result is cast to SessionState, and task 7 is submitted through that
            // session's policy.
            SessionState session = (SessionState) this.ghostApp.sessionSupplier.getValue();
            session.cmdChannel.invoke(new ActionTask7(session, 7));
            UpdateChecker updateChecker = this.ghostApp.updateChecker;
            if (updateChecker != null) {
                synchronized (updateChecker.lockObject) {
                    // The time comes from the checker's own clock, read under its lock together
                    // with the fields it updates.
                    long now = ((Number) updateChecker.clock.get()).longValue();
                    // Next check no sooner than 20 s from now; a check is due when the last one is
                    // unknown, lies in the future or is over 30 minutes old.
                    updateChecker.cooldownUntil = Math.max(updateChecker.cooldownUntil, 20000L + now);
                    long last = updateChecker.lastSuccessTime;
                    // Example: with now = 100000 and nextCheckAt = 50000, nextCheckAt becomes
                    // 120000. With lastCheckAt = 0 the gap is 100000 ms, under 1800000, so
                    // checkDue is left as it was; this code only ever sets checkDue to true, never
                    // clears it.
                    if (last == Long.MIN_VALUE || now < last || now - last > 1800000L) {
                        updateChecker.needsRecheck = true;
                    }
                }
            }
            // The store is synced before mainAction recomputes, so the recompute runs after the
            // sync.
            this.ghostApp.sync();
            Recomputer mainAction = this.ghostApp.mainAction;
            if (mainAction != null) {
                mainAction.compute();
            }
        }
    }

    /** Whether an active network is known; {@code true} when the check itself fails. */
    public boolean hasNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) this.ghostApp.getSystemService(ConnectivityManager.class);
            // A missing ConnectivityManager or no active network gives false. Only a
            // RuntimeException, such as a SecurityException, gives true.
            return (cm != null ? cm.getActiveNetwork() : null) != null;
        } catch (RuntimeException e) {
            return true;
        }
    }

    /** Runs the app effect for the given action. */
    public void handleAction(PermissionKind action) {
        // Cases follow PermissionKind's ordinal order, so reordering its constants changes which
        // effect runs. Any ordinal past 9 reaches Unreachable.fail().
        switch (action.ordinal()) {
            case 0:
                // Ordinals 0, 1, 2 and 8 post AppActionTask with codes 10, 11, 12 and 13; ordinals
                // 3 and 4 post MainThreadTask 0 and 1.
                this.ghostApp.mainHandler().post(new AppActionTask(this.ghostApp, 10));
                return;
            case 1:
                this.ghostApp.mainHandler().post(new AppActionTask(this.ghostApp, 11));
                return;
            case 2:
                this.ghostApp.mainHandler().post(new AppActionTask(this.ghostApp, 12));
                return;
            case 3:
                this.ghostApp.mainHandler().post(new DispatchTask(3, new SharedResourceSupplier(10)));
                return;
            case 4:
                this.ghostApp.mainHandler().post(new DispatchTask(3, new SharedResourceSupplier(11)));
                return;
            case 5: {
                // Bumps epoch, marks a lock as pending and records the sealState comparison before
                // lockNow runs. sessionOpen is read before it is cleared, so SealTask receives the
                // value from before the lock.
                UnlockController keys = this.ghostApp.unlockController();
                keys.epoch++;
                keys.wasUnlockRequested = true;
                keys.relockRequested = Intrinsics.areEqual(keys.unlockRequested, Boolean.FALSE);
                keys.clearKeys();
                boolean sessionActive = keys.sessionOpen;
                keys.sessionOpen = false;
                // done is handed to the task. If submit throws, the same task runs inline on this
                // thread, so the seal work runs whether or not the dispatcher accepts it.
                AtomicBoolean done = new AtomicBoolean(false);
                SealTask task = new SealTask(done, keys, sessionActive, 6);
                try {
                    keys.dispatcher.invoke(task);
                } catch (Throwable ignored) {
                    // The dispatcher refused the task: run it here.
                    task.runInline();
                }
                return;
            }
            case 6:
                LineService ls = this.ghostApp.lineService;
                // Posts a notification only when the line service exists; otherwise this case does
                // nothing.
                if (ls != null) ls.refreshNotification();
                return;
            case 7:
                // A fresh CallNotifier on the app context cancels both the incoming and the
                // in-progress call notification.
                CallNotifier notifier = new CallNotifier((Context) this.ghostApp);
                notifier.cancelCallNotification(CallState5.INCOMING);
                notifier.cancelCallNotification(CallState5.IN_PROGRESS);
                return;
            case 8:
                this.ghostApp.mainHandler().post(new AppActionTask(this.ghostApp, 13));
                return;
            case 9:
                // Task 14 runs on its own daemon thread named fp-disarm, so the caller does not
                // wait for it and the thread does not keep the VM alive.
                Thread thread = new Thread(new AppActionTask(this.ghostApp, 14), "fp-disarm");
                thread.setDaemon(true);
                thread.start();
                return;
            default:
                Checks.throwUnsupported();
                return;
        }
    }

    /** Runs the given event; {@code onDone} is called at once when there is no seal to close. */
    public void handleEvent(ActionKind action, Supplier onDone) {
        // ActionKind's ordinal picks the case. onDone is used only in case 1, where it runs either
        // at once or from SealCallbackTask.
        switch (action.ordinal()) {
            case 0:
                // The call is ended only when the session is not idle, so calling this on an idle
                // session dispatches nothing.
                if (this.ghostApp.callController().session.state != CallPhase2.IDLE) {
                    this.ghostApp.callController().post(CallAction3.RESET);
                }
                return;
            case 1: {
                UnlockController keys = this.ghostApp.unlockController();
                // With no seal present, the callback runs at once and no keys are touched.
                if (!keys.isSealPresent()) {
                    onDone.get();
                    return;
                }
                // Unlike the lock path in handleAction, this path calls wipeKeys instead of
                // lockNow and hands onDone to the task. As there, the earlier sessionOpen value is
                // captured before it is cleared.
                keys.epoch++;
                keys.wipeKeys();
                boolean sessionActive = keys.sessionOpen;
                keys.sessionOpen = false;
                AtomicBoolean done = new AtomicBoolean(false);
                SealTask job = new SealTask(done, keys, sessionActive, onDone, 1);
                try {
                    // If submit throws, the job runs inline, so onDone is not lost when the
                    // dispatcher refuses it.
                    keys.dispatcher.invoke(job);
                } catch (Throwable ignored) {
                    // The dispatcher refused the task: run it here.
                    job.runInline();
                }
                return;
            }
            case 2: {
                // The factory is read into a local so the null check and runCleanups use the same
                // object.
                ChatViewFactory factory = this.ghostApp.chatViewFactory;
                if (factory != null) {
                    factory.runCleanups();
                }
                return;
            }
            case 3: {
                ActivityClock activityClock = (ActivityClock) this.ghostApp.activityClock.getValue();
                // The timestamp is taken from the clock's own time source and stored under the
                // clock's monitor. onChanged.a() is then called outside that lock.
                long now = ((Number) activityClock.timeSource.get()).longValue();
                synchronized (activityClock) {
                    activityClock.lastInteraction = now;
                }
                activityClock.onChanged.get();
                return;
            }
            default:
                Checks.throwUnsupported();
                return;
        }
    }

    /** Sends command 7 with a single zero byte to the native side, then ends a call that still rings in. */
    public void sendStopSignal() {
        try {
            // There is a single field holding one zero byte. Each field is written as a 4-byte
            // little-endian length followed by its bytes, so the frame here is the five bytes 1,
            // 0, 0, 0, 0.
            byte[][] parts = new byte[][] {{0}};
            int totalLength = 0;
            for (byte[] part : parts) {
                totalLength += part.length + 4;
            }
            byte[] startHeader = new byte[totalLength];
            int offset = 0;
            for (byte[] part : parts) {
                int len = part.length;
                for (int i = 0; i < 4; ++i) {
                    // Shifting by 0, 8, 16 and 24 writes the lowest byte of the length first.
                    startHeader[offset++] = (byte) (len >> (i * 8));
                }
                System.arraycopy(part, 0, startHeader, offset, part.length);
                offset += part.length;
            }
            // Any failure of the native call is swallowed, so the session still ends below.
            NativeUnlocker.unlock(7, startHeader);
        } catch (Throwable ignored) {
        }
        // end() runs first. If the status is still RINGING_IN afterwards, an END event is
        // dispatched as well.
        this.ghostApp.callController().post(CallAction3.HANG_UP);
        if (this.ghostApp.callController().session.state == CallPhase2.RINGING_IN) {
            this.ghostApp.callController().post(CallAction3.RESET);
        }
    }

    /** Sends the ring duration (clamped to 0..60000 ms) while a call rings in and the session is open. */
    public boolean sendRingDuration(long millis) {
        // Returns false without building or sending anything unless a call is ringing in and the
        // unlock session is open.
        if (this.ghostApp.callController().session.state != CallPhase2.RINGING_IN || !this.ghostApp.unlockController().sessionOpen) {
            return false;
        }

        // With the clamp in the method doc, 90000 sends 60000 and -5 sends 0. 60000 fits in the
        // two bytes below, whose maximum is 65535.
        int clampedMillis = (int) RangesKt.coerceIn(millis, 0L, 60000L);
        // The value is a flag byte 1 followed by the millis as two little-endian bytes: 1500
        // (0x05DC) gives 1, 0xDC, 0x05.
        byte[] ok = new byte[] {1, (byte)(clampedMillis & 0xFF), (byte)((clampedMillis >> 8) & 0xFF)};

        byte[] payload;
        try {
            byte[][] fields = new byte[][] {ok};

            int totalFieldSize = 0;
            for (byte[] field : fields) {
                totalFieldSize += field.length + 4; // 4 bytes for length prefix
            }

            // The framed payload is 7 bytes: length 3 as 3, 0, 0, 0, then the three value bytes.
            payload = new byte[totalFieldSize];
            int pos = 0;

            for (byte[] field : fields) {
                int fieldLen = field.length;
                for (int i = 0; i < 4; ++i) {
                    payload[pos++] = (byte) (fieldLen >> (i * 8));
                }
                System.arraycopy(field, 0, payload, pos, field.length);
                pos += field.length;
            }
        } finally {
            // Wipe the plain value once it is framed.
            Arrays.fill(ok, 0, 3, (byte) 0);
        }

        // Only a native result of 0 counts as sent. Unlike sendStopSignal, a throw from the native
        // call here is not caught.
        return NativeUnlocker.unlock(7, payload) == 0;
    }

    /**
     * Returns the SHA-256 digest of the signing certificate of the given APK.
     *
     * @return the digest, or {@code null} when the APK has no single signer or cannot be read.
     */
    public byte[] getApkSignatureDigest(File apkFile) {
        try {
            // The archive is parsed from its path without being installed. The signing-certificate
            // flag and signingInfo need API 28 or later.
            PackageInfo packageInfo = ghostApp.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo signingInfo = packageInfo != null ? packageInfo.signingInfo : null;

            // An APK with several signers, or with a signer list not exactly one long, yields null
            // rather than a digest of one of its signers.
            if (signingInfo == null || signingInfo.hasMultipleSigners()) {
                return null;
            }

            Signature[] signers = signingInfo.getApkContentsSigners();
            if (signers == null) {
                return null;
            }

            Signature signer = signers.length == 1 ? signers[0] : null;
            if (signer == null) {
                return null;
            }

            byte[] signatureBytes = signer.toByteArray();
            // The SHA-256 digest covers the certificate's encoded bytes, so a non-null result is
            // always 32 bytes.
            return MessageDigest.getInstance("SHA-256").digest(signatureBytes);
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public void setPaused(boolean paused) {
        // The paused flag goes straight to the action handler when one is set; otherwise it is
        // dropped.
        ActionHandler actionHandler = this.ghostApp.actionHandler;
        if (actionHandler != null) {
            actionHandler.invoke(paused);
        }
    }

    @Override
    public void reset() {
        if (this.ghostApp.resolver != null) {
            UnlockVault resolver = this.ghostApp.colorResolver();
            RetryGate2 primary = (RetryGate2) resolver.primary;
            // The primary gate fires only when its sessionClock yields true and it reports being
            // limited; every other case applies LossDecision.DEFAULT.
            resolver.applyResult(((Boolean) primary.sessionClock.get()).booleanValue() && primary.isLimited()
                    ? primary.fire()
                    : LossDecision.DEFAULT);
        }

        // Task 15 is only posted here, so it runs later on the main thread, after this method has
        // already called mainAction.compute().
        this.ghostApp.mainHandler().post(new AppActionTask(this.ghostApp, 15));
        Recomputer mainAction = this.ghostApp.mainAction;
        if (mainAction != null) {
            mainAction.compute();
        }
    }
}
