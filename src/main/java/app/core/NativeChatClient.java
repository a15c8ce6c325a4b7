/*
 * Turns chat operations into byte frames, passes each frame with a numeric command to a native
 * entry point, and turns the native reply back into a Result. Each public operation builds its
 * request, mostly with DataOutputStream, so integers are big-endian and strings are written as a
 * 4-byte length followed by the encoded bytes. It then calls invokeNative, invokeNativeWithWipe,
 * invokeLazy or dispatchNative. All four read the reply the same way: no reply or one shorter than
 * four bytes gives ErrorResponse(-5), a nonzero leading status gives ErrorResponse(status), and
 * status 0 hands the rest of the reply to the given decoder and wraps its value in SuccessResult.
 * The variant fixed in the constructor picks the number given to the NativeCallAdapter and the
 * branch each dispatcher switch takes.
 */
package app.core;

import app.ghostline.chat.NativeBridge;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import kotlin.collections.ArraysKt;
import kotlin.text.CharsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.core.functions.Supplier;

/**
 * Implements ListSource, SettingsSource and RemoteApi over a single native invoker. Both fields
 * are final and set only in the constructor, so an instance keeps the same routing for its whole
 * lifetime.
 */
public final class NativeChatClient implements ValueSupplier, SettingsSource, RemoteApi {
    /**
     * Adapter over NativeBridge.nativeChat, whose descriptor (I[B)[B takes an int command and a
     * request byte array and returns a byte array. Every path calls it through call(command,
     * request), except the CallGuard paths for variant 3 in invokeNative and variant 5 in
     * invokeNativeWithWipe.
     */
    public final Function2 invoker;

    /**
     * Picks the constructor branch and the branch in each dispatcher switch. Values with no case
     * of their own fall to the default branches.
     */
    public final int variant;

    public NativeChatClient(int variant) {
        this.variant = variant;
        // Variants 1 to 4 pass 10 to 13 as the adapter's last argument, and variants 5 to 11 pass
        // 15 to 21, so 14 is never used. Any other variant, including 0 and negative values,
        // passes 8. For example, variant 7 gives 17 and variant 12 gives 8.
        switch (variant) {
            case 1:
                this.invoker = new NativeCallAdapter(2, NativeBridge.INSTANCE, NativeBridge.class, "nativeChat", "nativeChat(I[B)[B", 10);
                break;
            case 2:
                this.invoker = new NativeCallAdapter(2, NativeBridge.INSTANCE, NativeBridge.class, "nativeChat", "nativeChat(I[B)[B", 11);
                break;
            case 3:
                this.invoker = new NativeCallAdapter(2, NativeBridge.INSTANCE, NativeBridge.class, "nativeChat", "nativeChat(I[B)[B", 12);
                break;
            case 4:
                this.invoker = new NativeCallAdapter(2, NativeBridge.INSTANCE, NativeBridge.class, "nativeChat", "nativeChat(I[B)[B", 13);
                break;
            case 5:
                this.invoker = new NativeCallAdapter(2, NativeBridge.INSTANCE, NativeBridge.class, "nativeChat", "nativeChat(I[B)[B", 15);
                break;
            case 6:
                this.invoker = new NativeCallAdapter(2, NativeBridge.INSTANCE, NativeBridge.class, "nativeChat", "nativeChat(I[B)[B", 16);
                break;
            case 7:
                this.invoker = new NativeCallAdapter(2, NativeBridge.INSTANCE, NativeBridge.class, "nativeChat", "nativeChat(I[B)[B", 17);
                break;
            case 8:
                this.invoker = new NativeCallAdapter(2, NativeBridge.INSTANCE, NativeBridge.class, "nativeChat", "nativeChat(I[B)[B", 18);
                break;
            case 9:
                this.invoker = new NativeCallAdapter(2, NativeBridge.INSTANCE, NativeBridge.class, "nativeChat", "nativeChat(I[B)[B", 19);
                break;
            case 10:
                this.invoker = new NativeCallAdapter(2, NativeBridge.INSTANCE, NativeBridge.class, "nativeChat", "nativeChat(I[B)[B", 20);
                break;
            case 11:
                this.invoker = new NativeCallAdapter(2, NativeBridge.INSTANCE, NativeBridge.class, "nativeChat", "nativeChat(I[B)[B", 21);
                break;
            default:
                this.invoker = new NativeCallAdapter(2, NativeBridge.INSTANCE, NativeBridge.class, "nativeChat", "nativeChat(I[B)[B", 8);
                break;
        }
    }

    @Override
    public ViewUtils addMember(String group, String handle) {
        // getClass() is used only as a null check. A null group or handle throws
        // NullPointerException before PacketCodec packs the pair into the frame sent as command
        // 36.
        group.getClass();
        handle.getClass();
        byte[] bytes = PacketCodec.encodeHexPayload(group, handle);
        return invokeNative(36, bytes, new ByteDecoder(19));
    }

