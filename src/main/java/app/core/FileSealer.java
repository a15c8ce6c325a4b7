/*
 * Encrypts selected app data files in place and opens them again, keeping per-type state so that
 * reads and writes agree. Plain content gets a 4-byte length prefix, is padded to whole 1024-byte
 * blocks, is encrypted with a per-type ByteCipher and is written behind a fixed header. Opening
 * reverses these steps and checks the framing. Each type's ordinal indexes a key cache, a cache of
 * the last sealed bytes with their plaintext, a SealState2 and a counter that blocks writes after
 * an open failed without a definite answer. checkAll and checkFile migrate plain files, openFile
 * reads, writeSealed writes, and the shared lock keeps decryption and writing apart.
 */
package app.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.BadPaddingException;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;

public final class FileSealer {
    public static volatile FileSealer instance;
    public static final PayloadCodec codec = new PayloadCodec();

    /**
     * Header that sealFile writes before every ciphertext, so a sealed file is these four bytes
     * followed by the encrypted, block-padded plaintext.
     */
    public static final byte[] magic = new byte[]{71, 76, 70, 49};
    /**
     * The types that checkAll visits, in this order; checkAll never migrates any other type.
     */
    public static final List sealedTypes = CollectionsKt.listOf(new SecureFileType[]{SecureFileType.NEW_CHAT_TIMER, SecureFileType.CHAT_PINS, SecureFileType.WRONG_LOG, SecureFileType.APP_LOCK});
    /**
     * Supplies the ByteCipher for a type. It is called only when keyCache has no entry for that
     * ordinal, and any exception it throws counts as one failed try.
     */
    public final IconPathFunction keyStore;
    /**
     * Must yield true before tryUnseal decrypts anything. False is treated as a definite failure
     * that drops the cache, and an exception is treated as a retryable failure.
     */
    public final ValueSupplier2 gate;
    /**
     * Held around tryUnseal when called from openFile and checkAll, and around the whole of
     * writeSealed, so a decryption never interleaves with a write.
     */
    public final Object lock;
    public final ByteCipher[] keyCache;
    /**
     * Per ordinal, a ByteArrayPair whose first array is the exact sealed file bytes last written
     * or opened and whose second is their plaintext. A file that is byte-equal to first lets later
     * reads skip decryption.
     */
    public final AtomicReferenceArray cache;
    public final AtomicReferenceArray states;
    /**
     * Per ordinal, set to 1 after an open failed in a way that may pass on retry, which makes
     * writeSealed refuse to write. A successful open or seal, and most other outcomes, reset it to
     * 0.
     */
    public final AtomicIntegerArray counters;
    public final AtomicBoolean ready;

    public FileSealer(IconPathFunction iconPathFunction, ValueSupplier2 valueSupplier2) {
        this.keyStore = iconPathFunction;
        this.gate = valueSupplier2;
        this.lock = new Object();
        this.keyCache = new ByteCipher[SecureFileType.values().length];
        this.cache = new AtomicReferenceArray(SecureFileType.values().length);
        this.states = new AtomicReferenceArray(SecureFileType.values().length);
        this.counters = new AtomicIntegerArray(SecureFileType.values().length);
        this.ready = new AtomicBoolean(false);
    }

    /**
     * Records a failed open and builds the DataFrame returned for it. With z true the failure may
     * be transient: the counter becomes 1 so writes are refused, the cache is kept, and a copy of
     * its plaintext (or null) is handed back. With z false the failure is definite: the counter
     * becomes 0 and the cached pair is dropped, so the next open decrypts afresh.
     */
    public final DataFrame beginAttempt(SecureFileType secureFileType, boolean z) {
        byte[] bArrCopyOf;
        int ordinal = secureFileType.ordinal();
        this.states.set(ordinal, SealState2.FAILED);
        ByteArrayPair byteArrayPairU = (ByteArrayPair) this.cache.get(ordinal);
        if (byteArrayPairU != null) {
            byte[] bArr = byteArrayPairU.second;
            // Copied so that the caller cannot alter the cached plaintext.
            bArrCopyOf = Arrays.copyOf(bArr, bArr.length);
        } else {
            bArrCopyOf = null;
        }
        if (z) {
            this.counters.set(ordinal, 1);
        } else {
            this.counters.set(ordinal, 0);
            this.cache.set(ordinal, null);
        }
        return new DataFrame(z, z ? bArrCopyOf : null);
    }

