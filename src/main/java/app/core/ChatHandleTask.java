/*
 * Serializes a handle name, a zero byte and a timeout and sends them through
 * outbox.invokeNativeWithWipe with a handle decoder. A successful Integer result is stored in the
 * CounterHolder, and a RecorderCallback with the index and the raw result is always posted to the
 * recorder's executorRef, whatever the outcome.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class ChatHandleTask implements Supplier {
    public final VoiceRecorder bridge;
    public final String handleName;
    public final long timeout;
    public final CounterHolder result;
    public final int index;

    public ChatHandleTask(VoiceRecorder voiceRecorder, String str, long j, CounterHolder counterHolder, int i) {
        this.bridge = voiceRecorder;
        this.handleName = str;
        this.timeout = j;
        this.result = counterHolder;
        this.index = i;
    }

    @Override
    public final Object get() {
        try {
            VoiceRecorder voiceRecorder = this.bridge;
            String str = this.handleName;
            long j = this.timeout;
            CounterHolder counterHolder = this.result;
            int i = this.index;
            NativeChatClient outbox = voiceRecorder.context;
            EmptyHolder scheduleAlarms = EmptyHolder.INSTANCE;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            Charset charset = StandardCharsets.UTF_8;
            byte[] bytes = HashAndLayoutHelpers.encodeString(charset, str, charset);
            // Layout: the name length as a four-byte int, the name bytes, a zero byte, then the
            // timeout as a four-byte int; a 2-byte name gives 4 + 2 + 1 + 4 = 11 bytes.
            dataOutputStream.writeInt(bytes.length);
            dataOutputStream.write(bytes);
            dataOutputStream.writeByte(0);
            // The cast keeps only the low 32 bits, so a timeout of 4294967301 is sent as 5.
            dataOutputStream.writeInt((int) j);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArray.getClass();

            ViewUtils invokeNativeWithWipe = outbox.invokeNativeWithWipe(123, byteArray, false, new PayloadDecoder(1, scheduleAlarms, EmptyHolder.class, "handle", "handle([B)I", 13));
            // A failed call leaves counterHolder.value as it was, while the callback still
            // receives the failed result.
            if (invokeNativeWithWipe instanceof SuccessResult) {
                counterHolder.value = (Integer) ((SuccessResult) invokeNativeWithWipe).value;
            }
            voiceRecorder.executorRef.reject(new RecorderCallback(voiceRecorder, i, invokeNativeWithWipe, 1));

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Passes checked exceptions of the stream writes on unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