    /**
     * Builds the request from bodyFactory inside the call, so an IllegalArgumentException while
     * building it becomes ErrorResponse(-5) and never reaches the caller. Variants 6 and 8 also
     * turn a RuntimeException from the native call into -5. The default branch absorbs only
     * UnsatisfiedLinkError, and it is the only branch that zeroes the reply buffers afterwards.
     */
    public ViewUtils dispatchNative(int command, Supplier bodyFactory, Function1 successDecoder) {
        switch (this.variant) {
            case 6:
                byte[] attempt = null;
                byte[] preflight;
                try {
                    preflight = (byte[]) bodyFactory.get();
                } catch (IllegalArgumentException e) {
                    return new ErrorResult(-5);
                }
                try {
                    // An UnsatisfiedLinkError or RuntimeException leaves attempt null. The null
                    // check below then maps it to ErrorResponse(-5) instead of letting it reach
                    // the caller.
                    attempt = (byte[]) invoker.invoke(command, preflight);
                } catch (UnsatisfiedLinkError | RuntimeException e) {
                }
                byte[] body = attempt;
                ViewUtils result = null;
                if(body == null){
                    result = new ErrorResult(-5);
                    return result;
                }
                // A reply must at least hold the 4-byte status. A 3-byte reply, for example, gives
                // ErrorResponse(-5) without being read.
                if(body.length < 4){
                    result = new ErrorResult(-5);
                    return result;
                }
                ByteBuffer bb = ByteBuffer.wrap(body);
                if(bb.remaining() < 4){
                    Checks.fail("short read");
                    return result;
                }
                // The status is read big-endian, ByteBuffer's default order, so bytes 00 00 00 07
                // give status 7 and ErrorResponse(7). A native status of -5 cannot be told apart
                // from the -5 produced locally.
                int status = bb.getInt();
                if(status != 0){
                    result = new ErrorResult(status);
                    return result;
                }
                try {
                    // The decoder gets the bytes after the 4-byte status. A 6-byte reply 00 00 00
                    // 00 41 42 hands it the two bytes 41 42. An IllegalArgumentException from
                    // decoding becomes ErrorResponse(-5) rather than propagating.
                    byte[] bodyCopy = ArraysKt.copyOfRange(body, 4, body.length);
                    Object decoded = successDecoder.invoke(bodyCopy);
                    result = new SuccessResult(decoded);
                    return result;
                } catch (IllegalArgumentException e) {
                    result = new ErrorResult(-5);
                    return result;
                }

            // Variant 8 runs exactly the same steps as variant 6, with both RuntimeException and
            // UnsatisfiedLinkError absorbed.
            case 8:
                byte[] attempt2 = null;
                byte[] request2;
                try {
                    request2 = (byte[]) bodyFactory.get();
                } catch (IllegalArgumentException e) {
                    return new ErrorResult(-5);
                }
                try {
                    attempt2 = (byte[]) invoker.invoke(command, request2);
                } catch (UnsatisfiedLinkError | RuntimeException e) {
                }
                byte[] body2 = attempt2;
                ViewUtils result2 = null;
                if(body2 == null){
                    result2 = new ErrorResult(-5);
                    return result2;
                }
                if(body2.length < 4){
                    result2 = new ErrorResult(-5);
                    return result2;
                }
                ByteBuffer bb2 = ByteBuffer.wrap(body2);
                if(bb2.remaining() < 4){
                    Checks.fail("short read");
                    return result2;
                }
                int status2 = bb2.getInt();
                if(status2 != 0){
                    result2 = new ErrorResult(status2);
                    return result2;
                }
                try {
                    byte[] bodyCopy2 = ArraysKt.copyOfRange(body2, 4, body2.length);
                    Object decoded2 = successDecoder.invoke(bodyCopy2);
                    result2 = new SuccessResult(decoded2);
                    return result2;
                } catch (IllegalArgumentException e) {
                    result2 = new ErrorResult(-5);
                    return result2;
                }
            // Every variant other than 6 and 8 takes this branch. It is the one that clears the
            // reply and the decoded slice before returning.
            default:
                byte[] requestBytes;
                byte[] responseBytes = null;
                try {
                    requestBytes = (byte[]) bodyFactory.get();
                } catch (IllegalArgumentException e) {
                    return new ErrorResult(-5);
                }
                try {
                    // Only UnsatisfiedLinkError is absorbed here, and any other exception from the
                    // native call propagates. The zeroing try starts after this call, so nothing
                    // is wiped on that path, because no reply exists yet.
                    responseBytes = (byte[]) invoker.invoke(command, requestBytes);
                } catch (UnsatisfiedLinkError e) {
                }
                byte[] source = responseBytes;
                byte[] contentBuffer = null;
                ViewUtils result3 = null;
                // The reply and its payload copy are cleared on every way out.
                try {
                    // Null and short replies are handled inside the try, so the finally block
                    // still zeroes a short reply before -5 is returned.
                    if(source == null || source.length < 4){
                        result3 = new ErrorResult(-5);
                        return result3;
                    }
                    ByteBuffer header = ByteBuffer.wrap(source);
                    if(header.remaining() < 4){
                        throw new IllegalArgumentException("short read");
                    }
                    int errorCode = header.getInt();
                    if(errorCode != 0){
                        result3 = new ErrorResult(errorCode);
                        return result3;
                    }
                    // contentBuffer is assigned before decoding so the finally block can zero it.
                    // A decoder must therefore copy any bytes it wants to keep, because the array
                    // it was given is filled with zeros as soon as this method returns.
                    contentBuffer = ArraysKt.copyOfRange(source, 4, source.length);
                    try {
                        Object payload = successDecoder.invoke(contentBuffer);
                        result3 = new SuccessResult(payload);
                        return result3;
                    } catch (IllegalArgumentException e) {
                        result3 = new ErrorResult(-5);
                        return result3;
                    }
                }finally {
                    // Runs on every return from the try, including error statuses and decode
                    // failures. The request bytes built by bodyFactory are not cleared here.
                    if(source != null){
                        Arrays.fill(source, 0, source.length, (byte)0);
                    }
                    if(contentBuffer != null){
                        Arrays.fill(contentBuffer, 0, contentBuffer.length, (byte)0);
                    }
                }
        }
    }

