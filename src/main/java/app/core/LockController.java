/*
 * Runs the app lock. It checks a passcode or a recovery key against the lock record kept by
 * vaultStore. It counts failed passcodes, with growing retry waits and an erase threshold. It also
 * works out the auto-lock delay and builds the lock-screen view. attemptUnlock stores the raised
 * failure count before each check. unlockWithPasscode turns that outcome into a user message and
 * always zeroes the passcode. Every unlock flow first takes a snapshot of generation under
 * stateLock. lock() raises generation, so any flow already running finishes as stale. The flags
 * damaged, partGone, cannotCheck and deviceFault carry results from those flows into buildState.
 */
package app.core;

import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.CharBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import app.core.functions.Supplier;

public final class LockController {
    public final PasswordVault vaultStore;
    public final TaskSupplier biometricProvider;
    public final TaskSupplier fallbackProvider;
    public final UnlockController keyHolder;
    public final AppHub storage;
    /**
     * Monitor for generation. lock() and the end of unlockWithRecoveryKey also change the locked
     * state and the error flags under it, so those changes happen as one step.
     */
    public final Object stateLock = new Object();
    public volatile boolean locked;
    /**
     * Set when attemptUnlock finds no lock record. Cleared by lock() and by a successful recovery
     * unlock. While it is true, buildState shows the wrong-attempt view.
     */
    public boolean damaged;
    public Integer failedAttempts;
    public volatile boolean cannotCheck;
    public volatile boolean deviceFault;
    public volatile boolean partGone;
    /**
     * Read and written only under stateLock. Each lock() raises it, and the unlock flows compare
     * it with the value they saw at their start to detect a lock that happened in between.
     */
    public long generation;
    public boolean keyInvalid;
    public volatile boolean weakPassword;
    public Long retryDelay;
    /**
     * Filled by loadFailureHistory. It is null when the stored count is zero or below.
     */
    public volatile WrongNotice failureHistory;
    // Last interaction time, used for the auto-lock delay
    public volatile long lastActivityTime = SystemClock.elapsedRealtime();
    /**
     * The default supplier returns null, so buildState passes a null status until another supplier
     * is set.
     */
    public volatile Supplier tokenSource = () -> null;
    public volatile DispatchFunction callback;

	/**
	 * Raised only when lock() moves from unlocked to locked, so calling lock() again while locked
	 * adds nothing.
	 */
	public final AtomicLong unlockCount = new AtomicLong(0L);

    public LockController(PasswordVault vaultStore,
						   TaskSupplier biometricProvider,
						   TaskSupplier fallbackProvider,
						   UnlockController keyHolder,
						   AppHub storage) {
		this.vaultStore = vaultStore;
		this.biometricProvider = biometricProvider;
		this.fallbackProvider = fallbackProvider;
		this.keyHolder = keyHolder;
		this.storage = storage;
	}

