/*
 * Persists a record of raw key bytes plus a list of long IDs in one file. The file holds a fixed
 * magic header, a big-endian body and a SHA-256 digest of that body. save encodes the AppHub pair
 * and either seals it through FileSealer or hands the plain bytes to BackgroundRunner. load
 * reverses this and returns null when the file is absent, too short, fails the digest or breaks
 * any format rule. Checked exceptions inside encode, digestId and load are rethrown unwrapped
 * through sneakyThrow.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;

public final class PinFileStore {

    /**
     * Written first and checked first on load, so changing it makes every existing file load as
     * null.
     */
    public static final byte[] MAGIC = {71, 76, 80, 49};

    public final File file;

    public final SecureRandom random;

    public final FileSealer sealer;

    public PinFileStore(File file) {
        SecureRandom secureRandom = new SecureRandom();
        FileSealer fileSealer = FileSealer.instance;
        this.file = file;
        this.random = secureRandom;
        this.sealer = fileSealer;
    }

    /**
     * The body is the magic, the first bytes as written, a two-byte count, then each ID as an
     * eight-byte long; the body and its SHA-256 digest go to ArraysKt.plus, and load expects the stored
     * bytes to end with that 32-byte digest.
     */
    public static byte[] encode(AppHub pair) throws IOException {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.write(MAGIC);
            dataOutputStream.write((byte[]) pair.first);
            // writeShort keeps only the low 16 bits, and load rejects counts above 32, so a longer
            // list is written but never read back.
            dataOutputStream.writeShort(((List) pair.second).size());
            Iterator it = ((List) pair.second).iterator();
            while (it.hasNext()) {
                dataOutputStream.writeLong(((Number) it.next()).longValue());
            }
            dataOutputStream.flush();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArray.getClass();
            byte[] bArrDigest = MessageDigest.getInstance("SHA-256").digest(byteArray);
            bArrDigest.getClass();
            return ArraysKt.plus(byteArray, bArrDigest);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Hashes the bytes first, then the encoded string, and reads the first eight digest bytes as a
     * big-endian long.
     */
    public static long digestId(String str, byte[] bArr) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(bArr);
            byte[] bytes = str.getBytes(Charsets.UTF_8);
            bytes.getClass();
            messageDigest.update(bytes);
            return ByteBuffer.wrap(messageDigest.digest(), 0, 8).getLong();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final AppHub load() {
        try {
            File file = this.file;
            if (!file.exists()) {
                return null;
            }
            FileSealer fileSealer = this.sealer;
            byte[] contents;
            if (fileSealer == null) {
                contents = null;
                try {
                    contents = FilesKt.readBytes(file);
                } catch (Exception e) {
                    // Only read failures are tolerated here
                    if (!(e instanceof IOException)) {
                        throw e;
                    }
                }
            } else {
                // Opened with type CHAT_PINS, the same type save writes with, so the two must stay
                // in step.
                contents = fileSealer.openFile(file, SecureFileType.CHAT_PINS).payloadBytes();
            }
            // Magic, 16-byte key, count and the SHA-256 trailer at the least
            if (contents != null && contents.length >= 54) {
                // Example: a record with no IDs is 4 + 16 + 2 + 32 = 54 bytes, the smallest size
                // accepted; the body range is 0 to length−32 and the stored digest range is
                // length−32 to length.
                byte[] body = ArraysKt.copyOfRange(contents, 0, contents.length - 32);
                byte[] bArrDigest = MessageDigest.getInstance("SHA-256").digest(body);
                // MessageDigest.isEqual compares the digests; a mismatch returns null instead of
                // throwing, so a damaged file reads the same as a missing one.
                if (!MessageDigest.isEqual(bArrDigest, ArraysKt.copyOfRange(contents, contents.length - 32, contents.length))) {
                    return null;
                }
                try {
                    DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(body));
                    byte[] bArr = new byte[4];
                    dataInputStream.readFully(bArr);
                    if (!Arrays.equals(bArr, MAGIC)) {
                        return null;
                    }
                    byte[] bArr2 = new byte[16];
                    dataInputStream.readFully(bArr2);
                    int unsignedShort = dataInputStream.readUnsignedShort();
                    // The count is checked before the list is allocated or filled, so a damaged
                    // header cannot ask for a large list.
                    if (unsignedShort > 32) {
                        return null;
                    }
                    ArrayList arrayList = new ArrayList(unsignedShort);
                    for (int i = 0; i < unsignedShort; i++) {
                        arrayList.add(Long.valueOf(dataInputStream.readLong()));
                    }
                    // Bytes left after the last ID reject the file, as does any difference in size
                    // between CollectionsKt.toSet(arrayList) and the list itself.
                    if (dataInputStream.available() != 0 || CollectionsKt.toSet(arrayList).size() != arrayList.size()) {
                        return null;
                    }
                    return new AppHub(bArr2, arrayList, 24);
                } catch (Exception unused) {
                    return null;
                }
            }
            return null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Only IOException yields false. On the unsealed path the encoded bytes are passed to
     * BackgroundRunner as a BackgroundJob, so true reports that hand-off rather than a finished
     * write.
     */
    public final boolean save(AppHub pair) {
        FileSealer fileSealer = this.sealer;
        File file = this.file;
        try {
            if (fileSealer == null) {
                byte[] encoded = encode(pair);
                file.getClass();
                FeatureGate.flags.runIfActive(new BackgroundJob(file, false, encoded, 0));
            } else {
                fileSealer.writeSealed(file, SecureFileType.CHAT_PINS, encode(pair));
            }
            return true;
        } catch (IOException unused) {
            return false;
        }
    }

    /**
     * Declared to return RuntimeException so callers can write throw sneakyThrow(th); it always
     * throws th itself, checked or not, without wrapping it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