    // Native replies start with a 4-byte status code; 0 means the rest is the payload.
    public ViewUtils invokeNative(int command, byte[] requestBytes, Function1 successDecoder) {
        // Variants 0, 1, 2, 4, 7 and the default all call the invoker directly and differ only in
        // local names. Variant 3 alone routes the call through CallGuard. Unlike
        // invokeNativeWithWipe, this method zeroes no buffer, so request and reply arrays keep
        // their contents.
        switch (this.variant) {
            case 0:
                byte[] attempt5 = null;
                try {
                    // An UnsatisfiedLinkError, such as one thrown when the native method cannot be
                    // linked, leaves the reply null and ends as ErrorResponse(-5). Other
                    // exceptions from the invoker reach the caller.
                    attempt5 = (byte[]) invoker.invoke(command, requestBytes);
                } catch (UnsatisfiedLinkError e) {
                }
                byte[] response5 = attempt5;
                ViewUtils result5 = null;
                // The checks run in a fixed order: null reply, then length below 4, then nonzero
                // status, then decoding. Only a reply that passes all of them can produce
                // SuccessResult.
                if(response5 == null){
                    result5 = new ErrorResult(-5);
                }else if(response5.length < 4){
                    result5 = new ErrorResult(-5);
                }else{
                    ByteBuffer bb5 = ByteBuffer.wrap(response5);
                    if(bb5.remaining() < 4){
                        Checks.fail("short read");
                    }else{
                        int status5 = bb5.getInt();
                        if(status5 != 0){
                            result5 = new ErrorResult(status5);
                        }else{
                            try {
                                // For the reply 00 00 00 00 01 the status is 0 and the decoder
                                // receives the single byte 01. If the decoder throws
                                // IllegalArgumentException the result is ErrorResponse(-5).
                                Object decoded5 = successDecoder.invoke(ArraysKt.copyOfRange(response5, 4, response5.length));
                                result5 = new SuccessResult(decoded5);
                            } catch (IllegalArgumentException e) {
                                result5 = new ErrorResult(-5);
                            }
                        }
                    }
                }
                return result5;
            case 1:
                byte[] attempt6 = null;
                try {
                    attempt6 = (byte[]) invoker.invoke(command, requestBytes);
                } catch (UnsatisfiedLinkError e) {
                }
                byte[] response6 = attempt6;
                ViewUtils result6 = null;
                if(response6 == null){
                    result6 = new ErrorResult(-5);
                }else if(response6.length < 4){
                    result6 = new ErrorResult(-5);
                }else{
                    ByteBuffer bb6 = ByteBuffer.wrap(response6);
                    if(bb6.remaining() < 4){
                        Checks.fail("short read");
                    }else{
                        int status6 = bb6.getInt();
                        if(status6 != 0){
                            result6 = new ErrorResult(status6);
                        }else{
                            try {
                                Object decoded6 = successDecoder.invoke(ArraysKt.copyOfRange(response6, 4, response6.length));
                                result6 = new SuccessResult(decoded6);
                            } catch (IllegalArgumentException e) {
                                result6 = new ErrorResult(-5);
                            }
                        }
                    }
                }
                return result6;
            case 2:
                byte[] attempt3 = null;
                try {
                    attempt3 = (byte[]) invoker.invoke(command, requestBytes);
                } catch (UnsatisfiedLinkError e) {
                }
                byte[] response7 = attempt3;
                ViewUtils result7 = null;
                if(response7 == null){
                    result7 = new ErrorResult(-5);
                }else if(response7.length < 4){
                    result7 = new ErrorResult(-5);
                }else{
                    ByteBuffer bb7 = ByteBuffer.wrap(response7);
                    if(bb7.remaining() < 4){
                        Checks.fail("short read");
                    }else{
                        int status7 = bb7.getInt();
                        if(status7 != 0){
                            result7 = new ErrorResult(status7);
                        }else{
                            try {
                                Object decoded7 = successDecoder.invoke(ArraysKt.copyOfRange(response7, 4, response7.length));
                                result7 = new SuccessResult(decoded7);
                            } catch (IllegalArgumentException e) {
                                result7 = new ErrorResult(-5);
                            }
                        }
                    }
                }
                return result7;
            case 3:
                byte[] attempt4 = null;
                try {
                    ThreadLocal state = KeyedStats.threadState;
                    // The call is routed through CallGuard.run, keyed by the command. It carries a
                    // DispatchTask2 holding this instance, the command, the request and the
                    // constant 3. The reply is then checked exactly as in the other branches.
                    attempt4 = (byte[]) ChatUiHelpers.traceSection(command, new DispatchTask2(this, command, requestBytes, 3));
                } catch (UnsatisfiedLinkError e) {
                }
                byte[] response4 = attempt4;
                ViewUtils result4 = null;
                if(response4 == null){
                    result4 = new ErrorResult(-5);
                }else if(response4.length < 4){
                    result4 = new ErrorResult(-5);
                }else{
                    ByteBuffer bb4 = ByteBuffer.wrap(response4);
                    if(bb4.remaining() < 4){
                        Checks.fail("short read");
                    }else{
                        int status4 = bb4.getInt();
                        if(status4 != 0){
                            result4 = new ErrorResult(status4);
                        }else{
                            try {
                                Object decoded4 = successDecoder.invoke(ArraysKt.copyOfRange(response4, 4, response4.length));
                                result4 = new SuccessResult(decoded4);
                            } catch (IllegalArgumentException e) {
                                result4 = new ErrorResult(-5);
                            }
                        }
                    }
                }
                return result4;
            case 4:
                byte[] attempt2 = null;
                try {
                    attempt2 = (byte[]) invoker.invoke(command, requestBytes);
                } catch (UnsatisfiedLinkError e) {
                }
                byte[] response3 = attempt2;
                ViewUtils result3 = null;
                if(response3 == null){
                    result3 = new ErrorResult(-5);
                }else if(response3.length < 4){
                    result3 = new ErrorResult(-5);
                }else{
                    ByteBuffer bb3 = ByteBuffer.wrap(response3);
                    if(bb3.remaining() < 4){
                        Checks.fail("short read");
                    }else{
                        int status3 = bb3.getInt();
                        if(status3 != 0){
                            result3 = new ErrorResult(status3);
                        }else{
                            try {
                                Object decoded3 = successDecoder.invoke(ArraysKt.copyOfRange(response3, 4, response3.length));
                                result3 = new SuccessResult(decoded3);
                            } catch (IllegalArgumentException e) {
                                result3 = new ErrorResult(-5);
                            }
                        }
                    }
                }
                return result3;
            case 7:
                byte[] attempt = null;
                try {
                    attempt = (byte[]) invoker.invoke(command, requestBytes);
                } catch (UnsatisfiedLinkError e) {
                }
                byte[] response = attempt;
                ViewUtils result = null;
                if(response == null){
                    result = new ErrorResult(-5);
                }else if(response.length < 4){
                    result = new ErrorResult(-5);
                }else{
                    ByteBuffer bb = ByteBuffer.wrap(response);
                    if(bb.remaining() < 4){
                        Checks.fail("short read");
                    }else{
                        int status = bb.getInt();
                        if(status != 0){
                            result = new ErrorResult(status);
                        }else{
                            try {
                                Object decoded = successDecoder.invoke(ArraysKt.copyOfRange(response, 4, response.length));
                                result = new SuccessResult(decoded);
                            } catch (IllegalArgumentException e) {
                                result = new ErrorResult(-5);
                            }
                        }
                    }
                }
                return result;
            // Variants 5, 6 and 8 to 11, and any unlisted value, land here and behave exactly like
            // variant 0.
            default:
                byte[] attempt5x = null;
                try {
                    attempt5x = (byte[]) invoker.invoke(command, requestBytes);
                } catch (UnsatisfiedLinkError e) {
                }
                byte[] response8x = attempt5x;
                ViewUtils result8x = null;
                if(response8x == null){
                    result8x = new ErrorResult(-5);
                }else if(response8x.length < 4){
                    result8x = new ErrorResult(-5);
                }else{
                    ByteBuffer bb8x = ByteBuffer.wrap(response8x);
                    if(bb8x.remaining() < 4){
                        Checks.fail("short read");
                    }else{
                        int status8x = bb8x.getInt();
                        if(status8x != 0){
                            result8x = new ErrorResult(status8x);
                        }else{
                            try {
                                Object decoded8x = successDecoder.invoke(ArraysKt.copyOfRange(response8x, 4, response8x.length));
                                result8x = new SuccessResult(decoded8x);
                            } catch (IllegalArgumentException e) {
                                result8x = new ErrorResult(-5);
                            }
                        }
                    }
                }
                return result8x;
        }
    }