	/**
	 * Check the added password if it's too weak.
	 */
	public final void checkPasscode(char[] passcode) {
        try {
            LockRecord table = vaultStore.loadData();
            if (table == null) return;
            // Only a record that has a stored password and whose flag bit of value 4 is clear gets
            // checked. Any other record clears weakPassword and writes nothing.
            if (!(table.normal != null && (table.kh1 & 4) == 0)) {
                weakPassword = false;
                return;
            }
            CharBuffer passwordChars = CharBuffer.wrap(passcode);
            // A password that passes the first strength check is not weak, and the record is saved
            // through EasingTable.withExtraFlag.
            if (ViewUtils.checkPasswordStrength(passwordChars) == PasswordStrength.OK) {
                weakPassword = false;
                saveState(ChatUtils2.withExtraFlag(table));
                return;
            }
            // Second check: quality starts as WEAK and can only be raised below.
            CharBuffer pw = CharBuffer.wrap(passcode);
	        ConnectionQuality2 quality = ConnectionQuality2.WEAK;
	        // Only long passwords that are neither all digits nor one repeated character get scored
	        if (pw.length() >= 12) {
		        int length = pw.length();
		        boolean allDigits = true;
		        boolean allSame = true;
		        for (int index = 0; index < length; index++) {
			        if (!Character.isDigit(pw.charAt(index))) {
				        allDigits = false;
			        }
			        // allSame compares each character with the first one. For example, twelve
			        // copies of one letter keep allSame true, the block below is skipped and the
			        // password stays WEAK. The same happens to a 12-character string made only of
			        // digits.
			        if (pw.charAt(index) != pw.charAt(0)) {
				        allSame = false;
			        }
		        }
		        if (!allDigits && !allSame && !CommonPasswords.isCommonPassword(pw)) {
			        WordLists dictionary = WordLists.loadLock.loadModel();
			        // With no dictionary model, the quality is UNKNOWN. With a model, a score of
			        // 40.0 or more gives FINE, and 39.9 stays WEAK.
			        if (dictionary == null) {
				        quality = ConnectionQuality2.UNKNOWN;
			        } else if (!(PasswordStrength2.estimateStrength(pw, dictionary) < 40.0)) {
				        quality = ConnectionQuality2.FINE;
			        }
		        }
	        }
	        // Ordinal 0 clears the flag and saves the record with the extra flag. Ordinal 1 marks
	        // the password weak. Ordinal 2 clears the flag without saving.
	        switch (quality.ordinal()) {
		        case 0:
			        weakPassword = false;
			        saveState(ChatUtils2.withExtraFlag(table));
			        break;
		        case 1:
			        weakPassword = true;
			        break;
		        case 2:
			        weakPassword = false;
			        break;
		        default:
			        throw new NoWhenBranchMatchedException();
	        }
        } catch (Throwable ignored) {
	        // Any failure, including one while loading or saving the record, leaves weakPassword
	        // false.
	        weakPassword = false;
        }
    }

	public final void loadFailureHistory() {
        AppHub hub = storage;
        WrongNotice latest;
	    // Holding the hub monitor gives one consistent view of count and entries. attemptUnlock
	    // takes the same monitor when it writes them.
	    synchronized (hub) {
            TokenGate gate = hub.readState();
            int count = gate.token;
            if (count <= 0) {
                latest = null;
            } else {
                List times = (List) gate.owner;
                // The first argument is count capped at the list size. For example, count 9 with 5
                // stored times passes 5.
                latest = new WrongNotice(count, CollectionsKt.takeLast(times, Math.min(count, times.size())));
            }
        }
        failureHistory = latest;
    }

    /**
	 * True when there is no lock record, a password is stored, or a seal is present.
	 */
	public final boolean isUnlockBlocked(LockRecord table) {
        return table == null || table.normal != null
		       || keyHolder.isSealPresent();
	}

