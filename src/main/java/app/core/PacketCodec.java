/*
 * Builds and reads small binary messages in big-endian order. encodeHexPayload writes a 4-byte
 * length, the UTF-8 text and then the raw bytes of a hex string. readLength accepts exactly 4
 * bytes and reads them as an unsigned length. Errors raised while encoding leave through rethrow
 * unchanged, so checked exceptions need not be declared.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import kotlin.text.CharsKt;

public final class PacketCodec {
    public static final PacketCodec INSTANCE = new PacketCodec();

    // Writes the length-prefixed UTF-8 text followed by the bytes decoded from the hex string.
    public static byte[] encodeHexPayload(String text, String hex) {
        try {
            text.getClass();
            hex.getClass();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            Charset charset = StandardCharsets.UTF_8;
            byte[] textBytes = HashAndLayoutHelpers.encodeString(charset, text, charset);
            // writeInt is big-endian, so text "hi" with hex "0aff" gives bytes 00 00 00 02 68 69
            // 0a ff.
            data.writeInt(textBytes.length);
            data.write(textBytes);
            // Hex strings of odd length are rejected through Check.fail; an empty hex string
            // appends no bytes.
            if (hex.length() % 2 == 0) {
                int byteCount = hex.length() / 2;
                byte[] hexBytes = new byte[byteCount];
                for (int index = 0; index < byteCount; index++) {
                    int offset = index * 2;
                    String pair = hex.substring(offset, offset + 2);
                    CharsKt.checkRadix(16);
                    // parseInt reads each pair as 0 to 255, and the cast to byte wraps values
                    // above 127, e.g. "ff" becomes -1.
                    hexBytes[index] = (byte) Integer.parseInt(pair, 16);
                }
                data.write(hexBytes);
                byte[] result = out.toByteArray();
                result.getClass();
                return result;
            }
            Checks.fail("Failed requirement.");
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static long readLength(byte[] bs) {
        bs.getClass();
        ByteBuffer buffer = ByteBuffer.wrap(bs);
        // The array must hold exactly 4 bytes: fewer reports "short read", more reports "trailing
        // bytes".
        if (buffer.remaining() >= 4) {
            // Masking with 0xffffffffL keeps the value unsigned, so bytes ff ff ff ff give
            // 4294967295 instead of -1.
            long length = buffer.getInt() & 0xffffffffL;
            if (!buffer.hasRemaining()) {
                return length;
            }
            Checks.fail("trailing bytes");
        } else {
            Checks.fail("short read");
        }
        // Reached only if Check.fail returns instead of throwing.
        return 0L;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable, checked or not, leave through a method that
        // declares none.
        throw (T) thrown;
    }
}