    // Clears the reply buffers, and the request too when wipeRequest is set, once the call is done.
    public ViewUtils invokeNativeWithWipe(int command, byte[] requestBytes, boolean wipeRequest, Function1 successDecoder) {
        // Both branches zero the raw reply in a finally block, and when wipeRequest is true they
        // also zero the caller's requestBytes. That array is then all zeros even when the call
        // failed or decoding threw, so callers passing true must not reuse it.
        switch (this.variant) {
            case 5:
                byte[] responseRaw = null;
                ViewUtils result = null;
                try {
                    try {
                        ThreadLocal state = KeyedStats.threadState;
                        // Variant 5 runs the call through CallGuard.run with a DispatchTask2 given
                        // the constant 4, instead of calling the invoker directly. An
                        // UnsatisfiedLinkError leaves responseRaw null.
                        responseRaw = (byte[]) ChatUiHelpers.traceSection(command, new DispatchTask2(this, command, requestBytes, 4));
                    } catch (UnsatisfiedLinkError e) {
                    }
                    // Only a reply of at least four bytes is parsed. A null or shorter reply goes
                    // to the else branch and gives ErrorResponse(-5).
                    if(responseRaw != null && responseRaw.length >= 4){
                        ByteBuffer bb = ByteBuffer.wrap(responseRaw);
                        if(bb.remaining() < 4){
                            throw new IllegalArgumentException("short read");
                        }
                        int status = bb.getInt();
                        if(status != 0){
                            result = new ErrorResult(status);
                        }else{
                            try {
                                // The slice after the status goes straight to the decoder. An
                                // IllegalArgumentException it throws is turned into
                                // ErrorResponse(-5).
                                Object decoded = successDecoder.invoke(ArraysKt.copyOfRange(responseRaw, 4, responseRaw.length));
                                result = new SuccessResult(decoded);
                            } catch (IllegalArgumentException e) {
                                result = new ErrorResult(-5);
                            }
                        }
                    }else{
                        result = new ErrorResult(-5);
                    }
                    // The finally block runs before control returns, so both wipes have happened
                    // by the time the caller receives the result.
                    return result;
                }finally {
                    if(responseRaw != null){
                        Arrays.fill(responseRaw, 0, responseRaw.length, (byte)0);
                    }
                    if(wipeRequest){
                        // With wipeRequest true, as sendChunk passes, the whole request array is
                        // overwritten with zeros, including bytes the native side has already
                        // consumed.
                        Arrays.fill(requestBytes, 0, requestBytes.length, (byte)0);
                    }
                }

            // The default branch keeps the decoded slice in responseBody22 so it can be zeroed
            // too. The decoder must therefore copy any bytes it keeps.
            default:
                byte[] responseRaw21 = null;
                byte[] responseBody22 = null;
                ViewUtils result22 = null;
                try {
                    try {
                        responseRaw21 = (byte[]) invoker.invoke(command, requestBytes);
                    } catch (UnsatisfiedLinkError e) {
                    }
                    // Returning from inside the try still runs the finally block, so a short reply
                    // is zeroed and the request is wiped if asked.
                    if(responseRaw21 == null || responseRaw21.length < 4){
                        result22 = new ErrorResult(-5);
                        return result22;
                    }
                    ByteBuffer bb = ByteBuffer.wrap(responseRaw21);
                    if(bb.remaining() < 4){
                        throw new IllegalArgumentException("short read");
                    }
                    int status = bb.getInt();
                    if(status != 0){
                        result22 = new ErrorResult(status);
                        return result22;
                    }
                    responseBody22 = ArraysKt.copyOfRange(responseRaw21, 4, responseRaw21.length);
                    try {
                        Object decoded2 = successDecoder.invoke(responseBody22);
                        result22 = new SuccessResult(decoded2);
                        return result22;
                    } catch (IllegalArgumentException e) {
                        result22 = new ErrorResult(-5);
                        return result22;
                    }
                }finally {
                    // The three wipes are independent. A null reply skips the first two while the
                    // request is still cleared when wipeRequest is set.
                    if(responseRaw21 != null){
                        Arrays.fill(responseRaw21, 0, responseRaw21.length, (byte)0);
                    }
                    if(responseBody22 != null){
                        Arrays.fill(responseBody22, 0, responseBody22.length, (byte)0);
                    }
                    if(wipeRequest){
                        Arrays.fill(requestBytes, 0, requestBytes.length, (byte)0);
                    }
                }
        }
    }

