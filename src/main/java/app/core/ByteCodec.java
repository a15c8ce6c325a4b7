/*
 * Static helpers for wire values: a strict 0/1 flag, a length-prefixed 16-character hex handle,
 * and an exactly four-byte unsigned integer. Bad input goes to Checks.fail with a short reason.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Small readers and writers for wire values.
 */
public final class ByteCodec {
    public static final ByteCodec INSTANCE = new ByteCodec();

    public static boolean readFlag(ProtocolReader reader) {
        int value = reader.readUnsignedByte();
        // 0 gives false and 1 gives true; any other byte is reported as "flag".
        if (value <= 1) {
            return value == 1;
        }
        Checks.fail("flag");
        return false;
    }

    /**
     * Encodes a 16-character lowercase hex handle as a length-prefixed UTF-8 string.
     */
    public static byte[] encodeId(String id) {
        id.getClass();
        if (id.length() != 16) {
            Checks.fail("handle");
            return null;
        }
        for (int i = 0; i < id.length(); i++) {
            char it = id.charAt(i);
            // ':' follows '9' and 'g' follows 'f', so only 0-9 and a-f pass, and uppercase hex is
            // rejected.
            if ('0' > it || it >= ':' && ('a' > it || it >= 'g')) {
                Checks.fail("handle");
                return null;
            }
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(stream);
        Charset charset = StandardCharsets.UTF_8;
        byte[] encodeString = HashAndLayoutHelpers.encodeString(charset, id, charset);
        try {
            // DataOutputStream writes the length big-endian, so a valid handle becomes 20 bytes:
            // 00 00 00 10 followed by the 16 characters.
            ds.writeInt(encodeString.length);
            ds.write(encodeString);
        } catch (IOException e) {
            throw rethrow(e);
        }

        byte[] array = stream.toByteArray();
        array.getClass();
        return array;
    }

    public static void checkNoTrailing(byte[] payload) {
        payload.getClass();

        // An empty payload passes, and even one leftover byte fails.
        if (payload.length == 0) return;
        Checks.fail("trailing bytes");
    }

    public static long readUInt(byte[] payload) {
        payload.getClass();

        ByteBuffer buffer = ByteBuffer.wrap(payload);
        // ByteBuffer reads big-endian and the mask keeps the value unsigned, so FF FF FF FF gives
        // 4294967295, not -1; three bytes fail as a short read and five as trailing bytes.
        if (buffer.remaining() >= 4) {
            long unsignedInt = buffer.getInt() & 0xffffffffL;

            if (!buffer.hasRemaining()) {
                return unsignedInt;
            }
            else {
                Checks.fail("trailing bytes");return 0;
            }
        }
        else {
            Checks.fail("short read");return 0;
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
