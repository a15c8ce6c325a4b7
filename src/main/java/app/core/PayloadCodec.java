/*
 * Converts a TokenGate to and from a checksummed binary record, maps integer codes onto
 * MessageStatus and SendResult with fallbacks, checks a blob's leading bytes against Codec.magic,
 * and loads the word-list model. encode writes magic, token, a count and five counter slots, then
 * appends a SHA-256 of those bytes. decode verifies that digest before parsing anything. loadModel
 * reads each list through readResource and keeps the result in WordLists.cachedRef as a soft
 * reference, so later calls reuse it until the garbage collector clears it.
 */
package app.core;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.io.ByteStreamsKt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.io.CloseableKt;
import kotlin.collections.CollectionsKt;

public final class PayloadCodec {
    // Layout: magic (4 bytes), token, counter count, five counters, then a SHA-256 of all of that.
    public static final TokenGate decode(byte[] data) {
        try {
            // 36 is the four magic bytes plus the 32-byte digest. A body that is still too short
            // later fails in readFully or readLong, and the inner catch turns that into null.
            if (data.length < 36) return null;
            byte[] body = ArraysKt.copyOfRange(data, 0, data.length - 32);
            byte[] trailer = ArraysKt.copyOfRange(data, data.length - 32, data.length);
            // The digest covers every byte before the trailer, so a change anywhere in the body
            // returns null before any parsing.
            if (!MessageDigest.isEqual(MessageDigest.getInstance("SHA-256").digest(body), trailer))
                return null;
            try {
                ByteArrayInputStream bIn = new ByteArrayInputStream(body);
                DataInputStream in = new DataInputStream(bIn);
                byte[] magic = new byte[4];
                in.readFully(magic);
                if (!Arrays.equals(magic, AppHub.MAGIC_V1)) return null;
                int token = in.readInt();
                int count = in.readUnsignedByte();
                if (token < 0 || count > 5) return null;
                long[] counters = new long[5];
                for (int i = 0; i < 5; i++) {
                    counters[i] = in.readLong();
                }
                // All five slots are always stored, whatever count says, and bytes left after them
                // mean a different layout.
                if (in.available() != 0) return null;
                // Only the first count counters are kept
                List kept;
                // Example: count 3 with stored counters 7, 8, 9, 0, 0 reaches the last branch and
                // keeps [7, 8, 9]. Count 0 gives the shared empty list, and count 5 converts the
                // whole array.
                if (count >= 0) {
                    if (count == 0) {
                        kept = EmptyList.INSTANCE;
                    } else if (count >= counters.length) {
                        kept = ArraysKt.toList(counters);
                    } else if (count == 1) {
                        kept = CollectionsKt.listOf(counters[0]);
                    } else {
                        ArrayList<Long> firstCounters = new ArrayList<>(count);
                        int added = 0;
                        for (int i = 0; i < counters.length; i++) {
                            firstCounters.add(Long.valueOf(counters[i]));
                            if (++added == count) {
                                break;
                            }
                        }
                        kept = firstCounters;
                    }
                } else {
                    Checks.failNegative(count, "Requested element count ");
                    kept = null;
                }
                return new TokenGate(token, kept);
            } catch (Exception e) {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Writes the layout decode reads; decode accepts counts only up to 5. Example: counters [10,
     * 20] give count 2 and longs 10, 20, 0, 0, 0, which make a 49-byte body and an 81-byte result.
     */
    public static final byte[] encode(TokenGate s) throws IOException {
        try {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bOut);
            out.write(AppHub.MAGIC_V1);
            out.writeInt(s.token);
            List<Long> counters = (List) s.owner;
            out.writeByte(counters.size());
            for (int i = 0; i < 5; i++) {
                out.writeLong(i < 0 || i >= counters.size() ? 0L : counters.get(i));
            }
            out.flush();
            byte[] bytes = bOut.toByteArray();
            byte[] checksum = MessageDigest.getInstance("SHA-256").digest(bytes);
            bytes.getClass();
            checksum.getClass();
            return ArraysKt.plus(bytes, checksum);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * A null stream becomes IOException("missing"). If reading fails, the stream is closed with
     * any close error attached to the original failure, which is then rethrown.
     */
    public static byte[] readResource(String name) throws IOException {
        InputStream stream = (InputStream) WordLists.cachedModel.invoke(name);
        if (stream == null) {
            throw new IOException("missing");
        }
        byte[] bytes;
        try {
            bytes = ByteStreamsKt.readBytes(stream);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableKt.closeFinally(stream, error);
            }
        }
        stream.close();
        return bytes;
    }

    public static MessageStatus toCompression(int value) {
        MessageStatus compression;
        MessageStatus[] values = MessageStatus.values();
        int length = values.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                compression = null;
                break;
            }
            MessageStatus each = values[i];
            if (each.code == value) {
                compression = each;
                break;
            }
            i++;
        }
        // An unknown code falls back to STORED, so callers never get null.
        return compression == null ? MessageStatus.STORED : compression;
    }

    public static SendResult toCategory(int value) {
        SendResult category;
        SendResult[] values = SendResult.values();
        int length = values.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                category = null;
                break;
            }
            SendResult each = values[i];
            // OTHER is never matched by its own code, so it is returned only as the fallback for
            // codes no other constant holds.
            if (each.code == value && each != SendResult.OTHER) {
                category = each;
                break;
            }
            i++;
        }
        return category == null ? SendResult.OTHER : category;
    }

    public static boolean hasMagic(byte[] blob) {
        int length = blob.length;
        PayloadCodec mapper = FileSealer.codec;
        if (length < 4) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (blob[i] != FileSealer.magic[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Synchronized so concurrent callers can't build the model twice. Any read failure, a letters
     * resource that is not exactly 19683 bytes, or a list size outside the checks below returns
     * null and leaves the cache unset, so the next call tries again.
     */
    public synchronized WordLists loadModel() {
        WordLists cached = (WordLists) WordLists.cachedRef.get();
        if (cached != null) {
            return cached;
        }
        ChatViewFactory commonNl;
        ChatViewFactory words;
        ChatViewFactory base;
        ChatViewFactory commonEn;
        ChatViewFactory banned;
        WordLists built;
        try {
            byte[] letters = readResource("letters.model");
            if (letters.length != 19683) {
                return null;
            }
            // Only wordbase.list is indexed with the true flag. Every resource must read
            // successfully, or the whole load aborts.
            built = new WordLists(banned = ChatHelpers2.indexLines(false, readResource("banned.list")), ChatHelpers2.indexLines(false, readResource("names.list")), commonNl = ChatHelpers2.indexLines(false, readResource("common_nl.list")), words = ChatHelpers2.indexLines(false, readResource("words.list")), base = ChatHelpers2.indexLines(true, readResource("wordbase.list")), letters, commonEn = ChatHelpers2.indexLines(false, readResource("common_en.list")));
        } catch (Exception e) {
            return null;
        }
        // words needs exactly 7776 entries and the others need minimum sizes. The model is cached
        // only after all checks pass.
        if (((int[]) banned.state).length >= 1000 && ((int[]) words.state).length == 7776 && ((int[]) base.state).length >= 100000
                && ((int[]) commonEn.state).length >= 10000 && ((int[]) commonNl.state).length >= 100) {
            WordLists.cachedRef = new SoftReference<>(built);
            return built;
        }
        return null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