    /**
     * Checks each sealed type that has a file in the given map, one type at a time under the lock.
     * When the gate is off or checkFile throws, that type counts as FAILED and the loop goes on.
     */
    public final void checkAll(LinkedHashMap linkedHashMap) {
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        for (SecureFileType secureFileType : (List<SecureFileType>) sealedTypes) {
            File file = (File) linkedHashMap.get(secureFileType);
            if (file != null) {
                SealStatus sealStatusCheckFile;
                try {
                    synchronized (this.lock) {
                        sealStatusCheckFile = FeatureGate.isEnabled() ? checkFile(file, secureFileType) : SealStatus.FAILED;
                    }
                } catch (Exception e) {
                    sealStatusCheckFile = SealStatus.FAILED;
                }
                linkedHashMap2.put(secureFileType, sealStatusCheckFile);
            }
        }
    }

    /**
     * Reports what migration did to one file. Missing or unreadable files are reported without any
     * write, and a file that already carries the header is only tested through tryUnseal. A plain
     * file must pass a format check and is then sealed with its read bytes as the snapshot, so a
     * concurrent change makes the write abort.
     */
    public final SealStatus checkFile(File file, SecureFileType secureFileType) throws NoSuchAlgorithmException {
        byte[] bArrD;
        try {
            bArrD = readFile(file);
        } catch (FileNotFoundException unused) {
            this.states.set(secureFileType.ordinal(), SealState2.ABSENT);
            return SealStatus.ABSENT;
        } catch (IOException unused2) {
            this.states.set(secureFileType.ordinal(), SealState2.FAILED);
            return SealStatus.UNREADABLE;
        }
        if (PayloadCodec.hasMagic(bArrD)) {
            // Only a RawPayload means the file decrypted and its framing checked out; any
            // DataFrame result ends as UNREADABLE below.
            boolean opened = tryUnseal(file, secureFileType, bArrD) instanceof RawPayload;
            if (opened) {
                return SealStatus.ALREADY_SEALED;
            }
            if (opened) {
                boolean plainNow = false;
                try {
                    plainNow = !PayloadCodec.hasMagic(readFile(file));
                } catch (IOException unused3) {
                }
                return plainNow ? SealStatus.UNSEALED : SealStatus.FAILED;
            }
            return SealStatus.UNREADABLE;
        }
        // APP_LOCK is valid when its settings parse. Every other type needs at least 36 bytes: a
        // 4-byte tag listed in the type's magics and a trailing 32-byte SHA-256 of all the bytes
        // before it. For a 100-byte file the digest covers bytes 0 to 67 and is compared with
        // bytes 68 to 99.
        boolean zA = secureFileType == SecureFileType.APP_LOCK ? ChatUtils2.parseSettings(bArrD) != null : bArrD.length >= 36 && secureFileType.magics.contains(new String(bArrD, 0, 4, Charsets.UTF_8)) && MessageDigest.isEqual(MessageDigest.getInstance("SHA-256").digest(ArraysKt.copyOfRange(bArrD, 0, bArrD.length - 32)), ArraysKt.copyOfRange(bArrD, bArrD.length - 32, bArrD.length));
        if (!zA) {
            this.states.set(secureFileType.ordinal(), SealState2.FAILED);
            return SealStatus.LEFT_DAMAGED;
        }
        TransactionState transactionStateSealFile = sealFile(file, secureFileType, bArrD, bArrD);
        int iOrdinal = transactionStateSealFile.ordinal();
        if (iOrdinal == 0) {
            return SealStatus.SEALED;
        }
        if (iOrdinal == 1) {
            return SealStatus.LEFT_PLAIN;
        }
        // After a failed seal the file is read again. Identical bytes mean sealing itself failed;
        // different bytes mean another writer changed the file first.
        if (iOrdinal == 2) {
            boolean unchanged = false;
            try {
                unchanged = Arrays.equals(readFile(file), bArrD);
            } catch (IOException unused4) {
            }
            return unchanged ? SealStatus.FAILED : SealStatus.CHANGED;
        }
        Checks.throwUnsupported();
        return null;
    }