	/**
	 * Checks one password against the stored lock record and counts the failure
	 * before the check runs.
	 */
	public final ModeWatcher attemptUnlock(char[] passcode) {
        // The error flags describe only the latest attempt, so they are cleared at the start.
        cannotCheck = false;
        deviceFault = false;

	    LockRecord table = vaultStore.loadData();
        // With no record, nothing is saved or checked. failedAttempts becomes null, so buildState
        // shows no attempt count.
        if (table == null) {
            damaged = true;
            failedAttempts = null;
            return new ModeWatcher(StorageState.DAMAGED, null, 0);
        }
        WaitDeadline wait = table.wait;
        long wallNow = System.currentTimeMillis();
        long elapsedNow = SystemClock.elapsedRealtime();
	    wait.getClass();
        // A try before the wait's deadline is refused: nothing is checked, counted or saved.
        if (wait.leftAt(wallNow, elapsedNow) > 0L) return new ModeWatcher(StorageState.WAIT, table, table.failures);
        if (table.peppered) {
            ChatUiHelpers h = vaultStore.key.read();
            // If the key reads as BytesPayload, its bytes are zeroed and control falls through to
            // the counted path below.
            if (h instanceof BytesPayload) {
                byte[] hk = ((BytesPayload) h).data;
                Arrays.fill(hk, 0, hk.length, (byte) 0);
            } else {
                // Here the check runs against the unchanged record. No failure is counted and
                // nothing is saved.
                CameraFlags o = vaultStore.verifyPassword(passcode, table);
                if (o.enabled) {
                    return new ModeWatcher(StorageState.NORMAL, table, table.failures);
                }
                if (o.locked) return new ModeWatcher(StorageState.EMERGENCY, table, table.failures);
                // The key is read again after the attempt. Missing or removed gives GONE. Any
                // other failed state gives DEVICE.
                ChatUiHelpers recheck = vaultStore.key.read();
                if (recheck instanceof BytesPayload) {
                    byte[] hk = ((BytesPayload) recheck).data;
                    Arrays.fill(hk, 0, hk.length, (byte) 0);
                }
                StorageState mode = (recheck instanceof DefaultInstance || recheck instanceof NoopEasing)
                        ? StorageState.GONE
                        : StorageState.DEVICE;
                return new ModeWatcher(mode, table, table.failures);
            }
        }
        // Record the failure and its wait time before the actual check
        int failures = table.failures + 1;
        long nowWall = System.currentTimeMillis();
        long nowElapsed = SystemClock.elapsedRealtime();
        long delay;
        // failures is zero or below only when the stored count is negative or the addition
        // overflowed past Integer.MAX_VALUE. In that case no wait is set.
        if (failures <= 0) {
            delay = 0L;
        } else {
            // The index is clamped: failure 1 uses retryDelays[0], and failure 7 or any later one
            // uses retryDelays[6]. So the table needs at least seven entries.
            delay = ChatUtils2.retryDelays[Math.min(failures, 7) - 1];
        }
        WaitDeadline next = delay <= 0L ? WaitDeadline.NONE
                : new WaitDeadline(nowWall + delay, nowElapsed + delay, nowElapsed);
        // A copy of the record that carries the new failure count and deadline.
        LockRecord pre = LockRecord.copy(table, null, null, false, false, null, null, false, failures, next, null, null, null, false, 0, 0x1F3FF);
        try {
            // If this save fails, the result is UNSAVED with the old record and no check runs. A
            // passcode is therefore only checked once its failure is stored. If the process stops
            // during the check, the stored count already includes this attempt.
            vaultStore.saveData(pre);
        } catch (IOException ignored) {
            return new ModeWatcher(StorageState.UNSAVED, table, table.failures);
        }

        CameraFlags now;
        System.nanoTime();
        // The check runs against the record that was just saved.
        now = vaultStore.verifyPassword(passcode, pre);
        System.nanoTime();

        // On success, this method does not lower the stored count. That is left to other callers,
        // such as resetAttempts.
        if (now.enabled) {
            return new ModeWatcher(StorageState.NORMAL, pre, failures);
        }
        if (now.locked) {
            return new ModeWatcher(StorageState.EMERGENCY, pre, failures);
        }

        // The check could not run on this device: restore the previous record
        if (now.active) {
            // saveState ignores write errors. If this write fails, the raised count stays stored,
            // even though the result reports the old count.
            saveState(table);
            return new ModeWatcher(StorageState.DEVICE, table, table.failures);
        }

        EraseAfter afterEnum = pre.eraseAfter;
	    afterEnum.getClass();
        // minutes is used as the number of failures allowed. With 10, failure 9 returns WRONG and
        // failure 10 returns ERASE.
        long after = afterEnum.minutes;
        if (afterEnum == EraseAfter.OFF || failures < after) {
	        AppHub myStorae = storage;
	        long now2 = System.currentTimeMillis();
	        synchronized (myStorae) {
		        TokenGate e = myStorae.readState();
		        // The cap keeps e.count + 1 from overflowing.
		        int count = Math.min(e.token + 1, 2147483646);
		        List times = CollectionsKt.takeLast(CollectionsKt.plus((List) e.owner, now2), 5);
		        myStorae.writeState(new TokenGate(count, times));
	        }
            return new ModeWatcher(StorageState.WRONG, pre, failures);
        }

        // This method erases nothing itself; it only reports ERASE.
        return new ModeWatcher(StorageState.ERASE, pre, failures);
    }

