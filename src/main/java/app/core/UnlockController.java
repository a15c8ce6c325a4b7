/*
 * Unlocks an encrypted session that needs two 32-byte secrets: a first half fetched through
 * NativeBridge with a stored token, or read back from an encrypted window file, and a second half
 * derived from the user's password with PBKDF2. Every half is checked against the seal's SHA-256
 * digest before it is used, and crypto.open then opens the session, after which sessionOpen is set
 * and the listener is told. The shared arrays firstHalf, secondHalf and tempKey are zeroed
 * whenever they are replaced or cleared. lockSession bumps epoch, so slow steps (key derivation,
 * native fetch, open) compare a saved epoch and drop their result if a lock happened meanwhile.
 * lock guards the request and password entry points, and the blocking fetch runs between two
 * locked sections.
 */
package app.core;

import android.os.SystemClock;

import app.ghostline.chat.NativeBridge;

import kotlin.collections.ArraysKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;
import kotlin.ranges.RangesKt;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class UnlockController {
    public final ScreenBuilder storage;
    public final WipePendingFile appState;
    public final AppHub sealManager;
    public final String keyAlias;
    public final IconPathFunction worker;
    public final IconPathFunction dispatcher;
    public final GhostAppCallbacks securityChecker;
    public final RandomBytesGenerator randomSource;
    public volatile Supplier autoLockEnabled;
    public volatile Supplier attemptGate;
    public volatile Supplier keyAllowed;
    public volatile Supplier sealAllowed;
    /**
     * Counters fetched, notArrived and poisoned, rebuilt through UnlockNumbers.copy each time a
     * half is accepted, fails to arrive or fails its digest check.
     */
    public volatile UnlockNumbers backoff;
    
    /**
     * Taken by setUnlockRequested and unlockWithPassword. lockSession does not take it, which is
     * why the locked paths also compare epoch.
     */
    public final ReentrantLock lock;
    
    /**
     * First half (from the native fetch or the window cache) and second half (the password-derived
     * key). An array stored here is owned by this object and is zeroed before it is replaced.
     */
    public volatile byte[] firstHalf;
    public volatile byte[] secondHalf;
    public volatile byte[] tempKey;
    /**
     * Wall-clock and elapsed-time stamp of the last relock scheduling. canUnlockNow and
     * checkAutoRelock prefer it over the timestamp kept in the stored window.
     */
    public volatile TimeStamp lastAuth;
    /**
     * elapsedRealtime of the last window write by touchAuthTime. Long.MIN_VALUE marks that no
     * write has happened yet.
     */
    public long lastTouch;
    /**
     * Three states: null until setUnlockRequested first runs, then TRUE or FALSE.
     * setUnlockRequested treats null differently from FALSE when it decides whether to relock.
     */
    public volatile Boolean unlockRequested;
    public volatile boolean unlockEnabled;
    /**
     * wasUnlockRequested is set on a TRUE to false change, and after that every false request also
     * sets relockRequested. unlockWithPassword clears both.
     */
    public volatile boolean wasUnlockRequested;
    public volatile boolean relockRequested;
    public volatile boolean sessionOpen;
    public volatile boolean fetchInProgress;
    public volatile boolean sealValid;
    /**
     * When true, recheckState skips rerunning the unlock flow.
     */
    public volatile boolean forceRecheck;
    /**
     * When set, recheckState first compares the next seal's host bytes with the current seal's,
     * and skips the flow if they differ.
     */
    public volatile boolean checkHalves;
    public volatile boolean deviceBlocked;
    /**
     * Set once a first half is accepted, so later unlock requests do not fetch again. It is reset
     * by lockSession and by a fresh request.
     */
    public boolean halfReady;
    /**
     * elapsedRealtime before which no new fetch is started. It is set 10000 ms ahead after a
     * failed token read or a rejected half.
     */
    public long retryAfter;
    /**
     * Epoch saved when a fetch starts, so the result can be dropped if lockSession ran during the
     * fetch.
     */
    public int pendingEpoch;
    public volatile int epoch;
    /**
     * While this equals ViewUtils.sheetInstance, recheckState and prepareCipherPart skip all
     * cipher-part work.
     */
    public volatile DataSource cipherProvider;
    public volatile Supplier screenLockEnabled;
    public volatile ValueMapper retryPolicy;
    public final CipherSession crypto;
    public volatile Supplier autoSealEnabled;
    public volatile Supplier verifyEnabled;
    public volatile ValueMapper verifyScheduler;
    /**
     * Last result of the unlock flow or of prepareCipherPart. getSealStatus reads its first
     * element as a PartState.
     */
    public volatile AppHub lastStatus;
    public volatile StateSink listener;
    /**
     * Time in milliseconds at which the current first half was taken.
     */
    public volatile Long firstHalfTime;

    public UnlockController(ScreenBuilder unlockStorage, WipePendingFile appState, AppHub sealManager, PayloadCodec resultMapper, String keyAlias, IconPathFunction worker, IconPathFunction dispatcher, GhostAppCallbacks securityChecker, RandomBytesGenerator randomSource) {
        this.storage = unlockStorage;
        this.appState = appState;
        this.sealManager = sealManager;
        this.keyAlias = keyAlias;
        this.worker = worker;
        this.dispatcher = dispatcher;
        this.securityChecker = securityChecker;
        this.randomSource = randomSource;
        this.autoLockEnabled = new ValueSupplier2(7);
        this.attemptGate = new ValueSupplier2(7);
        this.keyAllowed = new ValueSupplier2(6);
        this.sealAllowed = new ValueSupplier2(1);
        this.backoff = new UnlockNumbers(0, 0, 0);
        this.lock = new ReentrantLock();
        // The sentinel makes the first touchAuthTime call always write the window.
        this.lastTouch = Long.MIN_VALUE;
        this.sealValid = true;
        // Starts with the sentinel provider, so cipher-part work stays off until another provider
        // is assigned.
        this.cipherProvider = ViewUtils.sheetInstance;
        this.screenLockEnabled = new ValueSupplier2(6);
        this.retryPolicy = new ValueMapper(8);
        // The session is given an accessor bound to this controller.
        this.crypto = new CipherSession(new StoreAccessor(this, 1));
        this.autoSealEnabled = new ValueSupplier2(0);
        this.verifyEnabled = new ValueSupplier2(7);
        this.verifyScheduler = new ValueMapper(9);
    }

    /**
     * Runs only while a session is open. It first reruns the unlock flow with the current halves
     * and records the result in lastStatus and appState. Then, if the current seal is armed and
     * autoSealEnabled is explicitly FALSE, it verifies the halves against the phone key and
     * records DONE on success. Both steps re-read the halves and bail out when either one is null.
     */
    public final void recheckState() {
        ResealStatus partState = ResealStatus.DONE;
        ResealStatus partState2 = ResealStatus.WRITE_FAILED;
        ViewUtils viewUtils = ViewUtils.sheetInstance;
        if (this.sessionOpen) {
            if (this.cipherProvider != viewUtils) {
                // z3 ends up true, and so skips the flow, when forceRecheck is set or when
                // checkHalves finds two seals with different host bytes.
                boolean z3 = this.forceRecheck;
                if (!z3 && this.checkHalves) {
                    DraftWatcher sealNext = this.storage.readSealNext();
                    if (sealNext != null) {
                        DraftWatcher readSeal = this.storage.readSeal();
                        if (readSeal != null) {
                            z3 = !Arrays.equals((byte[]) sealNext.host, (byte[]) readSeal.host);
                        }
                    }
                }
                if (!z3) {
                    byte[] first = this.firstHalf;
                    if (first != null) {
                        byte[] second = this.secondHalf;
                        if (second != null) {
                            AppHub runUnlockFlow;
                            try {
                                ScreenBuilder unlockStorage = this.storage;
                                CipherSession cipherSession = this.crypto;
                                DataSource cipherProvider = this.cipherProvider;
                                boolean booleanValue = ((Boolean) this.screenLockEnabled.get()).booleanValue();
                                RandomBytesGenerator randomBytesGenerator = this.randomSource;
                                DraftWatcher readSeal2 = this.storage.readSeal();
                                // The auto-seal argument is true only when there is no armed seal
                                // and autoSealEnabled holds exactly FALSE. A null value from the
                                // source counts as not FALSE.
                                runUnlockFlow = ChatUiHelpers.runUnlockFlow(unlockStorage, cipherSession, cipherProvider, booleanValue, first, second, randomBytesGenerator, (readSeal2 == null || !readSeal2.armed) && Intrinsics.areEqual(this.autoSealEnabled.get(), Boolean.FALSE), new MultiActionLambda(this, 0));
                            } catch (Throwable unused) {
                                // Any failure inside the flow is reported as WRITE_FAILED, so it
                                // still goes through the filter below.
                                runUnlockFlow = new AppHub(partState2);
                            }
                            // NOT_NEEDED results are never stored and never change the stored
                            // count.
                            ResealStatus partState3 = (ResealStatus) runUnlockFlow.first;
                            // A result is dropped when the halves changed meanwhile, unless it is DONE.
                            if (partState3 != ResealStatus.NOT_NEEDED && !(partState3 != partState && (this.firstHalf != first || this.secondHalf != second))) {
                                this.lastStatus = runUnlockFlow;
                                setSealState((ResealStatus) runUnlockFlow.first);
                                notifyListener();
                            }
                        }
                    }
                }
            }
            // Checked again because the flow above can take a long time, and lockSession may have
            // closed the session or cleared the halves meanwhile.
            if (this.cipherProvider == viewUtils || !this.sessionOpen) {
                return;
            }
            byte[] first2 = this.firstHalf;
            if (first2 == null) {
                return;
            }
            byte[] second2 = this.secondHalf;
            if (second2 == null) {
                return;
            }
            try {
                DraftWatcher readSeal3 = this.storage.readSeal();
                if (readSeal3 != null && readSeal3.armed && Intrinsics.areEqual(this.autoSealEnabled.get(), Boolean.FALSE)) {
                    byte[] readPhoneKey = this.storage.readPhoneKey(false);
                    if (readPhoneKey != null) {
                        boolean verified;
                        try {
                            verified = this.crypto.verifyInt(readPhoneKey, first2, second2, readSeal3) == 0;
                        } finally {
                            // The phone key copy is zeroed whether verifyInt returns or throws.
                            Arrays.fill(readPhoneKey, 0, readPhoneKey.length, (byte) 0);
                        }
                        if (verified) {
                            // getClass only forces a null check on verifyScheduler. Its value is
                            // not otherwise used here.
                            this.verifyScheduler.getClass();
                            if (((Boolean) this.verifyEnabled.get()).booleanValue()) {
                                this.verifyScheduler.getClass();
                                setSealState(partState);
                                notifyListener();
                            }
                        }
                    }
                }
            } catch (Throwable unused2) {
                // A failure counts only if the halves are still the ones that were verified. If
                // they were replaced or cleared, the error belongs to keys that no longer exist.
                if (this.firstHalf == first2 && this.secondHalf == second2) {
                    setSealState(partState2);
                    notifyListener();
                }
            }
        }
    }

    /**
     * Returns READY unless a seal is present, the session is closed, no first half is held and
     * canUnlockNow is false. Example: seal present, nothing unlocked, no window, unlockRequested
     * null gives WAITING_TUNNEL. The same state with unlockRequested TRUE and keyAllowed true
     * gives WAITING_KEY, and with keyAllowed false it gives READY.
     */
    public final TunnelState computeLockState() {
        TunnelState tunnelState = TunnelState.READY;
        if (!isSealPresent() || this.sessionOpen || this.firstHalf != null || canUnlockNow()) {
            return tunnelState;
        }
        if (Intrinsics.areEqual(this.unlockRequested, Boolean.TRUE) && !((Boolean) this.keyAllowed.get()).booleanValue()) {
            return tunnelState;
        }
        return Intrinsics.areEqual(this.unlockRequested, Boolean.TRUE) ? TunnelState.WAITING_KEY : TunnelState.WAITING_TUNNEL;
    }

    public final void notifyListener() {
        // The volatile field is read once, so the null check and the call use the same sink.
        StateSink stateSink = this.listener;
        if (stateSink != null) {
            stateSink.start();
        }
    }

    /**
     * Accepts a half only if it is 32 bytes and SHA-256 of the fixed check prefix followed by the
     * half equals the seal's pending bytes. On success it returns the caller's own array and
     * passes fetched + 1 into backoff. A wrong length passes notArrived + 1 and a digest mismatch
     * passes poisoned + 1, and in both cases the caller's array is zeroed in place and null is
     * returned.
     */
    public final byte[] verifyHalf(byte[] half, DraftWatcher seal) {
        try {
            if (half.length != 32) {
                UnlockNumbers unlockNumbers = this.backoff;
                this.backoff = UnlockNumbers.copy(unlockNumbers, 0, unlockNumbers.notArrived + 1, 0, 5);
                Arrays.fill(half, 0, half.length, (byte) 0);
                return null;
            }
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = "ghostline-unlock-half-check-v1".getBytes(Charsets.UTF_8);
            byte[] digest = messageDigest.digest(ArraysKt.plus(bytes, half));
            if (MessageDigest.isEqual(digest, (byte[]) seal.pending)) {
                UnlockNumbers unlockNumbers2 = this.backoff;
                this.backoff = UnlockNumbers.copy(unlockNumbers2, unlockNumbers2.fetched + 1, 0, 0, 6);
                return half;
            }
            UnlockNumbers unlockNumbers3 = this.backoff;
            this.backoff = UnlockNumbers.copy(unlockNumbers3, 0, 0, unlockNumbers3.poisoned + 1, 3);
            Arrays.fill(half, 0, half.length, (byte) 0);
            return null;
        } catch (Throwable th) {
            // rethrow always throws, so this statement never completes and checked exceptions such
            // as NoSuchAlgorithmException propagate unchanged.
            throw rethrow(th);
        }
    }

    /**
     * The order matters. Deleting the window stops canUnlockNow and readCachedHalf from reviving a
     * cached half. Bumping epoch makes in-flight fetches, derivations and opens discard their
     * results. Resetting halfReady and retryAfter lets the next request fetch again at once.
     * nativeClose and the listener reset run only if a session was open, and a nativeClose failure
     * is ignored so the reset still happens.
     */
    public final void lockSession() {
        boolean windowExists = this.storage.windowExists();
        ScreenBuilder unlockStorage = this.storage;
        if (windowExists) {
            unlockStorage.deleteWindow();
        }
        this.epoch++;
        clearKeys();
        this.lastAuth = null;
        this.halfReady = false;
        this.retryAfter = 0L;
        if (this.sessionOpen) {
            this.sessionOpen = false;
            try {
                NativeBridge.nativeClose();
            } catch (Throwable unused) {
            }
            StateSink stateSink = this.listener;
            if (stateSink != null) {
                stateSink.reset();
            }
        }
        notifyListener();
    }

    /**
     * With unlock requested, only the existence of the window file matters. Otherwise it needs a
     * stored window, a level other than NOT_AT_ALL, and a timestamp that isThrottled does not
     * reject for the level's duration. The timestamp comes from lastAuth, or from the window if
     * lastAuth is null, and both the wall clock and elapsedRealtime are passed so either clock can
     * be checked.
     */
    public final boolean canUnlockNow() {
        boolean requested = Intrinsics.areEqual(this.unlockRequested, Boolean.TRUE);
        ScreenBuilder unlockStorage = this.storage;
        if (requested) {
            return unlockStorage.windowExists();
        }
        LicenceState readWindow = unlockStorage.readWindow();
        if (readWindow == null) {
            return false;
        }
        KeepAliveOption readLevel = this.appState.readLevel();
        if (readLevel == KeepAliveOption.NOT_AT_ALL) {
            return false;
        }
        TimeStamp timeStamp = this.lastAuth;
        return !ChatUtils2.isThrottled(timeStamp == null ? (TimeStamp) readWindow.state : timeStamp, readLevel.durationMillis, System.currentTimeMillis(), SystemClock.elapsedRealtime());
    }

    /**
     * Checks run in order: no seal or unreadable seal gives NOT_SEALED; an armed seal gives MOVING
     * when autoSealEnabled is exactly FALSE and ACTIVE otherwise. An unarmed seal whose last
     * result was NO_PART without a DefaultInstance2 payload gives NOT_USABLE. All other cases fall
     * through to the stored count.
     */
    public final SealState getSealStatus() {
        SealState retryStatus = SealState.NOT_SEALED;
        if (!isSealPresent()) {
            return retryStatus;
        }
        DraftWatcher readSeal = this.storage.readSeal();
        if (readSeal == null) {
            return retryStatus;
        }
        if (readSeal.armed) {
            if (Intrinsics.areEqual(this.autoSealEnabled.get(), Boolean.FALSE)) {
                return SealState.MOVING;
            }
            return SealState.ACTIVE;
        }
        AppHub appHub = this.lastStatus;
        ResealStatus partState = appHub != null ? (ResealStatus) appHub.first : null;
        if (partState == ResealStatus.NO_PART) {
            AppHub appHub2 = this.lastStatus;
            if (!((appHub2 != null ? (ChatUiHelpers) appHub2.second : null) instanceof DefaultInstance2)) {
                return SealState.NOT_USABLE;
            }
        }
        // The count is raised by setSealState. Example: three recorded failures give a count of 3,
        // so FAILED. Two give PENDING.
        return this.appState.readStoredCount() >= 3 ? SealState.FAILED : SealState.PENDING;
    }

    /**
     * Marks a fetch in progress and pauses the listener for the blocking native call. The finally
     * block always clears the flag and unpauses, even if the call throws, and listener exceptions
     * are swallowed so they cannot stop the fetch. Only an exactly 32-byte result is returned,
     * otherwise null.
     */
    public final byte[] fetchUnlockHalf(byte[] unlockToken) {
        this.fetchInProgress = true;
        try {
            StateSink stateSink = this.listener;
            if (stateSink != null) {
                stateSink.setPaused(true);
            }
        } catch (Exception unused) {
        }
        try {
            byte[] nativeUnlockFetch = NativeBridge.nativeUnlockFetch(unlockToken);
            return (nativeUnlockFetch == null || nativeUnlockFetch.length != 32) ? null : nativeUnlockFetch;
        } finally {
            this.fetchInProgress = false;
            try {
                StateSink stateSink2 = this.listener;
                if (stateSink2 != null) {
                    stateSink2.setPaused(false);
                }
            } catch (Exception unused2) {
            }
        }
    }

    /**
     * Returns the live firstHalf array itself, not a copy, when one is held. Callers therefore
     * compare a half's identity with firstHalf before zeroing it. Otherwise, when canUnlockNow
     * allows it, the window blob is decrypted under the storage monitor and checked against the
     * seal digest the same way verifyHalf does.
     */
    public final byte[] readCachedHalf(DraftWatcher seal) {
        byte[] bArr;
        try {
            byte[] bArr2 = this.firstHalf;
            if (bArr2 != null) {
                return bArr2;
            }
            if (!canUnlockNow()) {
                return null;
            }
            ScreenBuilder unlockStorage = this.storage;
            synchronized (unlockStorage) {
                LicenceState readWindow = unlockStorage.readWindow();
                try {
                    bArr = readWindow != null ? ((KeystoreCipher) unlockStorage.slotB).decryptWindowBlob((byte[]) readWindow.payload) : null;
                } catch (Exception unused) {
                    bArr = null;
                }
                if (bArr != null && bArr.length != 32) {
                    Arrays.fill(bArr, 0, bArr.length, (byte) 0);
                    bArr = null;
                }
            }
            if (bArr == null) {
                return null;
            }
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = "ghostline-unlock-half-check-v1".getBytes(Charsets.UTF_8);
            byte[] digest = messageDigest.digest(ArraysKt.plus(bytes, bArr));
            if (MessageDigest.isEqual(digest, (byte[]) seal.pending)) {
                return bArr;
            }
            Arrays.fill(bArr, 0, bArr.length, (byte) 0);
            // A half that fails the digest also deletes the window, so the same bad cache is not
            // decrypted again.
            this.storage.deleteWindow();
            return null;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Refreshes the window timestamp at most once per 300000 ms of elapsedRealtime. Example: last
     * touch at 1000000 and now 1200000 gives a difference of 200000, so nothing is written. At
     * 1300000 the difference is 300000, so it writes and stores the new touch time.
     */
    public final void touchAuthTime() {
        if (isSealPresent() && this.appState.readLevel() != KeepAliveOption.NOT_AT_ALL) {
            ScreenBuilder unlockStorage = this.storage;
            if (unlockStorage.windowExists()) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long previousTouch = this.lastTouch;
                if (previousTouch == Long.MIN_VALUE || elapsedRealtime - previousTouch >= 300000) {
                    this.lastTouch = elapsedRealtime;
                    unlockStorage.writeWindow(new TimeStamp(System.currentTimeMillis(), SystemClock.elapsedRealtime(), SystemClock.elapsedRealtime()));
                }
            }
        }
    }

    /**
     * Creates the seal before one exists. It fetches the first half with the stored token, reads
     * the key file bytes, derives a 32-byte PIN hash with 120000 iterations over a fresh 16-byte
     * salt, and encrypts to a 60-byte blob. It then writes unlock.seal, verifies it by reading it
     * back, deletes the key file and finally installs both halves. Every temporary array is zeroed
     * in the inner finally.
     */
    public final void unlockWithPin(char[] pin) {
        try {
            // Only runs while no seal is present and unlock is requested, so it cannot overwrite
            // an existing seal.
            if (isSealPresent() || !Intrinsics.areEqual(this.unlockRequested, Boolean.TRUE)) {
                return;
            }
            byte[] readPhoneKey = this.storage.readPhoneKey(true);
            byte[] readToken = this.storage.readTokenKey(true);
            // When only one of the two reads succeeded, that copy is zeroed before returning.
            if (readPhoneKey == null || readToken == null) {
                if (readPhoneKey != null) {
                    Arrays.fill(readPhoneKey, 0, readPhoneKey.length, (byte) 0);
                }
                if (readToken != null) {
                    Arrays.fill(readToken, 0, readToken.length, (byte) 0);
                }
                notifyListener();
                return;
            }
            byte[] half = null;
            byte[] keyData = null;
            byte[] pinHash = null;
            try {
                byte[] fetched = fetchUnlockHalf(readToken);
                half = (fetched != null && fetched.length == 32) ? fetched : null;
                if (half == null) {
                    UnlockNumbers unlockNumbers = this.backoff;
                    this.backoff = UnlockNumbers.copy(unlockNumbers, 0, unlockNumbers.notArrived + 1, 0, 5);
                    // Returning inside the try still runs the finally block, which zeroes the
                    // token and the phone key.
                    return;
                }
                UnlockVault keyFile = (UnlockVault) this.sealManager.second;
                if (((File) keyFile.primary).exists()) {
                    ChatUtils content = keyFile.loadOrCreateKey();
                    // KeyFileEmpty leaves keyData null and leads to the return below. Any other
                    // content type throws.
                    if (content instanceof ByteBody) {
                        keyData = ((ByteBody) content).bytes;
                    } else if (!(content instanceof ReasonedFailure)) {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                if (keyData == null) {
                    return;
                }
                byte[] pinSalt = (byte[]) this.randomSource.invoke(16);
                byte[] wrapKey = (byte[]) this.randomSource.invoke(32);
                byte[] nonce = (byte[]) this.randomSource.invoke(12);
                pinHash = ViewUtils.deriveKey(pin, pinSalt, 120000, 32);
                // prepareCipherPart decides both the header version written into the seal and the
                // flag passed to encryptBytes, so the two always agree.
                boolean prepareCipherPart = prepareCipherPart();
                byte[] encryptBytes = this.crypto.encryptBytes(keyData, readPhoneKey, half, pinHash, prepareCipherPart, wrapKey, nonce);
                // Only a 60-byte ciphertext is accepted. Anything else ends the attempt without
                // writing.
                if (encryptBytes == null || encryptBytes.length != 60) {
                    notifyListener();
                    return;
                }
                ScreenBuilder unlockStorage = this.storage;
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                byte[] bytes = "ghostline-unlock-half-check-v1".getBytes(Charsets.UTF_8);
                byte[] digest = messageDigest.digest(ArraysKt.plus(bytes, half));
                boolean written;
                synchronized (unlockStorage) {
                    try {
                        File sealFile = new File((File) unlockStorage.owner, "unlock.seal");
                        // The seal is laid out as header, then pinSalt (16), then wrapKey (32),
                        // then the SHA-256 check digest of the half (32), then the ciphertext
                        // (60).
                        byte[] sealBytes = ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(prepareCipherPart ? DraftWatcher.headerV2 : DraftWatcher.headerV1, pinSalt), wrapKey), digest), encryptBytes);
                        FeatureGate.flags.runIfActive(new BackgroundJob(sealFile, false, sealBytes, 0));
                        // written only shows that building and submitting the job did not throw.
                        written = true;
                    } catch (Exception unused) {
                        written = false;
                    }
                }
                if (!written) {
                    notifyListener();
                    return;
                }
                byte[] readPhoneKey2 = this.storage.readPhoneKey(false);
                DraftWatcher readSeal = this.storage.readSeal();
                // The seal is read back and verified with a fresh phone key copy. verifyInt must
                // return 0 before the key file is removed.
                boolean verified = readPhoneKey2 != null && readSeal != null && this.crypto.verifyInt(readPhoneKey2, half, pinHash, readSeal) == 0;
                if (readPhoneKey2 != null) {
                    Arrays.fill(readPhoneKey2, 0, readPhoneKey2.length, (byte) 0);
                }
                if (!verified) {
                    notifyListener();
                    return;
                }
                File keyFilePath = (File) ((UnlockVault) this.sealManager.second).primary;
                // If the key file is still there after a failed delete, the halves are not
                // installed and isSealPresent stays false.
                if (!keyFilePath.delete() && keyFilePath.exists()) {
                    return;
                }
                byte[] bArr11 = this.firstHalf;
                if (bArr11 != null) {
                    Arrays.fill(bArr11, 0, bArr11.length, (byte) 0);
                }
                // Copies are stored because the finally block zeroes half and pinHash.
                this.firstHalf = Arrays.copyOf(half, half.length);
                byte[] bArr12 = this.secondHalf;
                if (bArr12 != null) {
                    Arrays.fill(bArr12, 0, bArr12.length, (byte) 0);
                }
                this.secondHalf = Arrays.copyOf(pinHash, pinHash.length);
                // The identity opened from the key file is now the sealed session.
                this.sessionOpen = true;
                this.halfReady = true;
                this.firstHalfTime = Long.valueOf(System.currentTimeMillis());
                UnlockNumbers unlockNumbers2 = this.backoff;
                this.backoff = UnlockNumbers.copy(unlockNumbers2, unlockNumbers2.fetched + 1, 0, 0, 6);
                if (this.appState.readLevel() != KeepAliveOption.NOT_AT_ALL) {
                    // The encrypted window is written only when the level is not NOT_AT_ALL, so
                    // that setting keeps no cached half.
                    this.storage.writeEncryptedWindow(half, new TimeStamp(System.currentTimeMillis(), SystemClock.elapsedRealtime(), SystemClock.elapsedRealtime()), null);
                }
                notifyListener();
            } finally {
                Arrays.fill(readPhoneKey, 0, readPhoneKey.length, (byte) 0);
                Arrays.fill(readToken, 0, readToken.length, (byte) 0);
                if (half != null) {
                    Arrays.fill(half, 0, half.length, (byte) 0);
                }
                if (keyData != null) {
                    Arrays.fill(keyData, 0, keyData.length, (byte) 0);
                }
                if (pinHash != null) {
                    Arrays.fill(pinHash, 0, pinHash.length, (byte) 0);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Ordinals 0 and 1 leave the stored count unchanged, and ordinal 8 resets it to 0 if it is not
     * already 0. Every other state adds one, clamped to 0..15. Example: a count of 15 plus one is
     * clamped back to 15. Any exception is swallowed, so recording never interrupts the caller.
     */
    public final void setSealState(ResealStatus status) {
        WipePendingFile appState = this.appState;
        try {
            int ordinal = status.ordinal();
            if (ordinal != 0 && ordinal != 1) {
                if (ordinal != 8) {
                    int readStoredCount = appState.readStoredCount() + 1;
                    synchronized (appState) {
                        appState.writeLevel(appState.readLevel(), RangesKt.coerceIn(readStoredCount, 0, 15));
                    }
                    return;
                }
                if (appState.readStoredCount() != 0) {
                    synchronized (appState) {
                        appState.writeLevel(appState.readLevel(), RangesKt.coerceIn(0, 0, 15));
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Acts only once a seal exists. Level ordinal 0 locks right away unless autoLockEnabled is
     * true, and ordinal 5 does nothing. Other levels stamp lastAuth with the current time and
     * store it in the window, together with the encrypted first half and an expiry of now plus the
     * level's duration when a half is held. Example: duration 60000 at time T gives expiry T +
     * 60000.
     */
    public final void scheduleRelock() {
        if (isSealPresent()) {
            KeepAliveOption readLevel = this.appState.readLevel();
            int ordinal = readLevel.ordinal();
            if (ordinal == 0) {
                if (!((Boolean) this.autoLockEnabled.get()).booleanValue()) {
                    lockSession();
                }
            } else if (ordinal != 5) {
                long currentTimeMillis = System.currentTimeMillis();
                TimeStamp timeStamp = new TimeStamp(currentTimeMillis, SystemClock.elapsedRealtime(), SystemClock.elapsedRealtime());
                this.lastAuth = timeStamp;
                byte[] bArr = this.firstHalf;
                ScreenBuilder unlockStorage = this.storage;
                if (bArr != null) {
                    unlockStorage.writeEncryptedWindow(bArr, timeStamp, currentTimeMillis + readLevel.durationMillis);
                    return;
                }
                unlockStorage.writeWindow(timeStamp);
            }
        }
    }

    public final StreamState unlockWithPassword(char[] password) {
        try {
            StreamState result = StreamState.OPEN;
            StreamState result2 = StreamState.WAITING;
            // getClass makes a null password throw a NullPointerException before the lock is
            // taken.
            password.getClass();
            this.attemptGate.get();
            this.lock.lock();
            boolean keyKept;
            try {
                if (!isSealPresent()) {
                    if (Intrinsics.areEqual(this.unlockRequested, Boolean.TRUE)) {
                        // Without a seal, a requested unlock hands a copy of the password to the
                        // worker task and reports OPEN at once.
                        this.worker.invoke(new PasswordWipeTask(this, Arrays.copyOf(password, password.length), 1));
                    }
                    return result;
                }
                DraftWatcher readSeal = this.storage.readSeal();
                if (readSeal == null) {
                    return result2;
                }
                // Epoch is saved before the slow PBKDF2 step, because lockSession can run
                // meanwhile without holding lock.
                int i = this.epoch;
                // The salt is the seal's host bytes, with 120000 iterations and a 256-bit output,
                // so the key is 32 bytes.
                PBEKeySpec pBEKeySpec = new PBEKeySpec(password, (byte[]) readSeal.host, 120000, 256);
                byte[] encoded;
                try {
                    encoded = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512").generateSecret(pBEKeySpec).getEncoded();
                } finally {
                    pBEKeySpec.clearPassword();
                }
                // A lock during derivation makes the key stale, so it is zeroed and not stored.
                if (this.epoch != i) {
                    Arrays.fill(encoded, 0, encoded.length, (byte) 0);
                    return result2;
                }
                byte[] bArr = this.secondHalf;
                if (bArr != null) {
                    Arrays.fill(bArr, 0, bArr.length, (byte) 0);
                }
                this.secondHalf = encoded;
                // A fresh password entry clears the halves check and the relock flags, and marks
                // the seal valid again.
                this.checkHalves = false;
                this.sealValid = true;
                this.wasUnlockRequested = false;
                this.relockRequested = false;
                if (tryUnlock(password, readSeal, encoded, null)) {
                    return result;
                }
                if (this.deviceBlocked) {
                    return StreamState.DEVICE;
                }
                // Records whether a key is still held, for the step after the lock is released.
                keyKept = this.secondHalf != null;
            } finally {
                this.lock.unlock();
            }
            if (keyKept) {
                try {
                    // Runs outside the lock. Any throwable from the source is ignored, and the
                    // result is always WAITING.
                    this.sealAllowed.get();
                } catch (Throwable unused) {
                }
            }
            return result2;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Works in two phases. Under lock it updates the request flags and may read the token. Outside
     * the lock it performs the blocking native fetch. Under lock again it accepts the half only if
     * unlock is still requested and epoch has not changed.
     */
    public final void setUnlockRequested(boolean z) throws NoSuchAlgorithmException {
        byte[] bArr;
        this.lock.lock();
        try {
            Boolean bool = this.unlockRequested;
            this.unlockRequested = Boolean.valueOf(z);
            if (z) {
                this.unlockEnabled = true;
            }
            // A TRUE to false change sets wasUnlockRequested, and every later false request also
            // sets relockRequested.
            if (!z && Intrinsics.areEqual(bool, Boolean.TRUE)) {
                this.wasUnlockRequested = true;
            }
            if (!z && this.wasUnlockRequested) {
                this.relockRequested = true;
            }
            bArr = null;
            if (z) {
                // A fresh request, meaning the previous value was not TRUE, clears halfReady,
                // retryAfter and lastAuth so a fetch can start immediately.
                if (!Intrinsics.areEqual(bool, Boolean.TRUE)) {
                    this.halfReady = false;
                    this.retryAfter = 0L;
                    this.lastAuth = null;
                }
                if (!this.halfReady) {
                    ScreenBuilder unlockStorage = this.storage;
                    boolean z2;
                    synchronized (unlockStorage) {
                        z2 = new File((File) unlockStorage.owner, "unlock.token").exists();
                    }
                    // A fetch needs a token file, an expired retry delay, network access and
                    // keyAllowed true.
                    if (z2 && SystemClock.elapsedRealtime() >= this.retryAfter && this.securityChecker.hasNetwork() && ((Boolean) this.keyAllowed.get()).booleanValue()) {
                        this.pendingEpoch = this.epoch;
                        bArr = this.storage.readTokenKey(false);
                        if (bArr == null) {
                            // The token file exists but could not be read, so the next attempt
                            // waits 10000 ms.
                            this.retryAfter = SystemClock.elapsedRealtime() + 10000;
                        }
                    }
                }
                touchAuthTime();
            } else {
                // Relocking is scheduled on a TRUE to false change, or on the very first call
                // (null) while a session or a half is still held.
                if (Intrinsics.areEqual(bool, Boolean.TRUE) || (bool == null && (this.sessionOpen || this.firstHalf != null || this.secondHalf != null))) {
                    scheduleRelock();
                }
                checkAutoRelock();
            }
            notifyListener();
        } finally {
            this.lock.unlock();
        }
        if (bArr == null) {
            return;
        }
        byte[] fetchUnlockHalf;
        try {
            fetchUnlockHalf = fetchUnlockHalf(bArr);
        } finally {
            // The token copy is zeroed after the fetch even if the fetch throws.
            Arrays.fill(bArr, 0, bArr.length, (byte) 0);
        }
        this.lock.lock();
        try {
            if (Intrinsics.areEqual(this.unlockRequested, Boolean.TRUE) && this.pendingEpoch == this.epoch) {
                // acceptUnlockHalf takes ownership of the result, including null or wrong-length
                // results, which it counts and delays.
                acceptUnlockHalf(fetchUnlockHalf);
            } else if (fetchUnlockHalf != null) {
                // A withdrawn request or an intervening lockSession makes the fetched half stale,
                // so it is zeroed.
                Arrays.fill(fetchUnlockHalf, 0, fetchUnlockHalf.length, (byte) 0);
            }
            notifyListener();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * If a session is already open it goes straight to recheckState and returns true. Otherwise
     * the first half comes from readCachedHalf, or from fallbackHalf when there is no cache. Codes
     * 1 and 2 from crypto.open count as opened, and -79 sets deviceBlocked. passwordKey is never
     * zeroed here, because the caller keeps it as secondHalf.
     */
    public final boolean tryUnlock(char[] password, DraftWatcher seal, byte[] passwordKey, byte[] fallbackHalf) {
        try {
            if (!this.sessionOpen) {
                this.deviceBlocked = false;
                byte[] half = readCachedHalf(seal);
                if (half == null) {
                    if (fallbackHalf == null) {
                        return false;
                    }
                    half = fallbackHalf;
                }
                byte[] readPhoneKey = this.storage.readPhoneKey(false);
                if (readPhoneKey == null) {
                    return false;
                }
                int startEpoch = this.epoch;
                try {
                    int code = this.crypto.open(this.keyAlias, readPhoneKey, half, passwordKey, seal);
                    this.deviceBlocked = code == -79;
                    // On -71 the password is tried again against the next seal.
                    if (code == -71 && password != null) {
                        DraftWatcher sealNext = this.storage.readSealNext();
                        if (sealNext != null) {
                            PBEKeySpec pBEKeySpec = new PBEKeySpec(password, (byte[]) sealNext.host, 120000, 256);
                            byte[] encoded;
                            try {
                                encoded = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512").generateSecret(pBEKeySpec).getEncoded();
                            } finally {
                                pBEKeySpec.clearPassword();
                            }
                            // The key for the retry is derived from the next seal's host bytes. On
                            // success the next seal is promoted and this key becomes secondHalf.
                            // On failure the key is zeroed.
                            code = this.crypto.open(this.keyAlias, readPhoneKey, half, encoded, sealNext);
                            this.deviceBlocked = code == -79;
                            if (code != 1 && code != 2) {
                                Arrays.fill(encoded, 0, encoded.length, (byte) 0);
                            } else {
                                this.storage.commitSealFile();
                                byte[] bArr = this.secondHalf;
                                if (bArr != null) {
                                    Arrays.fill(bArr, 0, bArr.length, (byte) 0);
                                }
                                this.secondHalf = encoded;
                            }
                        }
                    }
                    boolean opened = code == 1 || code == 2;
                    // If lockSession ran during the open, the native session is closed and all
                    // keys are cleared, so the open is undone and false is returned.
                    if (this.epoch != startEpoch && opened) {
                        try {
                            NativeBridge.nativeClose();
                        } catch (Throwable unused) {
                        }
                        if (half != this.firstHalf) {
                            Arrays.fill(half, 0, half.length, (byte) 0);
                        }
                        clearKeys();
                        notifyListener();
                        return false;
                    }
                    // A newly opened half becomes firstHalf, while an existing firstHalfTime is
                    // kept.
                    if (half != this.firstHalf && opened) {
                        this.firstHalf = half;
                        Long halfTime = this.firstHalfTime;
                        this.firstHalfTime = halfTime == null ? Long.valueOf(System.currentTimeMillis()) : halfTime;
                    }
                    if (!opened) {
                        // On failure the half is zeroed only when it is not the live firstHalf, so
                        // a held half survives a wrong password.
                        if (half != this.firstHalf) {
                            Arrays.fill(half, 0, half.length, (byte) 0);
                        }
                        return false;
                    }
                    this.sessionOpen = true;
                    StateSink stateSink = this.listener;
                    if (stateSink != null) {
                        stateSink.stop();
                    }
                    notifyListener();
                } finally {
                    // The phone key copy is zeroed on every exit from the open attempt.
                    Arrays.fill(readPhoneKey, 0, readPhoneKey.length, (byte) 0);
                }
                if (fallbackHalf != null && fallbackHalf == this.firstHalf) {
                    this.firstHalfTime = Long.valueOf(System.currentTimeMillis());
                }
            }
            recheckState();
            return true;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * True only when the key file is gone and unlock.seal exists, which is the state unlockWithPin
     * leaves after it succeeds. Example: both files present gives OLD_KEY, so false.
     */
    public final boolean isSealPresent() {
        boolean exists = ((File) ((UnlockVault) this.sealManager.second).primary).exists();
        ScreenBuilder unlockStorage = this.storage;
        boolean exists2;
        synchronized (unlockStorage) {
            exists2 = new File((File) unlockStorage.owner, "unlock.seal").exists();
        }
        KeyStatus oldKey = KeyStatus.OLD_KEY;
        return !((!exists && exists2 ? KeyStatus.SEALED : oldKey) == oldKey);
    }

    /**
     * Returns true when a usable BytesPayload part exists, and the caller then uses the V2 seal
     * header. On failure it records NO_SCREEN_LOCK, or NO_PART together with the part, in
     * lastStatus. When there is no armed seal and autoSealEnabled is exactly FALSE, a
     * RefreshablePart is refreshed once and peeked again.
     */
    public final boolean prepareCipherPart() {
        if (this.cipherProvider == ViewUtils.sheetInstance) {
            return false;
        }
        if (!((Boolean) this.screenLockEnabled.get()).booleanValue()) {
            this.lastStatus = new AppHub(ResealStatus.NO_SCREEN_LOCK);
            return false;
        }
        DataSource dataSource = this.cipherProvider;
        DraftWatcher readSeal = this.storage.readSeal();
        ChatUiHelpers part;
        if ((readSeal != null && readSeal.armed) || !Intrinsics.areEqual(this.autoSealEnabled.get(), Boolean.FALSE)) {
            part = dataSource.peek();
        } else {
            part = dataSource.peek();
            if (part instanceof NoopEasing) {
                dataSource.refresh();
                part = dataSource.peek();
            }
        }
        if (!(part instanceof BytesPayload)) {
            this.lastStatus = new AppHub(ResealStatus.NO_PART, part, 12);
            return false;
        }
        byte[] data = ((BytesPayload) part).data;
        // Only the presence of the payload matters here, so its bytes are zeroed straight away.
        Arrays.fill(data, 0, data.length, (byte) 0);
        return true;
    }

    /**
     * Takes ownership of the array: it either becomes firstHalf without a copy, or it is zeroed. A
     * null or wrong-length half adds one to notArrived, and a digest mismatch adds one to
     * poisoned. Both delay the next fetch by 10000 ms. When no seal can be read the half is
     * accepted without a digest check.
     */
    public final void acceptUnlockHalf(byte[] bArr) throws NoSuchAlgorithmException {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (bArr == null || bArr.length != 32) {
            UnlockNumbers unlockNumbers = this.backoff;
            this.backoff = UnlockNumbers.copy(unlockNumbers, 0, unlockNumbers.notArrived + 1, 0, 5);
            this.retryAfter = elapsedRealtime + 10000;
            if (bArr != null) {
                Arrays.fill(bArr, 0, bArr.length, (byte) 0);
            }
            return;
        }
        DraftWatcher readSeal = this.storage.readSeal();
        if (readSeal != null) {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = "ghostline-unlock-half-check-v1".getBytes(Charsets.UTF_8);
            if (!MessageDigest.isEqual(messageDigest.digest(ArraysKt.plus(bytes, bArr)), (byte[]) readSeal.pending)) {
                UnlockNumbers unlockNumbers2 = this.backoff;
                this.backoff = UnlockNumbers.copy(unlockNumbers2, 0, 0, unlockNumbers2.poisoned + 1, 3);
                this.retryAfter = elapsedRealtime + 10000;
                Arrays.fill(bArr, 0, bArr.length, (byte) 0);
                return;
            }
        }
        byte[] bArr2 = this.firstHalf;
        if (bArr2 != null) {
            Arrays.fill(bArr2, 0, bArr2.length, (byte) 0);
        }
        this.firstHalf = bArr;
        this.halfReady = true;
        this.firstHalfTime = Long.valueOf(System.currentTimeMillis());
        UnlockNumbers unlockNumbers3 = this.backoff;
        this.backoff = UnlockNumbers.copy(unlockNumbers3, unlockNumbers3.fetched + 1, 0, 0, 6);
        if (isSealPresent() && this.appState.readLevel() != KeepAliveOption.NOT_AT_ALL) {
            this.storage.writeEncryptedWindow(bArr, new TimeStamp(System.currentTimeMillis(), SystemClock.elapsedRealtime(), SystemClock.elapsedRealtime()), null);
        }
        // If a password key is already held, it tries to open immediately. No password is passed,
        // so a -71 result is not retried against the next seal.
        if (isSealPresent() && !this.sessionOpen) {
            byte[] second = this.secondHalf;
            if (second != null) {
                DraftWatcher readSeal2 = this.storage.readSeal();
                if (readSeal2 != null) {
                    tryUnlock(null, readSeal2, second, null);
                }
            }
        }
    }

    /**
     * An active request only refreshes the window timestamp. ALWAYS never locks. NOT_AT_ALL locks
     * whenever a half is held or anything is unlocked, unless autoLockEnabled is true. Other levels lock once
     * isThrottled rejects the last timestamp for the level's duration. Without any timestamp
     * nothing happens.
     */
    public final void checkAutoRelock() {
        if (!isSealPresent()) {
            return;
        }
        if (Intrinsics.areEqual(this.unlockRequested, Boolean.TRUE)) {
            touchAuthTime();
            return;
        }
        KeepAliveOption readLevel = this.appState.readLevel();
        if (readLevel == KeepAliveOption.ALWAYS) {
            return;
        }
        if (readLevel == KeepAliveOption.NOT_AT_ALL) {
            if ((this.storage.windowExists() || this.firstHalf != null || this.secondHalf != null || this.sessionOpen) && !((Boolean) this.autoLockEnabled.get()).booleanValue()) {
                lockSession();
            }
            return;
        }
        TimeStamp timeStamp = this.lastAuth;
        if (timeStamp == null) {
            LicenceState readWindow = this.storage.readWindow();
            timeStamp = readWindow != null ? (TimeStamp) readWindow.state : null;
            if (timeStamp == null) {
                return;
            }
        }
        if (ChatUtils2.isThrottled(timeStamp, readLevel.durationMillis, System.currentTimeMillis(), SystemClock.elapsedRealtime())) {
            lockSession();
        }
    }

    /**
     * Zeroes each array before dropping it, so no other reference to it still holds key bytes, and
     * marks the seal invalid.
     */
    public final void clearKeys() {
        this.sealValid = false;
        byte[] bArr = this.firstHalf;
        if (bArr != null) {
            Arrays.fill(bArr, 0, bArr.length, (byte) 0);
        }
        this.firstHalf = null;
        byte[] bArr2 = this.secondHalf;
        if (bArr2 != null) {
            Arrays.fill(bArr2, 0, bArr2.length, (byte) 0);
        }
        this.secondHalf = null;
        byte[] bArr3 = this.tempKey;
        if (bArr3 != null) {
            Arrays.fill(bArr3, 0, bArr3.length, (byte) 0);
        }
        this.tempKey = null;
    }

    /**
     * Zeroes and drops the same three arrays as clearKeys, but leaves sealValid unchanged.
     */
    public final void wipeKeys() {
        byte[] bArr = this.firstHalf;
        if (bArr != null) {
            Arrays.fill(bArr, 0, bArr.length, (byte) 0);
        }
        this.firstHalf = null;
        byte[] bArr2 = this.secondHalf;
        if (bArr2 != null) {
            Arrays.fill(bArr2, 0, bArr2.length, (byte) 0);
        }
        this.secondHalf = null;
        byte[] bArr3 = this.tempKey;
        if (bArr3 != null) {
            Arrays.fill(bArr3, 0, bArr3.length, (byte) 0);
        }
        this.tempKey = null;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at each call site, so callers can write throw rethrow(th). The method
        // never returns normally.
        throw (T) thrown;
    }
}
