/*
 * Serialises chat operations into big-endian byte requests and sends each one, with a numeric
 * operation code, through invoke. Most public operations build a payload with DataOutputStream,
 * call invoke, and get back either an ErrorResult holding a status code or an Ok wrapping what the
 * supplied decoder made of the reply payload. Strings are sent as a 4-byte length plus their UTF-8
 * bytes, and hex strings are decoded to raw bytes. After success, moveItem, fetchSession and poll
 * push a count to the volatile listener, and poll also records waitSeconds, which getVersion
 * reads. openBlock takes another path: it reads a fixed 37-byte record from blockSource instead of
 * going through invoke.
 */
package app.core;

import app.ghostline.chat.NativeBridge;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import kotlin.collections.ArraysKt;
import kotlin.text.CharsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.core.ref.IntRef;

/** Chat requests passed to the native library through {@link NativeBridge}. */
public final class ChatClient implements ProtocolApi {
    /**
     * Adapter bound to NativeBridge.INSTANCE and its nativeChat method, whose JVM descriptor
     * (I[B)[B takes an int and a byte array and returns a byte array.
     */
    public final Function2 nativeChat;
    /**
     * Source of the raw records that openBlock parses; invoke does not use it.
     */
    public final Checks blockSource;

    public ChatClient() {
        this.nativeChat = new NativeCallAdapter(2, NativeBridge.INSTANCE,
                NativeBridge.class,
                "nativeChat", "nativeChat(I[B)[B", 9);
        this.blockSource = new Checks(9);
    }

    /**
     * Written by poll after every call, holding the polled value on success and 0 on failure, and
     * returned by getVersion. It is volatile so that a reader on another thread sees the latest
     * write.
     */
    public volatile int waitSeconds;

    /**
     * Optional callback told how many new items arrived. Each user reads it once into a local, so
     * a concurrent reset to null between the check and the call cannot cause a
     * NullPointerException.
     */
    public volatile Dispatcher2 listener;

    /**
     * Runs one request and maps every failure to a Result: a missing native library, a null reply
     * or a reply shorter than the 4-byte status word all give ErrorResult(-5). The status is read
     * big-endian, so a reply starting 00 00 00 07 gives ErrorResult(7), while 00 00 00 00 followed
     * by a payload gives Ok with the decoded value.
     */
    public ViewUtils invoke(final int index, final byte[] data,
            final Function1 decoder) {
        final byte[] resp;
        try {
            ThreadLocal<?> trace = KeyedStats.threadState;
            // The call runs as a DispatchTask inside ChatUiHelpers.traceSection, keyed by the
            // operation code, and its result is cast to a byte array.
            DispatchTask2 task = new DispatchTask2(this, index, data, 2);
            resp = (byte[]) ChatUiHelpers.traceSection(index, task);
        } catch (UnsatisfiedLinkError e) {
            return new ErrorResult(-5);
        }
        if (resp == null) {
            return new ErrorResult(-5);
        }
        if (resp.length < 4) {
            return new ErrorResult(-5);
        }
        ByteBuffer buff = ByteBuffer.wrap(resp);
        if (buff.remaining() < 4) {
            Checks.fail("short read");
            return null;
        }
        // The reply starts with a status word; the payload follows it.
        final int status = buff.getInt();
        if (status != 0) return new ErrorResult(status);
        try {
            // ArraysKt.copyOfRange receives the reply with the bounds 4 and resp.length, so the status word is
            // left out. An IllegalArgumentException from it or from decoder.b becomes
            // ErrorResult(-5) instead of propagating.
            byte[] bytes = ArraysKt.copyOfRange(resp, 4, resp.length);
            return new SuccessResult(decoder.invoke(bytes));
        } catch (IllegalArgumentException e) {
            return new ErrorResult(-5);
        }
    }