    /**
     * Any IllegalArgumentException that escapes becomes ErrorResponse(-5), whether it comes from
     * requestFactory.get() or from the native call inside invokeNative. Other exceptions
     * propagate.
     */
    public ViewUtils invokeLazy(int command, Supplier requestFactory, Function1 successDecoder) {
        try {
            byte[] requestBytes = (byte[]) requestFactory.get();
            return invokeNative(command, requestBytes, successDecoder);
        } catch (IllegalArgumentException e) {
            return new ErrorResult(-5);
        }
    }

    /**
     * Builds a 4-byte length followed by the encoded name, so a 5-byte encoding gives a 9-byte
     * frame, and sends it as command 72. The Result is discarded, so the caller learns of a
     * failure only through a thrown exception.
     */
    public void sendNameBytes(String name) throws IOException {
        name.getClass();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        Charset cs = StandardCharsets.UTF_8;
        byte[] bytes = HashAndLayoutHelpers.encodeString(cs, name, cs);
        // writeInt stores the byte count, not the character count, big-endian. The two differ for
        // text whose encoding uses more than one byte per character.
        dos.writeInt(bytes.length);
        dos.write(bytes);
        byte[] frame = bos.toByteArray();
        frame.getClass();
        invokeNative(72, frame, new ActionDispatcher(14));
    }

    public void abortUpload(int n) {
        // n becomes exactly 4 big-endian bytes, so 258 is sent as 00 00 01 02 with command 104.
        // The request is not wiped and the Result is discarded.
        byte[] array = ByteBuffer.allocate(4).putInt(n).array();
        array.getClass();
        invokeNativeWithWipe(104, array, false, new ByteDecoder(8));
    }

    public ViewUtils writeChunk(byte[] data, int offset, int length) {
        // length must lie in 0..data.length, and anything else goes to Checks.fail("length"),
        // after which null is returned if that call returns. offset is not range-checked and is
        // never used to index data.
        if (length < 0 || length > data.length) {
            Checks.fail("length");
            return null;
        }
        // The frame is the 4-byte offset followed by data[0..length), since put always reads from
        // index 0. Offset 100 with length 3 gives 00 00 00 64 then data[0], data[1] and data[2],
        // seven bytes in all.
        ByteBuffer buf = ByteBuffer.allocate(length + 4).putInt(offset);
        byte[] put = buf.put(data, 0, length).array();
        put.getClass();
        // wipeRequest is true, so this frame is zeroed after the call. The caller's data array is
        // only read, never cleared. The reply is decoded by PayloadEncoder.bytesSoFar.
        return invokeNativeWithWipe(101, put, true, new ValueDecoder(1, PayloadEncoder.INSTANCE, PayloadEncoder.class, "bytesSoFar", "bytesSoFar([B)J", 21));
    }

    public ViewUtils sendLongsAndName(long id, long amount, String label) {
        try {
            label.getClass();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            Charset cs = StandardCharsets.UTF_8;
            byte[] bytes = HashAndLayoutHelpers.encodeString(cs, label, cs);
            dos.writeInt(bytes.length);
            dos.write(bytes);
            dos.writeByte(1);
            dos.writeByte(0);
            // Layout is a 4-byte length, the encoded label, byte 1, byte 0, id as an int, then the
            // 8-byte amount. The cast keeps only the low 32 bits of id, so 4294967298
            // (0x1_0000_0002) is written as 2.
            dos.writeInt((int) id);
            dos.writeLong(amount);
            byte[] frame = bos.toByteArray();
            frame.getClass();
            return invokeNativeWithWipe(100, frame, false, new ByteDecoder(11));
        } catch (Throwable th) {
            // Together with rethrow, this passes on the IOException that DataOutputStream
            // declares, and any other throwable, unchanged without a throws clause. The other
            // catch-Throwable methods here use the same pattern.
            throw rethrow(th);
        }
    }

