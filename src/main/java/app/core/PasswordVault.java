/*
 * Keeps the app-lock LockRecord in one file and checks and changes its password. Reads and writes
 * go through FileSealer when storage is set, and otherwise through FileIo and a FileWriteTask run
 * by FeatureGate. loadData, saveData, changePassword and updateData hold the instance monitor,
 * which is reentrant, so changePassword and updateData can call loadData and saveData while
 * holding it. verifyPassword zeroes its derived keys, and changePassword zeroes the caller's
 * password array.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import java.io.File;
import java.io.IOException;
import java.nio.CharBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import kotlin.io.FilesKt;

public final class PasswordVault {

    public final File file;
    public final SecureRandom random;
    public final FileSealer storage;
    public final ViewUtils kdf;
    /**
     * Work factor used only for a record created when no file exists; derivations use the record's
     * own iterations value.
     */
    public final int iterations;

    /**
     * Passed to wrapKey and unwrapKey. While it is still ChatHelpers.sheetInstance, saveData skips
     * merging the bond hash from disk.
     */
    public volatile DataSource key = ViewUtils.sheetInstance;

    public static final byte[] HEADER_V1 = {71, 76, 76, 49};
    public static final byte[] HEADER_V2 = {71, 76, 76, 50};
    public static final byte[] HEADER_V3 = {71, 76, 76, 51};

    public PasswordVault(File file) {
        ViewUtils kdf = ViewUtils.sessionInstance;
        SecureRandom random = new SecureRandom();
        FileSealer storage = FileSealer.instance;
        this.file = file;
        this.kdf = kdf;
        this.iterations = 120000;
        this.random = random;
        this.storage = storage;
    }

    /**
     * With no stored bond hash, the main key is derived against freshly generated random params,
     * so both derivations still run. normal still stays false, because it also requires the bond
     * hash.
     */
    public CameraFlags verifyPassword(char[] password, LockRecord record) {
        password.getClass();
        KeyPair stored = record.normal;
        KeyPair params = stored == null ? newKeyParams() : stored;
        // The main key is derived on a background thread while the emergency key is derived here.
        BackgroundResult task = new BackgroundResult(new LambdaTask(this, password, params, record, 0));
        CameraFlags result;
        try {
            byte[] emergencyKey = ViewUtils.deriveKey(password, record.emergency.first, record.iterations, 64);
            try {
                // Waits for the worker to end even through interrupts, then restores the interrupt
                // flag, so task.result is final before it is read.
                Thread thread = (Thread) task.thread;
                if (thread != null) {
                    boolean interrupted = false;
                    while (thread.isAlive()) {
                        try {
                            thread.join();
                        } catch (InterruptedException e) {
                            interrupted = true;
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
                Throwable error = (Throwable) task.error;
                if (error != null) {
                    throw PasswordVault.<RuntimeException>sneakyThrow(error);
                }
                byte[] mainKey = (byte[]) task.result;
                mainKey.getClass();
                byte[] unwrapped = ChatUiHelpers.deriveVerifier(key, record, mainKey);
                boolean normal = unwrapped != null && MessageDigest.isEqual(unwrapped, params.second)
                        && record.normal != null;
                boolean emergency = MessageDigest.isEqual(emergencyKey, record.emergency.second)
                        && record.emergencySet;
                if (unwrapped != mainKey && unwrapped != null) {
                    Arrays.fill(unwrapped, 0, unwrapped.length, (byte) 0);
                }
                Arrays.fill(mainKey, 0, mainKey.length, (byte) 0);
                Arrays.fill(emergencyKey, 0, emergencyKey.length, (byte) 0);
                // Example: unwrapKey returning null on a record with a bond hash gives
                // PasswordMatch(false, emergency, true).
                boolean deviceFailed = unwrapped == null && record.normal != null;
                result = new CameraFlags(normal, emergency, deviceFailed);
            } finally {
                Arrays.fill(emergencyKey, 0, emergencyKey.length, (byte) 0);
            }
        } finally {
            // Runs even when derivation or comparison throws, so the worker never outlives this
            // call and its key bytes are wiped and dropped.
            Thread thread = (Thread) task.thread;
            if (thread != null) {
                boolean interrupted = false;
                while (thread.isAlive()) {
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] leftover = (byte[]) task.result;
            if (leftover != null) {
                Arrays.fill(leftover, 0, leftover.length, (byte) 0);
            }
            task.result = null;
        }
        return result;
    }

    public KeyPair newKeyParams() {
        byte[] salt = new byte[16], verifier = new byte[64];
        random.nextBytes(salt);
        random.nextBytes(verifier);
        return new KeyPair(salt, verifier);
    }

    public synchronized LockRecord loadData() {
        // A missing file yields a default record built with this instance's iterations and new key
        // params.
        if (!file.exists()) {
            return LockRecord.copy(new LockRecord(false, LockDelay.IMMEDIATELY, EraseAfter.OFF, true,
                    false, false, iterations, null, newKeyParams(), false, 0, WaitDeadline.NONE, EraseMode.QUIET, NotifyMode.NEW_MESSAGE, LockDelay2.ONE_MINUTE, false, 0), null, ChatUtils2.defaultTtl, false, false, null, null, false, 0, null, null, null, null, false, 1, 65531);
        }
        byte[] data;
        if (storage == null) {
            try {
                data = FileSealer.readFile(file);
            } catch (IOException e) {
                data = null;
            }
        } else {
            ChatUiHelpers r = storage.openFile(file, SecureFileType.APP_LOCK);
            // Only ByteArrayBody and RawPayload results carry bytes; any other openFile result
            // counts as unreadable and gives null.
            data = r instanceof ByteArrayBody ? ((ByteArrayBody) r).data
                    : r instanceof RawPayload ? ((RawPayload) r).data
                    : null;
        }
        if (data == null) {
            return null;
        }
        return ChatUtils2.parseSettings(data);
    }

    public synchronized void saveData(LockRecord settings) throws IOException {
        settings.getClass();
        // This applies when autoHoldOdometerEnabled is off, the key is not the default and the
        // record has a bond hash. The record on disk is then consulted, and if it has the flag on
        // and the same salt, its bond hash is kept. The flag that changePassword fills from
        // wrapped.hardwareBacked is also set to true.
        if (!settings.peppered && key != ViewUtils.sheetInstance
                && settings.normal != null) {
            LockRecord onDisk = loadData();
            if (onDisk != null && onDisk.normal != null
                    && onDisk.peppered
                    && MessageDigest.isEqual(onDisk.normal.first, settings.normal.first)) {
                settings = LockRecord.copy(settings, null,
                        null, false, false, onDisk.normal, null,
                        false, 0, null, null, null,
                        null, true, 0, 98175);
            }
        }
        if (storage == null) {
            byte[] body = ChatUtils2.serialize(settings);
            FeatureGate.flags.runIfActive(new BackgroundJob(file, false, body, 0));
        } else {
            storage.writeSealed(file, SecureFileType.APP_LOCK, ChatUtils2.serialize(settings));
        }
    }

    public synchronized PasswordCheckResult changePassword(char[] password) {
        password.getClass();
        try {
            CharBuffer buffer = CharBuffer.wrap(password);
            // Strength is checked first, so a weak password returns its result without reading the
            // file.
            PasswordCheckResult weakness = ViewUtils.classifyStrength(buffer);
            if (weakness != null) {
                return weakness;
            }
            LockRecord record = loadData();
            if (record == null) {
                return PasswordCheckResult.DAMAGED;
            }
            if (record.emergencySet) {
                byte[] derived = ViewUtils.deriveKey(password, record.emergency.first, record.iterations, 64);
                boolean equal = MessageDigest.isEqual(derived, record.emergency.second);
                Arrays.fill(derived, 0, derived.length, (byte) 0);
                if (equal) {
                    return PasswordCheckResult.SAME_AS_EMERGENCY;
                }
            }
            byte[] salt = new byte[16];
            random.nextBytes(salt);
            // Each change gets a new 16-byte salt. If wrapKey returns null, the method returns
            // DEVICE and nothing is saved.
            WipeGuard wrapped = ChatUiHelpers.unsealState(key, record, salt,
                    ViewUtils.deriveKey(password, salt, record.iterations, 64));
            if (wrapped == null) {
                return PasswordCheckResult.DEVICE;
            }
            try {
                LockRecord cleared = ChatUtils2.applyDefaults(record, record.normal != null);
                // The inner copy installs wrapped.keyParams and wrapped.hardwareBacked and ORs 4
                // into flags. The outer copy sets the wait deadline to WaitDeadline.NONE (zeros).
                saveData(LockRecord.copy(LockRecord.copy(cleared, null, null, false, false, (KeyPair) wrapped.app,
                        null, false, 0, null, null, null, null, wrapped.armed, cleared.kh1 | 4, 32639),
                        null, null, false, false, null, null, false, 0, WaitDeadline.NONE, null, null, null,
                        false, 0, 127999));
            } catch (IOException e) {
                return PasswordCheckResult.NOT_SAVED;
            }
            return PasswordCheckResult.OK;
        } finally {
            Arrays.fill(password, 0, password.length, '\0');
        }
    }

    /**
     * Saves whatever mutate returns for the stored record. An unreadable file or an IOException on
     * save gives false; after an IOException it first asks any set repository to refresh and
     * ignores that call's failures.
     */
    public synchronized boolean updateData(Function1 mutate) {
        LockRecord onDisk = loadData();
        if (onDisk == null) return false;
        try {
            saveData((LockRecord) mutate.invoke(onDisk));
            return true;
        } catch (IOException e) {
            try {
                ThrottledRefresher repository = ViewUtils.failureHook;
                if (repository != null) {
                    repository.get();
                }
            } catch (Throwable t) {}
            return false;
        }
    }

    /** The stored record as loadData reads it; the lock screen's callers name it current. */
    public LockRecord current() {
        return loadData();
    }

    /** The stored record as loadData reads it; the screen-state receiver names it snapshot. */
    public LockRecord snapshot() {
        return loadData();
    }

    /** updateData under the name the lock screen's tasks use. */
    public boolean update(Function1 mutate) {
        return updateData(mutate);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables pass through
        // undeclared, and the method never returns normally.
        throw (T) thrown;
    }
}