    /**
     * Opens sealed bytes, returning a RawPayload on success and a DataFrame from beginAttempt on
     * failure. A cache hit on identical bytes skips decryption. Otherwise the code checks the
     * length, asks the gate, decrypts everything after the header with up to two tries, and checks
     * the length prefix and padding before caching the result.
     */
    public final ChatUiHelpers tryUnseal(File file, SecureFileType secureFileType, byte[] bArr) {
        byte[] bArrM;
        ByteArrayPair byteArrayPairU = (ByteArrayPair) this.cache.get(secureFileType.ordinal());
        if (byteArrayPairU != null && Arrays.equals(byteArrayPairU.first, bArr)) {
            return finishUnseal(file, secureFileType, bArr, byteArrayPairU.second);
        }
        int length = bArr.length - 32;
        // The file length minus 32 must be a positive multiple of 1024. A 1056-byte file passes; a
        // 1055-byte or 32-byte file fails as a definite error.
        if (length < 1024 || length % 1024 != 0) {
            return beginAttempt(secureFileType, false);
        }
        boolean gateOpen;
        try {
            gateOpen = ((Boolean) this.gate.get()).booleanValue();
        } catch (Exception unused3) {
            return beginAttempt(secureFileType, true);
        }
        if (!gateOpen) {
            return beginAttempt(secureFileType, false);
        }
        boolean zT = true;
        int i = 0;
        // Any exception other than a padding error uses up one of two tries. After two tries zT is
        // cleared, so the failure counts as transient.
        while (true) {
            if (i >= 2) {
                bArrM = null;
                zT = false;
                break;
            }
            try {
                ByteCipher[] byteCiphers = this.keyCache;
                ByteCipher byteCipher = byteCiphers[secureFileType.ordinal()];
                if (byteCipher == null) {
                    byteCipher = (ByteCipher) this.keyStore.invoke(secureFileType);
                    byteCiphers[secureFileType.ordinal()] = byteCipher;
                }
                // Bytes 0 to 3 are the header, so only the bytes after them are decrypted.
                bArrM = byteCipher.decrypt(ArraysKt.copyOfRange(bArr, 4, bArr.length));
                zT = false;
                break;
            } catch (BadPaddingException unused) {
                // A padding error is not retried
                bArrM = null;
                break;
            } catch (Exception unused2) {
                i++;
            }
        }
        byte[] bArrE = null;
        if (bArrM != null) {
            byte[] bArrE2 = bArrM;
            if (bArrE2.length >= 1024 && bArrE2.length % 1024 == 0) {
                // The plaintext starts with a big-endian int that gives the payload length. That
                // length must fit after the prefix, and length plus 4 rounded up to 1024 must
                // equal the buffer size exactly. In a 2048-byte buffer, 1500 passes because 1504
                // rounds to 2048, while 100 fails because 104 rounds to 1024.
                int i2 = ByteBuffer.wrap(bArrE2, 0, 4).getInt();
                boolean z = false | (i2 < 0 || i2 > bArrE2.length + (-4));
                int i3 = i2 + 4;
                bArrE = z | (((i3 + 1023) / 1024) * 1024 != bArrE2.length) ? null : ArraysKt.copyOfRange(bArrE2, 4, i3);
            }
            if (bArrE == null) {
                return beginAttempt(secureFileType, false);
            }
            // Keyed by a copy of the sealed bytes so that later byte-equal reads hit the cache.
            this.cache.set(secureFileType.ordinal(), new ByteArrayPair(Arrays.copyOf(bArr, bArr.length), bArrE));
            return finishUnseal(file, secureFileType, bArr, bArrE);
        }
        // zT is still true only after a padding error, which gives a definite failure; running out
        // of tries gives a transient one.
        return beginAttempt(secureFileType, true ^ zT);
    }