    public ViewUtils sendMessageOutcome(String from, String to, long value) {
        // Only to is null-checked; from and value go to DeferredJob unchecked. The request is
        // built inside invokeLazy when DeferredJob is asked for it, and the reply is decoded by
        // OutcomeCodec.outcome.
        to.getClass();
        return invokeLazy(130, new DeferredJob(from, to, value), new ValueDecoder(1, HexCodec.INSTANCE, HexCodec.class, "outcome", "outcome([B)Lapp/ghostline/chat/MsgOutcome;", 25));
    }

    @Override
    public ViewUtils fetchMessage(long id, String contact) throws IOException {
        // Frame is the length-prefixed encoded contact followed by the full 8-byte id, sent as
        // command 42. An IOException from the stream is declared by this method rather than
        // rethrown.
        contact.getClass();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        Charset cs = StandardCharsets.UTF_8;
        byte[] bytes = HashAndLayoutHelpers.encodeString(cs, contact, cs);
        dos.writeInt(bytes.length);
        dos.write(bytes);
        dos.writeLong(id);
        byte[] frame = bos.toByteArray();
        frame.getClass();
        return invokeNative(42, frame, new ByteDecoder(20));
    }

    public ViewUtils sendPairOutcome(String from, String to) {
        // As in sendMessageOutcome, only to is checked. The frame comes lazily from FrameEncoder
        // with the constant 3, and the reply is decoded by OutcomeCodec.outcome.
        to.getClass();
        return invokeLazy(129, new FrameEncoder(3, from, to), new ValueDecoder(1, HexCodec.INSTANCE, HexCodec.class, "outcome", "outcome([B)Lapp/ghostline/chat/MsgOutcome;", 26));
    }

    public ViewUtils sendPairQuery(String contact, String query) {
        // PayloadEncoder.packPayload builds the frame, which is sent as command 110 through the
        // wiping path with wipeRequest false. Only the reply buffers are cleared.
        contact.getClass();
        query.getClass();
        return invokeNativeWithWipe(110, PayloadEncoder.packPayload(contact, query), false, new ByteDecoder(7));
    }

    public ViewUtils sendEditOutcome(String from, String to, String text, boolean flag, long value) {
        // to and text are null-checked, while from, flag and value pass straight into SignalTask.
        // The reply is decoded by OutcomeCodec.editOutcome.
        to.getClass();
        text.getClass();
        return invokeLazy(131, new SignalTask(from, to, text, flag, value), new ValueDecoder(1, HexCodec.INSTANCE, HexCodec.class, "editOutcome", "editOutcome([B)Lapp/ghostline/chat/MsgOutcome;", 27));
    }

    @Override
    public ViewUtils leaveGroup(String name) {
        // The encoded name is the whole frame, with no length prefix, sent as command 39.
        byte[] bytes = utf8Bytes(name);
        return invokeNative(39, bytes, new ByteDecoder(24));
    }

    @Override
    public ViewUtils fetchThread(long messageId) {
        // Command 43 is shared by fetchProfile (first byte 0), fetchStatus (1), fetchSettings (2)
        // and this method (3), and each reads the reply with its own ByteDecoder. Here the leading
        // 3 is followed by the 8-byte messageId, nine bytes in all.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeByte(3);
            dos.writeLong(messageId);
            byte[] frame = bos.toByteArray();
            frame.getClass();
            return invokeNative(43, frame, new ByteDecoder(23));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ViewUtils getGroupInfo(String group) {
        group.getClass();
        // The decoder is built before encoding. An IllegalArgumentException from
        // GroupCodec.encodeId becomes ErrorResponse(-5) without any native call.
        ValueDecoder decoder = new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "info", "info([B)Lapp/ghostline/chat/GroupInfoData;", 5);
        try {
            byte[] id = ByteCodec.encodeId(group);
            return invokeNative(172, id, decoder);
        } catch (IllegalArgumentException e) {
            return new ErrorResult(-5);
        }
    }

    @Override
    public ViewUtils fetchSettings() {
        // A one-byte frame holding 2 for the shared command 43.
        byte[] selector = {2};
        return invokeNative(43, selector, new ByteDecoder(17));
    }

    @Override
    public ViewUtils logout() {
        // Sends an empty frame as command 40. A 4-byte reply with status 0 still reaches the
        // decoder, as a zero-length array.
        byte[] empty = new byte[0];
        return invokeNative(40, empty, new PayloadDecoder(1, PacketCodec.INSTANCE, PacketCodec.class, "settings", "settings([B)Ljava/util/Map;", 9));
    }

    @Override
    public ViewUtils sendReceipt(long messageId, String contact) throws IOException {
        // Same layout as fetchMessage, a length-prefixed contact then the 8-byte messageId, but
        // sent as command 41. The reply is decoded by PacketCodec.u32.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        Charset cs = StandardCharsets.UTF_8;
        byte[] bytes = HashAndLayoutHelpers.encodeString(cs, contact, cs);
        dos.writeInt(bytes.length);
        dos.write(bytes);
        dos.writeLong(messageId);
        byte[] frame = bos.toByteArray();
        frame.getClass();
        return invokeNative(41, frame, new PayloadDecoder(1, PacketCodec.INSTANCE, PacketCodec.class, "u32", "u32([B)J", 4));
    }

