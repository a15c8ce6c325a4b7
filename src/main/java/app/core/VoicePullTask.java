/*
 * Fetches one voice pull answer through the native chat client and hands it to the playback
 * session. a() encodes a request and calls invokeNativeWithWipe. Under the session lock it then
 * checks that pullId still matches the session generation. A current answer is stored in
 * scratchBuffer and an AudioWriteTask is posted; a stale one is zeroed.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class VoicePullTask implements Supplier {
    public VoicePullTask(PlaybackController2 session, int sequence, long chatId, int pullId, int offset) {
        super();
        this.session = session;
        this.sequence = sequence;
        this.chatId = chatId;
        this.pullId = pullId;
        this.offset = offset;
    }

    @Override
    public final Object get() {
        try {
            PlaybackController2 session = this.session;
            int sequence = this.sequence;
            long chatId = this.chatId;
            int pullId = this.pullId;
            int offset = this.offset;
            NativeChatClient client = session.owner;
            EmptyHolder decoder = EmptyHolder.INSTANCE;
            // The chat id is sent as an unsigned 32-bit value.
            if (0L <= chatId && chatId < 4294967296L) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                // Three big-endian 4-byte ints make a 12-byte request: the sequence, the chat id,
                // then a fixed value.
                out.writeInt(sequence & -1);
                // The cast keeps the low 32 bits, so chat id 4294967295 is written as -1, the
                // bytes FF FF FF FF.
                out.writeInt((int) chatId);
                out.writeInt((int) 50L);
                byte[] request = bytes.toByteArray();
                request.getClass();
                ViewUtils result = client.invokeNativeWithWipe(127, request, false,
                        new PayloadDecoder(1, decoder, EmptyHolder.class, "pullAnswer", "pullAnswer([B)Lapp/ghostline/chat/VoicePull;", 15));
                SuccessResult ok = result instanceof SuccessResult ? (SuccessResult) result : null;
                byte[] answer = null;
                if (ok != null) {
                    RawFrame frame = (RawFrame) ok.value;
                    if (frame != null) {
                        answer = frame.bytes;
                    }
                }
                boolean current;
                // The generation check and the scratchBuffer store share one lock, so a newer pull
                // cannot change generation between them.
                synchronized (session.lock) {
                    if (pullId != session.generation) {
                        current = false;
                    } else {
                        session.scratchBuffer = answer;
                        current = true;
                    }
                }
                if (!current) {
                    // A newer pull took over; wipe the stale answer.
                    if (answer != null) {
                        Arrays.fill(answer, 0, answer.length, (byte) 0);
                    }
                } else {
                    // The whole result, not only the answer bytes, goes to AudioWriteTask together
                    // with pullId, offset and chatId.
                    session.callbacks.reject(new AudioWriteTask(session, pullId, offset, chatId, result));
                }
                return Unit.INSTANCE;
            }
            // Reached for ids below 0 or at 4294967296 and above; no request is sent.
            Checks.fail("packet");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final PlaybackController2 session;
    public final int sequence;
    public final long chatId;
    public final int pullId;
    public final int offset;
}