    /**
     * Encrypts bArr and writes the header plus ciphertext over file, returning SEALED or FAILED. A
     * non-null snapshot turns this into compare-and-write: the file is read again just before
     * writing and is left untouched if it no longer equals the snapshot.
     */
    public final TransactionState sealFile(File file, SecureFileType secureFileType, byte[] bArr, byte[] snapshot) {
        int ordinal = secureFileType.ordinal();
        // Length prefix plus payload, padded to whole 1024-byte blocks
        byte[] bArr2 = new byte[((bArr.length + 1027) / 1024) * 1024];
        // Adding 1027 rounds 4 plus the length up to whole blocks: 100 bytes need 1024, 1020 bytes
        // still fit in 1024, and 1021 bytes need 2048. The length goes first as a big-endian int,
        // and the tail stays zero.
        ByteBuffer.wrap(bArr2).putInt(bArr.length);
        byte[] bArr3 = bArr2;
        System.arraycopy(bArr, 0, bArr2, 4, bArr.length);
        byte[] bArr4;
        int i = 0;
        // Up to two tries are made. A ciphertext that throws or fails the round-trip check is
        // discarded, so bArr4 leaves the loop non-null only when it has been verified.
        while (true) {
            if (i >= 2) {
                bArr4 = null;
                break;
            }
            try {
                ByteCipher[] byteCiphers = this.keyCache;
                ByteCipher byteCipher = byteCiphers[secureFileType.ordinal()];
                if (byteCipher == null) {
                    byteCipher = (ByteCipher) this.keyStore.invoke(secureFileType);
                    byteCiphers[secureFileType.ordinal()] = byteCipher;
                }
                bArr4 = byteCipher.encrypt(bArr3);
                // Only accept ciphertext that decrypts back to the input
                if (MessageDigest.isEqual(byteCipher.decrypt(bArr4), bArr3)) {
                    break;
                }
            } catch (Exception unused2) {
            }
            i++;
        }
        if (bArr4 == null) {
            // Only the migration path, which passes a snapshot, marks the type as still plain.
            if (snapshot != null) {
                this.states.set(ordinal, SealState2.PLAIN_PENDING);
            }
            return TransactionState.FAILED;
        }
        byte[] bArr5 = bArr4;
        if (snapshot != null) {
            boolean unchanged = false;
            try {
                unchanged = Arrays.equals(readFile(file), snapshot);
            } catch (IOException unused3) {
            }
            if (!unchanged) {
                return TransactionState.FAILED;
            }
        }
        byte[] bArrConcat = ArraysKt.plus(magic, bArr5);
        try {
            FeatureGate.flags.runIfActive(new BackgroundJob(file, false, bArrConcat, 0));
            // The cache holds exactly the bytes written, so the next open of this file skips
            // decryption.
            this.cache.set(ordinal, new ByteArrayPair(bArrConcat, Arrays.copyOf(bArr, bArr.length)));
            this.counters.set(ordinal, 0);
            this.states.set(ordinal, SealState2.SEALED);
            return TransactionState.SEALED;
        } catch (IOException unused) {
            this.states.set(ordinal, SealState2.FAILED);
            return TransactionState.FAILED;
        }
    }

