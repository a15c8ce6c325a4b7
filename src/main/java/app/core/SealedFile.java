/*
 * Reads and writes a settings record (PhotoSource) whose bytes end with a SHA-256 digest of the
 * body. serialize writes MAGIC, an index byte, a flag, 16 bytes, a count of long ids and the ids,
 * then appends the digest. read checks the digest and parses the same layout. It falls back to a
 * default record when the file is absent, too short, fails the digest, is malformed or has extra
 * bytes. hashToLong derives a 64-bit value from a key and an id string.
 */
package app.core;

import kotlin.collections.EmptySet;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class SealedFile {

    // region Filed

    public static final byte[] MAGIC = {'G', 'L', 'N', '1'};

    public final File file;
    public final SecureRandom random;
    /**
     * When store is null the raw bytes are read through FileIo; otherwise the FileSealer opens the
     * file as NEW_CHAT_TIMER. The constructor assigns FileSealer.DEFAULT, so the null branch is
     * taken only if DEFAULT is null.
     */
    public final FileSealer store;

    // endregion

    public SealedFile(File file) {
        SecureRandom random = new SecureRandom();
        FileSealer store = FileSealer.instance;
        this.file = file;
        this.random = random;
        this.store = store;
    }

    // region Получить настройки

    /**
     * Читает файл и проверяет SHA-256 в его конце.
     *
     * @return Настройки из файла или настройки по умолчанию.
     */
    public final PhotoSource read() {
        try {
            PhotoSource photoSource;

            if (this.file.exists()) {

                byte[] fNewChatTimer = null;
                if (this.store == null) {
                    try {
                        fNewChatTimer = FileSealer.readFile(this.file);

                    } catch (IOException e) {
                        fNewChatTimer = null;
                    }

                } else {
                    fNewChatTimer = this.store.openFile(this.file, SecureFileType.NEW_CHAT_TIMER).payloadBytes();
                }

                // 36 bytes is 4 for MAGIC plus 32 for the digest. A usable record needs 56
                // (4+1+1+16+2+32), so shorter files pass this test but fail parsing and yield
                // defaults.
                if (fNewChatTimer != null && fNewChatTimer.length >= 36) {

                    byte[] bodyNewChatTimer = ArraysKt.copyOfRange(fNewChatTimer, 0, fNewChatTimer.length - 32);

                    byte[] digestNewChatTimer = MessageDigest.getInstance("SHA-256")
                            .digest(bodyNewChatTimer);

                    byte[] suffixNewChatTimer = ArraysKt.copyOfRange(
                            fNewChatTimer,
                            fNewChatTimer.length - 32,
                            fNewChatTimer.length);

                    photoSource = null;

                    // On a digest mismatch photoSource stays null, so the method returns the
                    // defaults.
                    if (MessageDigest.isEqual(digestNewChatTimer, suffixNewChatTimer)) {

                        try {

                            DataInputStream in = new DataInputStream(
                                    new ByteArrayInputStream(bodyNewChatTimer));

                            byte[] magic = new byte[MAGIC.length];
                            in.readFully(magic);

                            if (Arrays.equals(magic, MAGIC)) {
                                // The index byte must be a valid position in BurnOptions.OPTIONS,
                                // otherwise the record is rejected.
                                int sec = in.readUnsignedByte();

                                if (sec >= 0 && sec < BurnOptions.defaultOptions.size()) {
                                    boolean loop = in.readBoolean();
                                    byte[] circleName = new byte[16];
                                    in.readFully(circleName);
                                    int count = in.readUnsignedShort();
                                    Set<Long> panicList = new HashSet<>();
                                    int i = 0;

                                    // Reads exactly count longs; for count 0 the loop body never
                                    // runs. Duplicate ids collapse in the HashSet, and a body that
                                    // ends early throws EOFException, which the empty catch
                                    // swallows.
                                    while (i <= count - 1) {
                                        i++;
                                        panicList.add(in.readLong());
                                    }

                                    // Leftover bytes after the ids reject the record, so the file
                                    // must match serialize's layout exactly.
                                    if (in.available() == 0) {
                                        photoSource = new PhotoSource(sec, loop, circleName, panicList);
                                    }
                                }
                            }

                        } catch (Exception e) {
                        }
                    }

                    // null here means the file was rejected at some step, and the defaults below
                    // are returned.
                    if (photoSource != null) {
                        return photoSource;
                    }
                }

                // Default record: index 0, flag false, no 16-byte block and an empty id set.
                return new PhotoSource(0, false, null, EmptySet.INSTANCE);
            } else {
                return new PhotoSource(0, false, null, EmptySet.INSTANCE);
            }
        } catch (Throwable t) {
            // Any exception, such as NoSuchAlgorithmException or an IOException from the sealer,
            // is rethrown unwrapped. The throw keyword only satisfies the compiler, since
            // sneakyThrow never returns.
            throw sneakyThrow(t);
        }
    }

    /** Формат: MAGIC, индекс, флаг, 16 байт, число id и сами id, затем SHA-256 всего тела. */
    public static byte[] serialize(PhotoSource source) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buf);
            out.write(MAGIC);
            // writeByte keeps the low 8 bits of size, and read takes that byte as 0–255.
            out.writeByte(source.size);
            out.writeBoolean(source.available);
            byte[] data = source.data;
            // data must be non-null, and read expects exactly 16 bytes in this position.
            data.getClass();
            out.write(data);

            Set ids = (Set) source.lock;
            // The count is stored in 16 bits and read back unsigned, so the round trip holds for
            // up to 65535 ids.
            out.writeShort(ids.size());
            Iterator it = CollectionsKt.toList(ids).iterator();
            while (it.hasNext()) {
                out.writeLong(((Number) it.next()).longValue());
            }

            // flush pushes everything written through the DataOutputStream into buf before its
            // bytes are taken.
            out.flush();

            byte[] body = buf.toByteArray();
            body.getClass();

            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(body);
            digest.getClass();
            // The result is the body followed by its 32-byte digest. read checks this by hashing
            // all but the last 32 bytes.
            return ArraysKt.plus(body, digest);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // endregion

    // region Сгенерировать хеш

    public static long hashToLong(String longId, byte[] key) {
        try {
            // The key goes into the hash before the id's bytes. The first 8 digest bytes are read
            // as a big-endian long, ByteBuffer's default order.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(key);
            byte[] byteLongId = longId.getBytes(Charsets.UTF_8);
            byteLongId.getClass();
            md.update(byteLongId);
            return ByteBuffer.wrap(md.digest(), 0, 8).getLong();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // endregion

    /** Пробрасывает проверяемое исключение без объявления в сигнатуре. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged and
        // no return ever happens.
        throw (T) thrown;
    }
}
