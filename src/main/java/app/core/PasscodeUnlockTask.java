/*
 * Runs one of two unlock steps, chosen by which constructor built the task. Kind 0 checks a
 * passcode with the unlock manager and turns the outcome into a status. It wipes the passcode, may
 * post a kind 1 retry, and finally posts the status to the host's handler. Kind 1 clears the
 * host's checking flag and asks the device to unlock, handing the kept passcode copy to a
 * ChatActionHandler. The host's busy flag stops a second retry from being queued. The manager's
 * generation, read under manager.lock, marks a result STALE when another attempt began during the
 * check.
 */
package app.core;

import android.os.Build;

import app.ghostline.chat.GhostApp;

import java.security.MessageDigest;
import java.util.Arrays;
import kotlin.collections.ArraysKt;
import kotlin.NoWhenBranchMatchedException;
import app.core.functions.Supplier;

public final class PasscodeUnlockTask implements Runnable {
    // 0: check the passcode, 1: ask the device to unlock its key and retry
    public final int kind;
    public final LockScreenController host;
    /**
     * Owned by this task: kind 0 zeroes it in its finally block, so callers must not reuse the
     * array after run.
     */
    public final char[] passcode;

    /**
     * Argument order (host, passcode) builds a kind 1 task; kind 0 passes it the retry copy it
     * made before wiping the original.
     */
    public PasscodeUnlockTask(LockScreenController host, char[] passcode) {
        this.kind = 1;
        this.host = host;
        this.passcode = passcode;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                char[] passcode = this.passcode;
                LockScreenController appLockHost = this.host;
                // With EngineGuard disabled, the passcode goes to ArraysKt.fill and nothing else runs:
                // no status is posted and busy is left as it was.
                if (!FeatureGate.isEnabled()) {
                    ArraysKt.fill(passcode, (char) 0, 0, passcode.length);
                    return;
                }
                GhostApp ghostApp = appLockHost.app;
                boolean busy = appLockHost.busy;
                ghostApp.getClass();
                // A retry copy is kept only when all three hold: SDK below 35, the device key
                // holder has a key, and busy is false. For example SDK 34, key present and not
                // busy gives a copy; busy true gives null, so only one retry can be queued.
                boolean oldSdk = Build.VERSION.SDK_INT < 35;
                DataSource keyHolder = ghostApp.unlockController().cipherProvider;
                boolean hasKey = keyHolder.isOpen();
                // The copy must be taken here because the finally block below zeroes the original
                // passcode.
                char[] retryPasscode = (!oldSdk || !hasKey || busy) ? null : Arrays.copyOf(passcode, passcode.length);
                LockController manager = appLockHost.app.lockController();
                MessageStatus2 status;
                try {
                    long generation;
                    // The generation is read before check so that any attempt started during the
                    // check is caught by the comparison under the same lock.
                    synchronized (manager.stateLock) {
                        generation = manager.generation;
                    }
                    ModeWatcher result = manager.attemptUnlock(passcode);
                    DispatchFunction listener = manager.callback;
                    // Listener mapping: outcome ordinals 1 and 5 give WRONG; 0, 6, 7 and 8 give
                    // REFUSED; any other ordinal gives PASSED. The verdict is posted with code 3
                    // on the listener host's handler, apart from the status posted at the end.
                    if (listener != null) {
                        int ordinal = ((StorageState) result.source).ordinal();
                        AttemptVerdict verdict;
                        if (ordinal != 0) {
                            if (ordinal == 1 || ordinal == 5) {
                                verdict = AttemptVerdict.WRONG;
                            } else if (ordinal != 6 && ordinal != 7 && ordinal != 8) {
                                verdict = AttemptVerdict.PASSED;
                            } else {
                                verdict = AttemptVerdict.REFUSED;
                            }
                        } else {
                            verdict = AttemptVerdict.REFUSED;
                        }
                        LockScreenController listenerHost = listener.target;
                        listenerHost.handler.post(new HostCallback(listenerHost, verdict, 3));
                    }
                    // Second mapping, from outcome ordinal to the status this task reports: 0
                    // WAIT, 1 and 5 WRONG, 2 success path, 6 UNSAVED, 7 DEVICE, 8 KEY_GONE.
                    switch (((StorageState) result.source).ordinal()) {
                        case 0:
                            status = MessageStatus2.WAIT;
                            break;
                        case 1:
                            status = MessageStatus2.WRONG;
                            break;
                        case 2: {
                            // On success the config is saved again as a copy with phase IDLE,
                            // before the key state is looked at.
                            LockRecord config = (LockRecord) result.mode;
                            manager.saveState(ChatUtils2.applyDefaults(LockRecord.copy(config, null, null, false, false, null, null, false, 0,
                                    WaitDeadline.NONE, null, null, null, false, 0, 127999), true));
                            // The key state decides when the passcode is applied: OPEN applies it
                            // now, before the lock is taken; WAITING applies it after the lock,
                            // and only if the status came out WAITING_KEY or OPEN.
                            StreamState keyState = manager.keyHolder.unlockWithPassword(passcode);
                            if (keyState == StreamState.OPEN) {
                                manager.checkPasscode(passcode);
                            }
                            synchronized (manager.stateLock) {
                                if (manager.generation != generation) {
                                    // another unlock attempt started meanwhile
                                    status = MessageStatus2.STALE;
                                } else if (keyState == StreamState.DEVICE) {
                                    manager.damaged = false;
                                    manager.keyInvalid = false;
                                    ChatUiHelpers currentKey = manager.keyHolder.cipherProvider.peek();
                                    if (!(currentKey instanceof DefaultInstance) && !(currentKey instanceof NoopEasing)) {
                                        manager.deviceFault = true;
                                        status = MessageStatus2.DEVICE;
                                    } else {
                                        manager.partGone = true;
                                        status = MessageStatus2.KEY_GONE;
                                    }
                                } else if (keyState != StreamState.OPEN && !manager.keyHolder.sessionOpen) {
                                    manager.damaged = false;
                                    manager.keyInvalid = true;
                                    status = MessageStatus2.WAITING_KEY;
                                } else {
                                    // Full unlock: locked, wrongAttempt and awaitingKey are
                                    // cleared and finishUnlock runs, all while manager.lock is
                                    // held; the idle delay restarts from the open.
                                    manager.locked = false;
                                    manager.damaged = false;
                                    manager.keyInvalid = false;
                                    manager.loadFailureHistory();
                                    manager.markActivity();
                                    status = MessageStatus2.OPEN;
                                }
                            }
                            if (keyState == StreamState.WAITING && (status == MessageStatus2.WAITING_KEY || status == MessageStatus2.OPEN)) {
                                manager.checkPasscode(passcode);
                            }
                            break;
                        }
                        case 3:
                        case 4:
                            manager.fallbackProvider.get();
                            throw null;
                        case 5: {
                            // Attempts left are maxAttempts minus failures, floored at 0, or null
                            // when the limit is OFF. Example: max 10 with 3 failures gives 7; with
                            // 12 failures it gives 0.
                            manager.damaged = true;
                            int failedAttempts = result.lastValue;
                            LockRecord config = (LockRecord) result.mode;
                            EraseAfter limit = config.eraseAfter;
                            manager.failedAttempts = limit == EraseAfter.OFF ? null : Integer.valueOf(Math.max(0, limit.minutes - failedAttempts));
                            status = MessageStatus2.WRONG;
                            break;
                        }
                        case 6:
                            manager.cannotCheck = true;
                            status = MessageStatus2.UNSAVED;
                            break;
                        case 7:
                            manager.deviceFault = true;
                            status = MessageStatus2.DEVICE;
                            break;
                        case 8:
                            manager.partGone = true;
                            status = MessageStatus2.KEY_GONE;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                } catch (Throwable t) {
                    if (retryPasscode != null) {
                        Arrays.fill(retryPasscode, 0, retryPasscode.length, '\0');
                    }
                    throw t;
                } finally {
                    // Runs even when check or save throws, so the passcode is always zeroed once
                    // kind 0 reaches the try.
                    Arrays.fill(passcode, 0, passcode.length, '\0');
                }
                // The device key is read only to test its kind. Raw BytesPayload bytes are zeroed
                // at once and treated as no result. A retry is posted only for a DEVICE status
                // with a DefaultInstance2 read. It sets busy and returns early, so no status is
                // posted and the copy passes to the new task. In every other case the copy is
                // zeroed here.
                if (retryPasscode != null) {
                    if (FeatureGate.isEnabled()) {
                        boolean deviceLocked = status == MessageStatus2.DEVICE;
                        GhostApp retryApp = appLockHost.app;
                        DataSource retryKeyHolder = retryApp.unlockController().cipherProvider;
                        ChatUiHelpers read = retryKeyHolder.read();
                        if (read instanceof BytesPayload) {
                            byte[] keyBytes = ((BytesPayload) read).data;
                            Arrays.fill(keyBytes, 0, keyBytes.length, (byte) 0);
                            read = null;
                        }
                        if (deviceLocked && (read instanceof DefaultInstance2)) {
                            appLockHost.busy = true;
                            appLockHost.handler.post(new PasscodeUnlockTask(appLockHost, retryPasscode));
                            return;
                        }
                    }
                    Arrays.fill(retryPasscode, 0, retryPasscode.length, '\0');
                }
                // Reached on every path except the early retry return, so busy is cleared once the
                // attempt is settled.
                appLockHost.busy = false;
                if (FeatureGate.isEnabled()) {
                    // After OPEN or WAITING_KEY, with key sync enabled: vault mode 1 refreshes;
                    // mode 2 rewrites the stored wrapped key, under the vault's monitor, when the
                    // current key bytes differ. The new key keeps the stored id, params and
                    // options. Other modes do nothing. MessageDigest.isEqual compares the bytes in
                    // constant time.
                    if (status == MessageStatus2.OPEN || status == MessageStatus2.WAITING_KEY) {
                        ContactView keySync = appLockHost.statusSource;
                        if ((Boolean) ((Supplier) keySync.pending).get()) {
                            int mode = ((UnlockVault) keySync.source).status().ordinal();
                            if (mode != 1) {
                                if (mode == 2) {
                                    UnlockVault vault = (UnlockVault) keySync.source;
                                    synchronized (vault) {
                                        FingerprintSeal stored = vault.readFingerprint();
                                        if (stored != null) {
                                            byte[] latest = vault.bootFingerprint();
                                            if (latest != null && !MessageDigest.isEqual(stored.iv, latest)) {
                                                vault.writeFingerprint(new FingerprintSeal(stored.salt, latest, stored.ciphertext, stored.mac));
                                            }
                                        }
                                    }
                                }
                            } else {
                                keySync.clearStoredKey();
                            }
                        }
                    }
                    // The status reaches the host only through its handler, with code 2, and only
                    // when EngineGuard is enabled.
                    appLockHost.handler.post(new HostCallback(appLockHost, status, 2));
                    return;
                }
                return;
            // Kind 1: clears checking and shows the device unlock prompt from the host activity,
            // passing the pending passcode to a ChatActionHandler of kind 0.
            default:
                LockScreenController lockHost = this.host;
                char[] pendingPasscode = this.passcode;
                lockHost.checking = false;
                ChatUiHelpers.promptDeviceUnlock(lockHost.hostActivity, new ChatActionHandler(lockHost, pendingPasscode, 0));
                return;
        }
    }

    /**
     * Argument order (passcode, host) builds a kind 0 check task.
     */
    public PasscodeUnlockTask(char[] passcode, LockScreenController host) {
        this.kind = 0;
        this.passcode = passcode;
        this.host = host;
    }
}
