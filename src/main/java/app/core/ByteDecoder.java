/*
 * Decodes byte replies into Java values, with the kind chosen at construction picking one fixed
 * format per instance. Boolean formats demand an exact one-byte reply or call Checks.fail; framed
 * formats reject trailing bytes; acknowledgement kinds only null-check the array and return
 * Unit.INSTANCE. A few kinds do other work: opening a classpath resource under the pw folder, starting a
 * daemon thread, or reading free disk space for a path and passing it to
 * NativeBridge.nativeUnlock.
 */
package app.core;

import android.os.StatFs;

import app.ghostline.chat.ElapsedClock;
import app.ghostline.chat.NativeBridge;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ByteDecoder implements Function1 {
    // Selects which decoder this instance runs.
    public final int kind;

    /**
     * Kinds 0 to 28 have their own cases; any other value, such as the 29 set by the
     * ValueSupplier2 constructor, runs the free-space default.
     */
    public ByteDecoder(int i) {
        this.kind = i;
    }

    public ByteDecoder(ValueSupplier2 supplier) {
        this(29);
    }

    @Override
    public final Object invoke(Object obj) {
        boolean flag = false;
        boolean matches = true;
        switch (this.kind) {
            // Returns true only when the first byte is 1; an empty array gives false, and bytes
            // after the first are not looked at.
            case 0: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                if (bytes.length == 0 || bytes[0] != 1) {
                    matches = false;
                }
                return Boolean.valueOf(matches);
            }
            case 1: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                // Malformed UTF-8 sequences become replacement characters rather than an error.
                return new String(bytes, StandardCharsets.UTF_8);
            }
            // Strict boolean: the reply must be exactly one byte, with 1 meaning true and any
            // other value false. Any other length calls Checks.fail and yields null if that
            // returns. Kinds 6, 13, 14, 19, 20, 24 and 25 use the same rule.
            case 2: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                int length = bytes.length;
                if (length == 1) {
                    if ((bytes[0] & 255) == 1) {
                        flag = true;
                    }
                } else {
                    Checks.fail("Failed requirement.");
                    return null;
                }
                return Boolean.valueOf(flag);
            }
            // Acknowledgement kinds 3, 4, 8, 9, 15, 16, 17, 21, 22 and 26 only require a non-null
            // array; its content is ignored.
            case 3:
                ((byte[]) obj).getClass();
                return Unit.INSTANCE;
            case 4:
                ((byte[]) obj).getClass();
                return Unit.INSTANCE;
            case 5: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                ProtocolReader reader = new ProtocolReader(bytes);
                String text = reader.readString();
                // The string must use up the whole reply; leftover bytes fail the decode.
                if (!reader.isExhausted()) {
                    Checks.fail("trailing bytes");
                    text = null;
                }
                return text;
            }
            case 6: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                int length = bytes.length;
                if (length == 1) {
                    if ((bytes[0] & 255) == 1) {
                        flag = true;
                    }
                } else {
                    Checks.fail("Failed requirement.");
                    return null;
                }
                return Boolean.valueOf(flag);
            }
            case 7: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                // Unlike kind 2, a wrong length gives false instead of a failure: true needs
                // exactly the single byte 1. Kind 10 behaves the same.
                if (bytes.length != 1 || bytes[0] != 1) {
                    matches = false;
                }
                return Boolean.valueOf(matches);
            }
            case 8:
                ((byte[]) obj).getClass();
                return Unit.INSTANCE;
            case 9:
                ((byte[]) obj).getClass();
                return Unit.INSTANCE;
            case 10: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                if (bytes.length != 1 || bytes[0] != 1) {
                    matches = false;
                }
                return Boolean.valueOf(matches);
            }
            case 11: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                // ByteBuffer reads big-endian by default.
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                if (buffer.remaining() < 4) {
                    Checks.fail("short read");
                    return null;
                }
                // The mask and cast keep the raw 32 bits, so 00 00 01 00 gives 256 and FF FF FF FF
                // gives -1.
                int value = (int) (((long) buffer.getInt()) & 4294967295L);
                // Exactly four bytes are accepted; five or more fail as trailing bytes.
                if (buffer.hasRemaining()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                return Integer.valueOf(value);
            }
            case 12: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                // Returns the same array instance, so later changes by the caller show through.
                return bytes;
            }
            case 13: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                int length = bytes.length;
                if (length == 1) {
                    if ((bytes[0] & 255) == 1) {
                        flag = true;
                    }
                } else {
                    Checks.fail("Failed requirement.");
                    return null;
                }
                return Boolean.valueOf(flag);
            }
            case 14: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                int length = bytes.length;
                if (length == 1) {
                    if ((bytes[0] & 255) == 1) {
                        flag = true;
                    }
                } else {
                    Checks.fail("Failed requirement.");
                    return null;
                }
                return Boolean.valueOf(flag);
            }
            case 15:
                ((byte[]) obj).getClass();
                return Unit.INSTANCE;
            case 16:
                ((byte[]) obj).getClass();
                return Unit.INSTANCE;
            case 17:
                ((byte[]) obj).getClass();
                return Unit.INSTANCE;
            case 18: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                ProtocolReader reader = new ProtocolReader(bytes);
                // The layout is a tag byte, a long and a count byte, all read by ProtocolReader;
                // the whole reply must be consumed before the tag is judged.
                int tag = reader.readUnsignedByte();
                long value = reader.readLong();
                int count = reader.readUnsignedByte();
                if (!reader.isExhausted()) {
                    Checks.fail("trailing bytes");
                    return null;
                } else if (tag == 0) {
                    return null;
                } else {
                    if (tag == 1) {
                        return new EraseOwedState(Long.valueOf(value), count);
                    }
                    return new EraseOwedState(null, count);
                }
            }
            case 19: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                int length = bytes.length;
                if (length == 1) {
                    if ((bytes[0] & 255) == 1) {
                        flag = true;
                    }
                } else {
                    Checks.fail("Failed requirement.");
                    return null;
                }
                return Boolean.valueOf(flag);
            }
            case 20: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                int length = bytes.length;
                if (length == 1) {
                    if ((bytes[0] & 255) == 1) {
                        flag = true;
                    }
                } else {
                    Checks.fail("Failed requirement.");
                    return null;
                }
                return Boolean.valueOf(flag);
            }
            case 21:
                ((byte[]) obj).getClass();
                return Unit.INSTANCE;
            case 22:
                ((byte[]) obj).getClass();
                return Unit.INSTANCE;
            case 23: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                // The layout is one flag byte, then an 8-byte big-endian long, with nothing after.
                // For example, 01 followed by 00 00 00 00 00 00 00 2A gives EraseBegin(42, true);
                // a flag of 2 or a tenth byte fails.
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                if (buffer.remaining() < 1) {
                    Checks.fail("short read");
                    return null;
                }
                int flagByte = buffer.get() & 255;
                if (buffer.remaining() < 8) {
                    Checks.fail("short read");
                    return null;
                }
                long value = buffer.getLong();
                if (buffer.hasRemaining() || flagByte > 1) {
                    Checks.fail("trailing bytes or a flag that is no yes or no");
                    return null;
                }
                if (flagByte != 1) {
                    matches = false;
                }
                return new EraseBegin(value, matches);
            }
            case 24: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                int length = bytes.length;
                if (length == 1) {
                    if ((bytes[0] & 255) == 1) {
                        flag = true;
                    }
                } else {
                    Checks.fail("Failed requirement.");
                    return null;
                }
                return Boolean.valueOf(flag);
            }
            case 25: {
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                int length = bytes.length;
                if (length == 1) {
                    if ((bytes[0] & 255) == 1) {
                        flag = true;
                    }
                } else {
                    Checks.fail("Failed requirement.");
                    return null;
                }
                return Boolean.valueOf(flag);
            }
            case 26:
                ((byte[]) obj).getClass();
                return Unit.INSTANCE;
            case 27: {
                String name = (String) obj;
                name.getClass();
                // The leading slash makes the path absolute on the classpath; getResourceAsStream
                // returns null when no such resource exists.
                return WordLists.class.getResourceAsStream("/app/ghostline/chat/pw/".concat(name));
            }
            case 28: {
                Runnable runnable = (Runnable) obj;
                runnable.getClass();
                Thread thread = new Thread(runnable, "ghost-puller");
                // As a daemon, the thread does not keep the process alive.
                thread.setDaemon(true);
                thread.start();
                return Unit.INSTANCE;
            }
            default: {
                String path = (String) obj;
                path.getClass();
                if (!Boolean.TRUE.booleanValue()) {
                    return Unit.INSTANCE;
                }
                // Free space defaults to 0 when StatFs throws or reports a negative count, so a
                // bad path still sends a value.
                long freeBytes = 0;
                try {
                    long availableBytes = new StatFs(path).getAvailableBytes();
                    if (availableBytes >= 0) {
                        freeBytes = availableBytes;
                    }
                } catch (Throwable ignored) {
                }
                // Free space as big-endian bytes, framed with a little-endian length prefix.
                byte[] encoded = new byte[8];
                // Writes the most significant byte first: i = 0 shifts by 56 and i = 7 by 0.
                for (int i = 0; i < 8; i++) {
                    encoded[i] = (byte) (freeBytes >>> ((7 - i) * 8));
                }
                try {
                    byte[] framed = new byte[encoded.length + 4];
                    int i = 0;
                    int offset = 0;
                    // Writes the length 8 low byte first, giving 08 00 00 00; with 1024 free bytes
                    // the frame is 08 00 00 00 00 00 00 00 00 00 04 00.
                    while (i < 4) {
                        framed[offset] = (byte) (encoded.length >> (i * 8));
                        i++;
                        offset++;
                    }
                    System.arraycopy(encoded, 0, framed, offset, encoded.length);
                    try {
                        NativeBridge.nativeUnlock(10, framed, ElapsedClock.INSTANCE);
                    } finally {
                        // Wipe the buffer handed to the native side.
                        Arrays.fill(framed, 0, framed.length, (byte) 0);
                    }
                } catch (Throwable ignored) {
                }
                // Every failure, from StatFs to the native call, is swallowed, and Unit.INSTANCE is
                // returned.
                return Unit.INSTANCE;
            }
        }
    }
}