	/**
	 * Checks a password, clears it afterwards and runs {@code afterOpen} only
	 * when the unlock is confirmed.
	 */
	public final TaggedValue unlockWithPasscode(char[] passcode,
								   Supplier afterOpen) {
        AuthPair tip;
        try {
            // A locked controller answers STALE at once, and the finally block still zeroes the
            // passcode.
            if (locked) return new TaggedValue(new AuthPair(MessageStatus2.STALE, null), false, null);
            long startGeneration;
            synchronized (stateLock) {
                // Snapshot taken before the attempt. case 2 compares it with the current value to
                // see whether lock() ran meanwhile.
                startGeneration = generation;
            }
            ModeWatcher raw = attemptUnlock(passcode);
            LockRecord table = (LockRecord) raw.mode;
            // raw.mode holds the record the outcome refers to. raw.lastValue holds the failure
            // count.
            switch (((StorageState) raw.source).ordinal()) {
                case 0: {
                    table.getClass();
                    verifyTimestamp(table);
                    List arguments = CollectionsKt.listOf(ChatUtils.formatCountdown(table.wait.leftAt(System.currentTimeMillis(), SystemClock.elapsedRealtime())));
                    tip = new AuthPair(MessageStatus2.WAIT, new TextMessage(ConnKeyState.LOCK_TRY_AGAIN_IN, arguments));
                    break;
                }
                case 1:
                    tip = new AuthPair(MessageStatus2.WRONG, new TextMessage(ConnKeyState.LOCK_WRONG_PLAIN, EmptyList.INSTANCE));
                    break;
                case 2: {
                    table.getClass();
                    // The record is reset to zero failures and no wait, and passed through
                    // EasingTable.applyDefaults. This happens before the generation check, so the
                    // reset is stored even when the result turns out STALE.
                    LockRecord wipedTable = ChatUtils2.applyDefaults(LockRecord.copy(table, null, null, false, false,
                            null, null, false, 0, WaitDeadline.NONE, null, null, null, false, 0, 0x1F3FF), true);
                    saveState(wipedTable);
                    boolean switched;
	                synchronized (stateLock) {
                        // A lock() since startGeneration gives STALE, and then afterOpen never
                        // runs.
                        if (generation != startGeneration) switched = false;
                        else {
	                        switched = true;
                        }
	                }
	                tip = switched ? new AuthPair(MessageStatus2.CONFIRMED, null)
                            : new AuthPair(MessageStatus2.STALE, null);
	                break;
                }
                case 3:
                case 4:
                    // The fallback provider does not return
                    fallbackProvider.get();
                    throw null;
                case 5: {
                    table.getClass();
                    verifyTimestamp(table);
                    int failures = raw.lastValue;
                    EraseAfter afterEnum = table.eraseAfter;
	                afterEnum.getClass();
                    // Example: eraseAfter of 10 with 7 failures shows 3 attempts left. At 12
                    // failures the max keeps it at 0. OFF shows no count.
                    Integer attemptsLeft = afterEnum == EraseAfter.OFF ? null
                            : Integer.valueOf(Math.max(0, afterEnum.minutes - failures));
                    tip = new AuthPair(MessageStatus2.WRONG, ChatUtils.lockWrongAttemptsMessage(attemptsLeft));
                    break;
                }
                case 6:
                    tip = new AuthPair(MessageStatus2.UNSAVED, new TextMessage(ConnKeyState.LOCK_CANNOT_CHECK, EmptyList.INSTANCE));
	                break;
                case 7:
                    tip = new AuthPair(MessageStatus2.DEVICE, new TextMessage(ConnKeyState.LOCK_CANNOT_CHECK, EmptyList.INSTANCE));
	                break;
                case 8:
                    // buildState shows the part-gone banner while this is true, unless cannotCheck
                    // is also set.
                    partGone = true;
                    tip = new AuthPair(MessageStatus2.KEY_GONE, new TextMessage(ConnKeyState.LOCK_PART_GONE, EmptyList.INSTANCE));
	                break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } finally {
            // Runs on every path, including thrown ones, so the caller's array is always zeroed
            // and must not be reused.
            Arrays.fill(passcode, 0, passcode.length, '\0');
        }
	    if (tip.first != MessageStatus2.CONFIRMED) return new TaggedValue(tip, false, null);
	    // afterOpen runs outside the try, after the passcode is cleared, and only for CONFIRMED.
	    // Its value is returned with the true flag.
	    Object retVal = afterOpen.get();
	    return new TaggedValue(tip, true, retVal);
    }

	/**
	 * Time left until the auto-lock delay runs out, or null when no delay applies.
	 */
	public final Long getRetryDelay(boolean paused, boolean active, boolean immediateOnGesture) {
		LockDelay immediate = LockDelay.IMMEDIATELY;
		LockRecord table = vaultStore.loadData();
		boolean unlockBlocked = isUnlockBlocked(table);
		boolean appLocked = this.locked;
		long lastActive = this.lastActivityTime;
		long now = SystemClock.elapsedRealtime();
		// A missing record counts as unlock-blocked but falls back to IMMEDIATELY, so the result
		// is null.
		LockDelay autoLockPref = (table != null && table.lockAfter != null) ? table.lockAfter : immediate;
		// A delay applies only while unlocking is blocked, the app is unlocked and paused, not
		// active, not set to lock at once on a gesture, and the setting is not IMMEDIATELY.
		if (!unlockBlocked || appLocked || !paused
				|| active || immediateOnGesture || autoLockPref == immediate) {
			return null;
		}
		// Example: a delay of 60000 ms with 45000 ms since the last activity returns 15000. After
		// 70000 ms it returns 0.
		return Math.max(0L, autoLockPref.delayMillis - (now - lastActive));
	}

	/**
	 * Locks and makes unlocks that are still running stale.
	 */
	public final void lock() {
	    synchronized (stateLock) {
            // Raised even when already locked, so every lock() makes any unlock still in progress
            // stale.
            generation++;
            if (!locked) {
	            unlockCount.incrementAndGet();
            }
            locked = true;
            cannotCheck = false;
            deviceFault = false;
            damaged = false;
            keyInvalid = false;
        }
    }

	public final boolean hasKey() {
        LockRecord record = vaultStore.loadData();
        // True only when a record exists and it holds no stored password.
        return record != null && record.normal == null;
    }

	public final ChatUnlockState unlockWithRecoveryKey(byte[] recoveryKey) {
        long startedGeneration;
	    synchronized (stateLock) {
            // Compared at the end, so a lock() during the slow key work below turns the result
            // into STALE.
            startedGeneration = generation;
        }
	    LockRecord table = vaultStore.loadData();
        if (table == null) return ChatUnlockState.DAMAGED;
        // verifyTimestamp throws if the record has no wait deadline.
        verifyTimestamp(table);

        UnlockController holder = keyHolder;
        // loader.get() runs before sealGeneration is read. That read value is the seal generation
        // this flow works against.
        holder.attemptGate.get();
        int sealGeneration = holder.epoch;

        // Read the stored unlock token while the seal allows using it
        byte[] sealedToken = null;
        holder.lock.lock();
        try {
            // Every condition must hold. Otherwise no token is read, and only a key from loadKey
            // can open the seal below.
            if (holder.isSealPresent() && holder.sealValid && !holder.fetchInProgress
                    && !((Boolean) holder.autoLockEnabled.get()) && holder.firstHalf == null
                    && !holder.deviceBlocked && Intrinsics.areEqual(holder.unlockRequested, Boolean.TRUE)
                    && holder.securityChecker.hasNetwork()) {
                ScreenBuilder files = holder.storage;
                boolean exists;
                // The file check runs under the files monitor.
                synchronized (files) {
                    exists = new File((File) files.owner, "unlock.token").exists();
                }
                if (exists) {
                    sealedToken = holder.storage.readTokenKey(false);
                }
            }
        } finally {
            holder.lock.unlock();
        }
        byte[] token = null;
        if (sealedToken != null) {
            try {
                // Unwrapping runs outside holder.lock. The sealed bytes are zeroed whether
                // unwrapping returns or throws.
                token = holder.fetchUnlockHalf(sealedToken);
            } finally {
                Arrays.fill(sealedToken, 0, sealedToken.length, (byte) 0);
            }
        }

        ChatUnlockState outcome;
        holder.lock.lock();
        try {
            if (holder.isSealPresent()) {
                if (!holder.sealValid) {
                    outcome = ChatUnlockState.KEY_MISSING;
                } else {
                    DraftWatcher params = holder.storage.readSeal();
                    if (params == null) {
                        outcome = ChatUnlockState.REFUSED;
                    } else {
                        byte[] key = holder.readCachedHalf(params);
                        byte[] derived;
                        // The token is used only when no stored key exists and the seal generation
                        // is unchanged since the token was read. A token read under an earlier
                        // seal is never used.
                        if (key == null && token != null && holder.epoch == sealGeneration) {
                            derived = holder.verifyHalf(token, params);
                        } else {
                            derived = null;
                        }
                        if (key == null) {
                            key = derived;
                        }
                        byte[] wrapped = holder.storage.readPhoneKey(false);
                        try {
                            if (key == null || wrapped == null) {
                                outcome = ChatUnlockState.KEY_MISSING;
                            } else {
                                int code = holder.crypto.verifyInt(wrapped, key, recoveryKey, params);
                                // -79 means the key is missing. Any other nonzero code is a
                                // refusal, and 0 means the recovery key was accepted.
                                if (code == -79) {
                                    outcome = ChatUnlockState.KEY_MISSING;
                                } else if (code != 0) {
                                    outcome = ChatUnlockState.REFUSED;
                                } else {
                                    // The old secret is zeroed before it is replaced. The holder
                                    // keeps its own copy, so the caller may clear recoveryKey
                                    // afterwards.
                                    byte[] previous = holder.secondHalf;
                                    if (previous != null) {
                                        Arrays.fill(previous, 0, previous.length, (byte) 0);
                                    }
                                    byte[] secret = holder.secondHalf = Arrays.copyOf(recoveryKey, recoveryKey.length);
                                    holder.checkHalves = true;
                                    if (holder.tryUnlock(null, params, secret, derived)) {
                                        outcome = ChatUnlockState.OPEN;
                                    } else {
                                        // If opening fails after a derived key was used, the
                                        // stored secret is wiped and dropped. If the key came from
                                        // loadKey, the secret is kept.
                                        if (derived != null) {
                                            byte[] current = holder.secondHalf;
                                            if (current != null) {
                                                Arrays.fill(current, 0, current.length, (byte) 0);
                                            }
                                            holder.secondHalf = null;
                                        }
                                        outcome = ChatUnlockState.KEY_MISSING;
                                    }
                                }
                            }
                        } finally {
                            if (wrapped != null) {
                                Arrays.fill(wrapped, 0, wrapped.length, (byte) 0);
                            }
                            // A key that is holder.cachedKey still belongs to the holder, so it is
                            // not zeroed.
                            if (key != null && key != holder.firstHalf) {
                                Arrays.fill(key, 0, key.length, (byte) 0);
                            }
                        }
                    }
                }
            } else {
                outcome = ChatUnlockState.NOT_SEALED;
            }
        } finally {
            holder.lock.unlock();
            // The unwrapped token is zeroed after the lock is released, on every path, unless it
            // is the cached key.
            if (token != null && token != holder.firstHalf) {
                Arrays.fill(token, 0, token.length, (byte) 0);
            }
        }

        synchronized (stateLock) {
            // A lock() during the flow wins, and the result is STALE even if the vault opened.
            if (generation != startedGeneration) {
                outcome = ChatUnlockState.STALE;
            } else if (outcome == ChatUnlockState.OPEN) {
                locked = false;
                lastActivityTime = SystemClock.elapsedRealtime();
                damaged = false;
                keyInvalid = false;
                // loadFailureHistory takes the storage monitor while stateLock is held, so the
                // lock order here is stateLock, then storage.
                loadFailureHistory();
            }
        }
	    if (outcome == ChatUnlockState.OPEN) {
            // The failure reset runs outside stateLock, and only after a confirmed open.
            resetAttempts();
        }
        return outcome;
    }

	public final void resetAttempts() {
        LockRecord table = vaultStore.loadData();
        // No write is done when there is no record or the count is already zero.
        if (table == null || table.failures == 0) return;
	    LockRecord empty = LockRecord.copy(table, null, null, false, false, null, null, false, 0, WaitDeadline.NONE, null, null, null, false, 0, 0x1F3FF);
	    saveState(empty);
    }

	public final void saveState(LockRecord record) {
        try {
            // Write errors are swallowed, so callers cannot tell whether the record was stored.
            vaultStore.saveData(record);
        } catch (IOException ignored) {
        }
    }

	public final void markActivity() {
        // getRetryDelay measures the auto-lock delay from this time.
        lastActivityTime = SystemClock.elapsedRealtime();
    }

    /** The wait left (ms) that buildState read last; the lock screen shows it and refuses tries in it. */
    public long waitMs;

	public final AppLockView buildState() {
        KeyInputState input = KeyInputState.TUNNEL_DOWN;
        List arguments = EmptyList.INSTANCE;
        LockRecord table = vaultStore.loadData();
        waitMs = 0L;
        if (table != null && table.wait != null) {
            waitMs = table.wait.leftAt(System.currentTimeMillis(),
                    SystemClock.elapsedRealtime());
        }
        boolean wrongShown = damaged;
        TextMessage message = null;
        Integer failedAttempts = null;
        boolean enabled = true;
        // While damaged is set, the wrong-attempt view is shown whatever the key holder's state
        // is.
        if (wrongShown) {
            failedAttempts = this.failedAttempts;
            message = ChatUtils.lockWrongAttemptsMessage(failedAttempts);
        }
        TextMessage unlock = new TextMessage(ConnKeyState.LOCK_UNLOCK, arguments);
        // partialDirty: a seal exists but is not valid. recoverable additionally needs recovery to
        // be allowed and ready, and the token to be enabled.
        boolean partialDirty = keyHolder.isSealPresent() && !keyHolder.sealValid;
        boolean recoverable = keyHolder.isSealPresent() && !keyHolder.sealValid && keyHolder.unlockEnabled
                && keyHolder.halfReady && Intrinsics.areEqual(keyHolder.unlockRequested, Boolean.TRUE);
        boolean extra = keyHolder.unlockEnabled;
        boolean bioHw = keyHolder.securityChecker.hasNetwork();
        AppLockView view;
        if (wrongShown) {
            view = new AppLockView(KeyInputState.WRONG, message, unlock, failedAttempts,
                    enabled, false, partialDirty, false, recoverable, extra, bioHw,
                    null, null);
        } else {
            switch (keyHolder.computeLockState().ordinal()) {
                case 0:
                    // Ordinal 0 shows the TUNNEL_DOWN input only when there is no seal and
                    // biometricProvider returns false. Otherwise it shows ENTER.
                    if (!keyHolder.isSealPresent() && !((Boolean) biometricProvider.get())) {
                        view = new AppLockView(input, message, unlock, failedAttempts,
                                enabled, false, partialDirty, false, recoverable, extra, bioHw,
                                null, null);
                    } else {
                        view = new AppLockView(KeyInputState.ENTER, message, unlock, failedAttempts,
                                enabled, false, partialDirty, false, recoverable, extra, bioHw,
                                null, null);
                    }
                    break;
                case 1:
                    view = new AppLockView(input, message, unlock, failedAttempts,
                            enabled, false, partialDirty, false, recoverable, extra, bioHw,
                            null, null);
                    break;
                case 2:
                    view = new AppLockView(KeyInputState.WAITING_KEY, message, unlock, failedAttempts,
                            enabled, false, partialDirty, false, recoverable, extra, bioHw,
                            null, null);
                    break;
                default:
                    Checks.throwUnsupported();
                    return null;
            }
        }
        ConnectState status = null;
        // If tokenSource throws, status stays null and the view is still built.
        try {
            status = (ConnectState) tokenSource.get();
        } catch (Throwable ignored) {
        }
        // Failure notices take priority over the view's own notice
        TextMessage banner = cannotCheck
                ? new TextMessage(ConnKeyState.LOCK_CANNOT_CHECK, arguments)
                : partGone
                ? new TextMessage(ConnKeyState.LOCK_PART_GONE, arguments)
                : deviceFault
                ? new TextMessage(ConnKeyState.LOCK_CANNOT_CHECK, arguments)
                : view.notice;
        // The chosen banner replaces the view's notice in the returned copy.
        return AppLockView.copyWith(view, banner, false,
                false, status, null, 12285);
    }

	public final void verifyTimestamp(LockRecord record) {
        // The only visible effect is a NullPointerException when record.wait is null. Callers rely
        // on this before they touch the record.
        WaitDeadline wait = record.wait;
        System.currentTimeMillis();
        SystemClock.elapsedRealtime();
	    wait.getClass();
    }
}