    @Override
    public ViewUtils begin() {
        // Operations without arguments send an empty payload. The RequestDispatcher names the
        // PageDecoder method and its JVM descriptor that turn the reply payload into the result,
        // here a CodeOffer.
        return invoke(17, new byte[0],
                new RequestDispatcher(1, PageDecoder.INSTANCE,
                        PageDecoder.class, "codeOffer",
                        "codeOffer([B)Lapp/ghostline/chat/CodeOffer;", 12));
    }

    @Override
    public ViewUtils getChunk(final int version, final String argsStr) {
        // Uses the same layout as getEntry but without a position: length-prefixed UTF-8 argsStr,
        // a 2-byte count, a zero 8-byte cursor time and a zero 16-byte page id. It goes out under
        // operation 133 and is decoded as a MsgPage.
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos)) {
            byte[] data = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8,
                    argsStr, StandardCharsets.UTF_8);
            dos.writeInt(data.length);
            dos.write(data);
            // Only the low 16 bits of version are sent, high byte first: 300 becomes 0x01 0x2C,
            // and values above 65535 lose their upper bits.
            dos.writeByte(version >> 8);
            dos.writeByte(version & 0xFF);
            dos.writeLong(0);
            byte[] page = new byte[16];
            dos.write(page);
            byte[] byteArray = baos.toByteArray();
            return invoke(133, byteArray,
                    new RequestDispatcher(1, PageDecoder.INSTANCE,
                            PageDecoder.class, "messagesPage",
                            "messagesPage([B)Lapp/ghostline/chat/MsgPage;", 17));
        } catch (IOException e2) {
            // The checked IOException declared by the stream calls is rethrown unchecked, so this
            // method needs no throws clause.
            throw sneakyThrow(e2);
        }
    }

    @Override
    public ViewUtils waiting() {
        return invoke(13, new byte[0],
                new RequestDispatcher(1, PageDecoder.INSTANCE,
                        PageDecoder.class, "waiting",
                        "waiting([B)Ljava/util/List;", 21));
    }

    @Override
    public ViewUtils moveItem(final String src, final String dst) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos)) {
            // The source is encoded with HashAndLayoutHelpers.encodeString and the destination
            // with String.getBytes; each is preceded by a 4-byte length.
            byte[] data = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, src, StandardCharsets.UTF_8);
            dos.writeInt(data.length);
            dos.write(data);
            byte[] d2 = dst.getBytes(StandardCharsets.UTF_8);
            dos.writeInt(d2.length);
            dos.write(d2);
            byte[] byteArray = baos.toByteArray();
            // A successful move notifies the listener with a count of 1; a failed one notifies
            // nobody.
            final ViewUtils result = invoke(3, byteArray, new ActionDispatcher(27));
            if (result instanceof SuccessResult) {
                final Dispatcher2 l = this.listener;
                if (l != null) l.dispatch(1);
            }
            return result;
        } catch (IOException e2) {
            throw sneakyThrow(e2);
        }
    }

    @Override
    public int getVersion() {
        return waitSeconds;
    }

    @Override
    public ViewUtils removeItem(final String d) {
        byte[] bytes = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, d, StandardCharsets.UTF_8);
        // Single-string operations send the encoded bytes with no length prefix, because the
        // string is the whole payload.
        return invoke(8, bytes, new ActionDispatcher(26));
    }

    @Override
    public ViewUtils search(String query) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos)) {
            byte[] data = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, query, StandardCharsets.UTF_8);
            dos.writeInt(data.length);
            dos.write(data);
            byte[] byteArray = baos.toByteArray();
            return invoke(18, byteArray, new ActionDispatcher(23));
        } catch (IOException e2) {
            throw sneakyThrow(e2);
        }
    }

    @Override
    public ViewUtils getEntry(final String id, final int max,
            final Message downloadTarget) {
        // Both fields are read before the stream opens, so a null downloadTarget throws
        // NullPointerException before any argument check.
        final long cursorTime = downloadTarget.timestampMs;
        final String pageId = downloadTarget.id;
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos)) {
            // max must lie in 1..400. Any other value goes to Checks.fail, and null is returned
            // only if that call returns normally.
            if (1 <= max && max < 401) {
                byte[] page;
                if (pageId == null) {
                    page = new byte[16];
                } else {
                    // The page id is a hex string of 16 bytes.
                    if (pageId.length() % 2 != 0) {
                        Checks.fail("Failed requirement.");
                        return null;
                    }
                    // Each pair of hex digits becomes one byte, so "ff" gives (byte) 255, which is
                    // -1. A pair that is not hex makes Integer.parseInt throw
                    // NumberFormatException, which is not caught here. Only a 32-character id
                    // yields the 16 bytes required below.
                    page = new byte[pageId.length() / 2];
                    for (int i = 0; i < page.length; i++) {
                        String substring2 = pageId.substring(i * 2, i * 2 + 2);
                        CharsKt.checkRadix(16);
                        page[i] = (byte) Integer.parseInt(substring2, 16);
                    }
                    if (page.length != 16) {
                        Checks.fail("page id");
                        return null;
                    }
                }
                byte[] data = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, id, StandardCharsets.UTF_8);
                dos.writeInt(data.length);
                dos.write(data);
                // max fits in two bytes, so 400 is sent as 0x01 0x90.
                dos.writeByte(max >> 8);
                dos.writeByte(max & 0xFF);
                dos.writeLong(cursorTime);
                dos.write(page);
                byte[] byteArray = baos.toByteArray();
                return invoke(133, byteArray,
                        new RequestDispatcher(1, PageDecoder.INSTANCE,
                                PageDecoder.class, "messagesPage",
                                "messagesPage([B)Lapp/ghostline/chat/MsgPage;", 18));
            }
            Checks.fail("page limit");
            return null;
        } catch (IOException e2) {
            throw sneakyThrow(e2);
        }
    }

    @Override
    public ViewUtils seekTo(final long j) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos)) {
            // The position is sent as 8 bytes, most significant first, under operation 11.
            dos.writeLong(j);
            byte[] byteArray = baos.toByteArray();
            return invoke(11, byteArray, new ByteDecoder(1));
        } catch (IOException e2) {
            throw sneakyThrow(e2);
        }
    }

    @Override
    public ViewUtils deleteItem(final String loc) {
        byte[] bytes = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, loc, StandardCharsets.UTF_8);
        return invoke(22, bytes, new ActionDispatcher(29));
    }

    @Override
    public ViewUtils setEnabled(final boolean en) {
        byte[] byteArray = new byte[1];
        // The flag travels as a single byte: 1 for true, 0 for false.
        byteArray[0] = (byte) (en ? 1 : 0);
        return invoke(15, byteArray,
                new RequestDispatcher(1, PageDecoder.INSTANCE,
                        PageDecoder.class, "shortInvite",
                        "shortInvite([B)Lapp/ghostline/chat/ShortInvite;", 15));
    }

    @Override
    public SyncProgress openBlock(final int argActionLabel,
            final int priority) {
        try {
            // Returns null if the reply has the wrong length, if the flags byte is above 1, or if
            // any Throwable is raised by the call or the parsing.
            byte[] bytes = (byte[]) blockSource.invoke(argActionLabel, priority);
            // 37 bytes is exactly a 4-byte action label, a 1-byte flags value and eight 4-byte
            // unsigned integers (4 + 1 + 32).
            if (bytes != null && bytes.length == 37) {
                final ProtocolReader buff = new ProtocolReader(bytes);
                final int actionLabel = buff.readInt();
                final int flags = buff.readUnsignedByte();
                // A flags value of 0 or 1 becomes false or true; a higher value rejects the whole
                // record.
                if (flags <= 1) {
                    final SyncProgress q = new SyncProgress(actionLabel,
                            flags == 1, buff.readUnsignedInt(),
                            buff.readUnsignedInt(), buff.readUnsignedInt(),
                            buff.readUnsignedInt(), buff.readUnsignedInt(),
                            buff.readUnsignedInt(), buff.readUnsignedInt(),
                            buff.readUnsignedInt());
                    return q;
                }
                return null;
            }
            return null;
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public ViewUtils copyItem(final String src, final String dst) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos)) {
            byte[] data = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, src, StandardCharsets.UTF_8);
            dos.writeInt(data.length);
            dos.write(data);
            // Uses the same layout as moveItem, but the reply is decoded to an int by
            // PageDecoder's byte method and the listener is not notified.
            byte[] d2 = dst.getBytes(StandardCharsets.UTF_8);
            dos.writeInt(d2.length);
            dos.write(d2);
            byte[] byteArray = baos.toByteArray();
            return invoke(14, byteArray,
                    new RequestDispatcher(1, PageDecoder.INSTANCE,
                            PageDecoder.class, "byte", "byte([B)I", 20));
        } catch (IOException e2) {
            throw sneakyThrow(e2);
        }
    }

    @Override
    public ViewUtils upload(final String path) {
        byte[] bytes = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, path, StandardCharsets.UTF_8);
        return invoke(24, bytes, new ActionDispatcher(20));
    }

    @Override
    public ViewUtils lookup(final String m) {
        byte[] bytes = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, m, StandardCharsets.UTF_8);
        return invoke(25, bytes, new ActionDispatcher(19));
    }

    @Override
    public ViewUtils refreshAll() {
        return invoke(10, new byte[0],
                new RequestDispatcher(1, PageDecoder.INSTANCE,
                        PageDecoder.class, "requests",
                        "requests([B)Ljava/util/List;", 19));
    }

    @Override
    public ViewUtils download(final String loc) {
        byte[] bytes = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, loc, StandardCharsets.UTF_8);
        return invoke(23, bytes, new ActionDispatcher(25));
    }

    @Override
    public ViewUtils writeFile(final String d, final String data)
            throws IOException {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos)) {
            byte[] utfData = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, d, StandardCharsets.UTF_8);
            dos.writeInt(utfData.length);
            dos.write(utfData);
            // The hex data is decoded like getEntry's page id but has no fixed length, and it is
            // appended raw after the length-prefixed d; an odd length goes to Checks.fail.
            // IOException is not caught here and propagates through the declared throws clause.
            if (data.length() % 2 != 0) {
                Checks.fail("Failed requirement.");
                return null;
            }
            byte[] page = new byte[data.length() / 2];
            for (int i = 0; i < page.length; i++) {
                String substring2 = data.substring(i * 2, i * 2 + 2);
                CharsKt.checkRadix(16);
                page[i] = (byte) Integer.parseInt(substring2, 16);
            }
            dos.write(page);
            byte[] byteArray = baos.toByteArray();
            return invoke(9, byteArray, new ByteDecoder(0));
        }
    }

    @Override
    public ViewUtils authorize(final String d, final String name) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos)) {
            byte[] utfName = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, d, StandardCharsets.UTF_8);
            dos.writeInt(utfName.length);
            dos.write(utfName);
            // Uses the same hex decoding as writeFile, and the decoded bytes follow the
            // length-prefixed d with no length of their own.
            if (name.length() % 2 != 0) {
                Checks.fail("Failed requirement.");
                return null;
            }
            byte[] data = new byte[name.length() / 2];
            for (int i = 0; i < data.length; i++) {
                String substring2 = name.substring(i * 2, i * 2 + 2);
                CharsKt.checkRadix(16);
                data[i] = (byte) Integer.parseInt(substring2, 16);
            }
            dos.write(data);
            byte[] byteArray = baos.toByteArray();
            return invoke(90, byteArray, new ActionDispatcher(17));
        } catch (IOException e2) {
            throw sneakyThrow(e2);
        }
    }

    @Override
    public ViewUtils openStream(final String bytes) {
        byte[] bytes2 = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, bytes, StandardCharsets.UTF_8);
        return invoke(7, bytes2, new ActionDispatcher(28));
    }

    @Override
    public ViewUtils poll() {
        // pollSeconds is handed to the Dispatcher, and its field a is read back after the call.
        final IntRef pollSeconds = new IntRef();
        final ViewUtils result = invoke(4, new byte[0],
                new Dispatcher(pollSeconds, 21));
        final boolean ok = result instanceof SuccessResult;
        // A failed poll resets waitSeconds to 0, so getVersion reports 0 until the next successful
        // poll.
        this.waitSeconds = ok ? pollSeconds.value : 0;
        if (ok) {
            // On success the value is cast to SyncResult. The listener is told only when newTexts
            // is positive, and it receives that count.
            if (((Sample) ((SuccessResult) result).value).newTexts > 0) {
                final Dispatcher2 l = this.listener;
                if (l != null) l.dispatch(((Sample) ((SuccessResult) result).value).newTexts);
            }
        }
        return result;
    }

    @Override
    public ViewUtils waitFor(final long limit) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos)) {
            // The limit is sent as 8 big-endian bytes under operation 12.
            dos.writeLong(limit);
            byte[] byteArray = baos.toByteArray();
            return invoke(12, byteArray, new ActionDispatcher(24));
        } catch (IOException e2) {
            throw sneakyThrow(e2);
        }
    }

    @Override
    public ViewUtils fetchByName(final String name) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos)) {
            // A leading byte of 1 comes before the length-prefixed name.
            dos.writeByte(1);
            byte[] data = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, name, StandardCharsets.UTF_8);
            dos.writeInt(data.length);
            dos.write(data);
            byte[] byteArray = baos.toByteArray();
            return invoke(16, byteArray, new ActionDispatcher(22));
        } catch (IOException e2) {
            throw sneakyThrow(e2);
        }
    }

    @Override
    public ViewUtils codePoll() {
        return invoke(19, new byte[0],
                new RequestDispatcher(1, PageDecoder.INSTANCE,
                        PageDecoder.class, "codePoll",
                        "codePoll([B)Lapp/ghostline/chat/CodePoll;", 13));
    }

    @Override
    public ViewUtils fetchSession(final String signingFingerprint,
            final String senderKeyHash, final String text) {
        // The hex check runs first, so a malformed senderKeyHash returns ErrorResult(-121) without
        // any native call.
        if (!HexCodec2.isHex(senderKeyHash)) return new ErrorResult(-121);
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos)) {
            byte[] data = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, signingFingerprint, StandardCharsets.UTF_8);
            dos.writeInt(data.length);
            dos.write(data);
            // The decoded key hash is written raw, with no length prefix, between the
            // length-prefixed fingerprint and the length-prefixed text.
            dos.write(HexCodec2.decodeHex(senderKeyHash));
            byte[] d2 = text.getBytes(StandardCharsets.UTF_8);
            dos.writeInt(d2.length);
            dos.write(d2);
            byte[] byteArray = baos.toByteArray();
            final ViewUtils result = invoke(121, byteArray,
                    new ActionDispatcher(18));
            // As in moveItem, success notifies the listener with a count of 1.
            if (result instanceof SuccessResult) {
                final Dispatcher2 l = this.listener;
                if (l != null) l.dispatch(1);
            }
            return result;
        } catch (IOException e2) {
            throw sneakyThrow(e2);
        }
    }

    @Override
    public ViewUtils commit() {
        return invoke(1, new byte[0],
                new RequestDispatcher(1, PageDecoder.INSTANCE,
                        PageDecoder.class, "conversations",
                        "conversations([B)Ljava/util/List;", 14));
    }

    @Override
    public ViewUtils flush() {
        return invoke(20, new byte[0], new ActionDispatcher(21));
    }

    @Override
    public ViewUtils renameItem(final String name) {
        byte[] bytes = HashAndLayoutHelpers.encodeString(StandardCharsets.UTF_8, name, StandardCharsets.UTF_8);
        return invoke(2, bytes,
                new RequestDispatcher(1, PageDecoder.INSTANCE,
                        PageDecoder.class, "messages",
                        "messages([B)Ljava/util/List;", 16));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write throw sneakyThrow(e), which
        // the compiler accepts as ending the method; the method itself never returns.
        throw (T) thrown;
    }
}
