/*
 * Packs a text and a 32-character hex item id into one byte array. The text is written as a 4-byte
 * big-endian length from DataOutputStream, followed by its UTF-8 bytes and then the 16 id bytes.
 * For example, text "hi" gives 4 + 2 + 16 = 22 bytes.
 */
package app.core;

import kotlin.text.CharsKt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class PayloadEncoder {
    public static final PayloadEncoder INSTANCE = new PayloadEncoder();

    public static byte[] packPayload(String text, String itemId) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            Charset charset = StandardCharsets.UTF_8;
            byte[] textBytes = HashAndLayoutHelpers.encodeString(charset, text, charset);
            out.writeInt(textBytes.length);
            out.write(textBytes);
            // The id must have an even length so it splits into whole hex pairs; each pair becomes
            // one byte, so "0a" gives 10.
            if (itemId.length() % 2 != 0) {
                Checks.fail("Failed requirement.");
                return null;
            } else {
                int size = itemId.length() / 2;
                byte[] idBytes = new byte[size];

                for (int i = 0; i < size; i++) {
                    int start = i * 2;
                    String pair = itemId.substring(start, start + 2);
                    CharsKt.checkRadix(16);
                    idBytes[i] = (byte) Integer.parseInt(pair, 16);
                }

                // The size check runs after decoding, so the id must be exactly 32 hex characters,
                // giving 16 bytes.
                if (size != 16) {
                    Checks.fail("item id");
                    return null;
                } else {
                    out.write(idBytes);
                    return buffer.toByteArray();
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable from the stream or the checks is rethrown unchanged, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked stream exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
