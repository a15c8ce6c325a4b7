/*
 * Checks that handle is exactly 16 lowercase hex characters, then writes a big-endian record: a
 * 4-byte length, the bytes from Hashing.encodeString, and a 4-byte sequence. Kind 0 adds a final
 * byte 1 and every other kind stops after the sequence, so the two layouts differ by exactly one
 * byte. An invalid handle goes to Checks.fail and returns null if that returns. Stream exceptions
 * are rethrown unchanged.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import app.core.functions.Supplier;

/**
 * Serializes a 16-char lowercase hex handle plus [sequence]; kind 0 appends a
 * trailing marker byte.
 */
public final class HandleSerializer implements Supplier {
    public final int kind;
    public final String handle;
    public final int sequence;

    /**
     * The argument order (sequence, kind, handle) differs from the field order.
     */
    public HandleSerializer(int sequence, int kind, String handle) {
        this.kind = kind;
        this.handle = handle;
        this.sequence = sequence;
    }

    @Override
    public Object get() {
        try {
            switch (kind) {
                case 0: {
                    // ':' follows '9' and 'g' follows 'f', so only '0' to '9' and 'a' to 'f' pass;
                    // "00ff00ff00ff00ff" is accepted, while an uppercase "00FF…" or any length
                    // other than 16 is rejected.
                    if (handle.length() == 16) {
                        for (int i = 0; i < handle.length(); i++) {
                            char cr = handle.charAt(i);
                            if ((('0' > cr) || (cr >= ':')) && (('a' > cr) || (cr >= 'g'))) {
                                Checks.fail("handle");
                                return null;
                            }
                        }
                    } else {
                        Checks.fail("handle");
                        return null;
                    }
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bao);
                    byte[] bid = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, handle, StandardCharsets.UTF_8);
                    // The length prefix counts encoded bytes, not characters; for n encoded bytes,
                    // kind 0 yields 4 + n + 4 + 1 bytes.
                    dos.writeInt(bid.length);
                    dos.write(bid);
                    dos.writeInt((int) sequence);
                    // Trailing marker written only for kind 0.
                    dos.writeByte(1);
                    byte[] bytes = bao.toByteArray();
                    return bytes;
                }
                // Same validation and layout as kind 0 without the marker byte, used for every
                // kind other than 0.
                default: {
                    if (handle.length() == 16) {
                        for (int i = 0; i < handle.length(); i++) {
                            char cr = handle.charAt(i);
                            if ((('0' > cr) || (cr >= ':')) && (('a' > cr) || (cr >= 'g'))) {
                                Checks.fail("handle");
                                return null;
                            }
                        }
                    } else {
                        Checks.fail("handle");
                        return null;
                    }
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bao);
                    byte[] bid = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, handle, StandardCharsets.UTF_8);
                    dos.writeInt(bid.length);
                    dos.write(bid);
                    dos.writeInt((int) sequence);
                    byte[] bytes = bao.toByteArray();
                    return bytes;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
