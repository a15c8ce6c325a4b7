/*
 * Serialises one request frame into a byte array on call: a 4-byte big-endian length and the UTF-8
 * handle, then a payload picked by op. Ops 0 and 1 first validate the handle. Op 0 and the default
 * case parse messageGuid as 32 hex digits into 16 raw bytes, op 1 writes it as length-prefixed
 * text, and ops 2 to 4 hand it to GuidCodec or NibbleCodec. Any failure, including a checked
 * IOException from the stream, leaves call as an unchecked throw.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import kotlin.text.CharsKt;
import app.core.functions.Supplier;

/** Writes a length-prefixed UTF-8 handle followed by an op-specific payload. */
public final class FrameEncoder implements Supplier {

    public final int op;
    public final String handle;
    public final String messageGuid;

    public FrameEncoder(final int op, final String handle,
                        final String messageGuid) {
        this.op = op;
        this.handle = handle;
        this.messageGuid = messageGuid;
    }

    @Override
    public Object get() {
        try {
            if (op == 0 || op == 1) {
                // A handle is exactly 16 lowercase hex digits.
                if (handle.length() != 16) {
                    // Check.fail always throws IllegalArgumentException, so the return after it
                    // never runs.
                    Checks.fail("handle");
                    return null;
                }
                for (int i = 0; i < handle.length(); i++) {
                    final char ch = handle.charAt(i);
                    if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'f')) {
                        Checks.fail("handle");
                        return null;
                    }
                }
            }
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final DataOutputStream dos = new DataOutputStream(out);
            final Charset charset = StandardCharsets.UTF_8;
            final byte[] hb = HashAndLayoutHelpers.encodeString(charset, handle, charset);
            // Example: a 16-digit handle gives 16 UTF-8 bytes, so the frame opens with 00 00 00 10
            // followed by those bytes; an op 0 frame totals 4 + 16 + 16 = 36 bytes.
            dos.writeInt(hb.length);
            dos.write(hb);
            switch (op) {
                case 0: {
                    if (messageGuid.length() % 2 != 0) {
                        Checks.fail("Failed requirement.");
                        return null;
                    }
                    final int n = messageGuid.length() / 2;
                    final byte[] g = new byte[n];
                    for (int i = 0; i < n; i++) {
                        final String s = messageGuid.substring(i * 2, i * 2 + 2);
                        CharsKt.checkRadix(16);
                        // A pair such as "ff" parses to 255, and the cast keeps the low 8 bits,
                        // storing byte -1; a non-hex pair throws NumberFormatException.
                        g[i] = (byte) Integer.parseInt(s, 16);
                    }
                    // The size is checked only after parsing, so 30 digits parse 15 bytes and then
                    // fail; any count other than 32 digits is rejected.
                    if (n != 16) { Checks.fail("message id"); return null; }
                    dos.write(g);
                    break;
                }
                case 1: {
                    final byte[] text = messageGuid.getBytes(charset);
                    dos.writeInt(text.length);
                    dos.write(text);
                    break;
                }
                case 2: {
                    final byte[] data = HexCodec2.decodeHex(messageGuid);
                    dos.write(data);
                    // Op 2 follows the decoded bytes with eight zero bytes from the big-endian
                    // long.
                    dos.writeLong(0L);
                    break;
                }
                case 3: {
                    final byte[] data = HexCodec2.decodeHex(messageGuid);
                    dos.write(data);
                    break;
                }
                case 4: {
                    final byte[] data = HexCodec.hexToBytes(messageGuid);
                    dos.write(data);
                    break;
                }
                default: {
                    if (messageGuid.length() % 2 != 0) {
                        Checks.fail("Failed requirement.");
                        return null;
                    }
                    final int n = messageGuid.length() / 2;
                    final byte[] g = new byte[n];
                    for (int i = 0; i < n; i++) {
                        final String s = messageGuid.substring(i * 2, i * 2 + 2);
                        CharsKt.checkRadix(16);
                        g[i] = (byte) Integer.parseInt(s, 16);
                    }
                    if (n != 16) { Checks.fail("item id"); return null; }
                    dos.write(g);
                    break;
                }
            }
            final byte[] frame = out.toByteArray();
            return frame;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