    /**
     * Reads a file for a caller. A missing file yields Defaults2.INSTANCE, an unreadable one
     * yields a transient DataFrame, a plain file yields its raw bytes in a ByteArrayBody, and a
     * sealed one yields its plaintext. Only the decrypting path takes the lock, because a cache
     * hit needs no cipher.
     */
    public final ChatUiHelpers openFile(final File file, final SecureFileType secureFileType) {
        if (!FeatureGate.isEnabled()) {
            return new DataFrame(false, null);
        }
        byte[] bArrD;
        try {
            bArrD = readFile(file);
        } catch (FileNotFoundException unused) {
            this.states.set(secureFileType.ordinal(), SealState2.ABSENT);
            this.counters.set(secureFileType.ordinal(), 0);
            return Defaults2.INSTANCE;
        } catch (IOException unused2) {
            return beginAttempt(secureFileType, true);
        }
        // Plain files are returned as stored and left for migration to seal.
        if (!PayloadCodec.hasMagic(bArrD)) {
            this.states.set(secureFileType.ordinal(), SealState2.PLAIN_PENDING);
            this.counters.set(secureFileType.ordinal(), 0);
            return new ByteArrayBody(bArrD);
        }
        ByteArrayPair byteArrayPairU = (ByteArrayPair) this.cache.get(secureFileType.ordinal());
        if (byteArrayPairU != null && Arrays.equals(byteArrayPairU.first, bArrD)) {
            this.states.set(secureFileType.ordinal(), SealState2.SEALED);
            this.counters.set(secureFileType.ordinal(), 0);
            byte[] bArr = byteArrayPairU.second;
            return new RawPayload(Arrays.copyOf(bArr, bArr.length));
        }
        synchronized (this.lock) {
            return tryUnseal(file, secureFileType, bArrD);
        }
    }

    /**
     * Marks the type sealed and clears the write block. It returns a copy of the plaintext passed
     * as snapshot, so the cached array itself is never handed out.
     */
    public final RawPayload finishUnseal(File file, SecureFileType secureFileType, byte[] bArr, byte[] snapshot) {
        int ordinal = secureFileType.ordinal();
        this.counters.set(ordinal, 0);
        this.states.set(secureFileType.ordinal(), SealState2.SEALED);
        return new RawPayload(Arrays.copyOf(snapshot, snapshot.length));
    }

    /**
     * Replaces a file's content with a sealed copy of bArr, throwing IOException on any failure.
     * Writes are refused while the gate is off or a transient open failure is pending. They are
     * also refused when the current sealed file cannot be opened: always for APP_LOCK, and for
     * other types only if that failure may be transient. A missing or unreadable current file does
     * not block the write.
     */
    public final void writeSealed(final File file, final SecureFileType secureFileType, final byte[] bArr) throws IOException {
        TransactionState transactionState;
        synchronized (this.lock) {
            if (!FeatureGate.isEnabled()) {
                transactionState = TransactionState.FAILED;
            } else if (this.counters.get(secureFileType.ordinal()) == 1) {
                this.states.set(secureFileType.ordinal(), SealState2.FAILED);
                transactionState = TransactionState.FAILED;
            } else {
                // A sealed file that cannot be opened is not overwritten
                boolean refused = false;
                try {
                    byte[] bArrD = readFile(file);
                    if (PayloadCodec.hasMagic(bArrD)) {
                        ByteArrayPair byteArrayPairU = (ByteArrayPair) this.cache.get(secureFileType.ordinal());
                        if (byteArrayPairU == null || !Arrays.equals(byteArrayPairU.first, bArrD)) {
                            ChatUiHelpers chatUiHelpersTryUnseal = tryUnseal(file, secureFileType, bArrD);
                            if ((chatUiHelpersTryUnseal instanceof DataFrame) && (((DataFrame) chatUiHelpersTryUnseal).fin || secureFileType == SecureFileType.APP_LOCK)) {
                                this.states.set(secureFileType.ordinal(), SealState2.FAILED);
                                refused = true;
                            }
                        }
                    }
                } catch (IOException unused) {
                }
                // A null snapshot writes without checking for concurrent changes.
                transactionState = refused ? TransactionState.FAILED : sealFile(file, secureFileType, bArr, null);
            }
        }
        if (transactionState == TransactionState.FAILED) {
            throw new IOException();
        }
    }

    /**
     * FilesKt.readBytes with the IOException it throws declared: FileNotFoundException for a
     * missing file, another IOException for an unreadable one.
     */
    public static byte[] readFile(File file) throws IOException {
        return FilesKt.readBytes(file);
    }
}