    /**
     * The read-receipt step of a conversation (SendSupplier 0), as command 106: the delivered and
     * read marks sent, the wait before the next step and whether the receipt card is due.
     */
    public ViewUtils receiptStep(String chat) {
        return invokeNative(106, utf8Bytes(chat), new PayloadDecoder(1, InstanceHolder.INSTANCE, InstanceHolder.class, "receiptStep", "receiptStep([B)Lapp/core/ReceiptStep;", 0));
    }

    public ViewUtils getItems(String item) {
        try {
            // A length-prefixed encoded item is sent as command 105 through the wiping path. The
            // reply buffers are cleared but the frame is not.
            item.getClass();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            Charset cs = StandardCharsets.UTF_8;
            byte[] bytes = HashAndLayoutHelpers.encodeString(cs, item, cs);
            dos.writeInt(bytes.length);
            dos.write(bytes);
            byte[] frame = bos.toByteArray();
            frame.getClass();
            return invokeNativeWithWipe(105, frame, false, new ValueDecoder(1, PayloadEncoder.INSTANCE, PayloadEncoder.class, "items", "items([B)Ljava/util/List;", 19));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public ViewUtils fetchStatus(int kind, long id) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // Leading byte 1, then the 8-byte id, then kind as one byte. writeByte keeps only the
            // low 8 bits, so a kind of 257 is sent as 1.
            dos.writeByte(1);
            dos.writeLong(id);
            dos.writeByte(kind);
            byte[] frame = bos.toByteArray();
            frame.getClass();
            return invokeNative(43, frame, new ByteDecoder(21));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public ViewUtils fetchProfile() {
        // A one-byte frame holding 0 for the shared command 43.
        byte[] selector = {0};
        return invokeNative(43, selector, new ByteDecoder(18));
    }

    @Override
    public ViewUtils removeMember(String name) {
        // name is null-checked, then its encoded bytes form the whole frame for command 30. The
        // reply is decoded by PacketCodec.meta.
        name.getClass();
        byte[] bytes = utf8Bytes(name);
        return invokeNative(30, bytes, new PayloadDecoder(1, PacketCodec.INSTANCE, PacketCodec.class, "meta", "meta([B)Ljava/util/List;", 8));
    }

    @Override
    public ViewUtils fetchMedia(long id) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        // The 8-byte big-endian id is the whole frame for command 189.
        dos.writeLong(id);
        byte[] frame = bos.toByteArray();
        frame.getClass();
        return invokeNative(189, frame, new PayloadDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "u32", "u32([B)J", 6));
    }

    public void sendLongPacket(long n) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // An 8-byte big-endian frame sent as command 114. The Result is discarded, and only an
            // exception signals a failure.
            dos.writeLong(n);
            byte[] payload = bos.toByteArray();
            payload.getClass();
            invokeNativeWithWipe(114, payload, false, new ByteDecoder(9));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public ViewUtils fetchInvite(String group) {
        // The encoded group name, without a length prefix, is sent as command 33 and the reply is
        // read as a u32.
        group.getClass();
        byte[] bytes = utf8Bytes(group);
        return invokeNative(33, bytes, new PayloadDecoder(1, PacketCodec.INSTANCE, PacketCodec.class, "u32", "u32([B)J", 5));
    }

    @Override
    public ViewUtils createGroup(String name) {
        // Same shape as fetchInvite but sent as command 37.
        byte[] bytes = utf8Bytes(name);
        return invokeNative(37, bytes, new PayloadDecoder(1, PacketCodec.INSTANCE, PacketCodec.class, "u32", "u32([B)J", 3));
    }

    public ViewUtils getMissed() {
        // An empty frame sent as command 71. The reply is decoded by MissedCodec.missed.
        byte[] empty = new byte[0];
        return invokeNative(71, empty, new RequestDispatcher(1, Placeholder.INSTANCE, Placeholder.class, "missed", "missed([B)Ljava/util/List;", 10));
    }

    @Override
    public ViewUtils observeAll() {
        // Commands 150 to 155 all decode through NameCodec: observeTotal 150, observeText 151,
        // observeFlag 152, observeWarning 153, observeCount 154 and observeAll 155. Those taking a
        // string send its encoded bytes with no length prefix, and the rest send an empty frame.
        byte[] empty = new byte[0];
        return invokeNative(155, empty, new RequestDispatcher(1, Marker.INSTANCE, Marker.class, "due", "due([B)Lapp/ghostline/chat/NameDue;", 24));
    }

    @Override
    public ViewUtils observeFlag(String name) {
        name.getClass();
        Charset charset = StandardCharsets.UTF_8;
        byte[] item = HashAndLayoutHelpers.encodeString(charset, name, charset);
        return invokeNative(152, item, new RequestDispatcher(1, Marker.INSTANCE, Marker.class, "check", "check([B)Lapp/ghostline/chat/NameChecked;", 22));
    }

    @Override
    public ViewUtils observeCount(String item) {
        item.getClass();
        Charset charset = StandardCharsets.UTF_8;
        byte[] bytes = HashAndLayoutHelpers.encodeString(charset, item, charset);
        return invokeNative(154, bytes, new RequestDispatcher(1, Marker.INSTANCE, Marker.class, "lines", "lines([B)Ljava/util/List;", 25));
    }

    @Override
    public ViewUtils observeWarning() {
        byte[] empty = new byte[0];
        return invokeNative(153, empty, new RequestDispatcher(1, Marker.INSTANCE, Marker.class, "contacts", "contacts([B)Ljava/util/Map;", 23));
    }

    @Override
    public ViewUtils observeTotal() {
        byte[] empty = new byte[0];
        return invokeNative(150, empty, new RequestDispatcher(1, Marker.INSTANCE, Marker.class, "own", "own([B)Ljava/lang/String;", 26));
    }

    @Override
    public ViewUtils observeText(String name) {
        name.getClass();
        Charset charset = StandardCharsets.UTF_8;
        byte[] item = HashAndLayoutHelpers.encodeString(charset, name, charset);
        return invokeNative(151, item, new RequestDispatcher(1, Marker.INSTANCE, Marker.class, "setOwn", "setOwn([B)Lapp/ghostline/chat/NameSet;", 27));
    }

    @Override
    public ViewUtils checkThread(long messageId) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        // The 8-byte messageId is the whole frame for command 190. The reply is read by
        // GroupCodec.byteFlag.
        dos.writeLong(messageId);
        byte[] frame = bos.toByteArray();
        frame.getClass();
        return invokeNative(190, frame, new PayloadDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "byteFlag", "byteFlag([B)Z", 7));
    }

    @Override
    public ViewUtils updateMessage(long messageId, String text) {
        try {
            text.getClass();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            Charset cs = StandardCharsets.UTF_8;
            byte[] body = HashAndLayoutHelpers.encodeString(cs, text, cs);
            dos.writeInt(body.length);
            dos.write(body);
            // Layout is a length-prefixed text followed by messageId as a 4-byte int. Only the low
            // 32 bits of messageId are kept, unlike fetchMessage, which writes all 8.
            dos.writeInt((int) messageId);
            byte[] frame = bos.toByteArray();
            frame.getClass();
            return invokeNative(32, frame, new ByteDecoder(22));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public ViewUtils login(String token) {
        // The encoded token is the whole frame for command 38, with no length prefix.
        byte[] bytes = utf8Bytes(token);
        return invokeNative(38, bytes, new ByteDecoder(25));
    }

    @Override
    public ViewUtils renameGroup(String group, String newName) {
        group.getClass();
        newName.getClass();
        // Both names are null-checked and packed by PacketCodec.encodeHexPayload, as in addMember,
        // but sent as command 35. The reply is decoded as a string.
        byte[] bytes = PacketCodec.encodeHexPayload(group, newName);
        return invokeNative(35, bytes, new PayloadDecoder(1, PacketCodec.INSTANCE, PacketCodec.class, "str", "str([B)Ljava/lang/String;", 10));
    }

    public ViewUtils sendHexItem(int command, long value, String payload, String secret) {
        try {
            payload.getClass();
            secret.getClass();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            Charset cs = StandardCharsets.UTF_8;
            byte[] body = HashAndLayoutHelpers.encodeString(cs, payload, cs);
            dos.writeInt(body.length);
            dos.write(body);
            // An odd-length secret goes to Checks.fail, and null is returned if that call returns.
            if(secret.length() % 2 != 0){
                Checks.fail("Failed requirement.");
                return null;
            }
            // The hex string must decode to a 16-byte id.
            byte[] signature = new byte[secret.length() / 2];
            // Each pair of characters becomes one byte, so "0aff" gives 0x0A and then (byte) 255,
            // which is -1. A non-hex pair makes Integer.parseInt throw NumberFormatException,
            // which the catch below passes on unchanged.
            for(int i = 0; i < signature.length; i++){
                String part = secret.substring(2 * i, 2 * i + 2);
                CharsKt.checkRadix(16);
                signature[i] = (byte) Integer.parseInt(part, 16);
            }
            // Every pair has already been parsed when this check runs, so only a 32-character
            // secret reaches the write below.
            if(signature.length != 16){
                Checks.fail("item id");
                return null;
            }
            // After the 16 id bytes come the 8-byte value and the command parameter as a 4-byte
            // int. That parameter is only data in the frame, and the native command here is always
            // 108.
            dos.write(signature);
            dos.writeLong(value);
            dos.writeInt((int) (long) command);
            byte[] frame = bos.toByteArray();
            frame.getClass();
            return invokeNativeWithWipe(108, frame, false, new ByteDecoder(12));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ViewUtils sendLongString(long messageId, String text) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        // Unlike fetchMessage, the 8-byte messageId comes first, followed by the length-prefixed
        // text, sent as command 67.
        dos.writeLong(messageId);
        Charset cs = StandardCharsets.UTF_8;
        byte[] body = HashAndLayoutHelpers.encodeString(cs, text, cs);
        dos.writeInt(body.length);
        dos.write(body);
        byte[] frame = bos.toByteArray();
        frame.getClass();
        return invokeNative(67, frame, new ByteDecoder(6));
    }

    @Override
    public ViewUtils getSettings() {
        byte[] empty = new byte[0];
        // An empty frame sent as command 60. The reply is decoded by InfoListCodec.info.
        return invokeNative(60, empty, new RequestDispatcher(1, EmptyHolder2.INSTANCE, EmptyHolder2.class, "info", "info([B)Ljava/util/List;", 28));
    }

    /**
     * Returns the encoded bytes with no length prefix, for operations where a single string is the
     * whole frame.
     */
    public static byte[] utf8Bytes(String value) {
        Charset charset = StandardCharsets.UTF_8;
        return HashAndLayoutHelpers.encodeString(charset, value, charset);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler accept rethrowing a checked exception from a method
        // that declares none. The RuntimeException return type lets callers write throw
        // rethrow(th) so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}
