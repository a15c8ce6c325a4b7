/*
 * Runs one of two jobs, picked by the constructor that built it. Mode 0 applies a loaded
 * message-list result to a ChatSessionController. If the result succeeded, matches the selected
 * conversation and passes acceptSequence, it updates hasMoreOlder, rebuilds the messages when
 * needed and calls the ackRequest hook. It always ends by queueing a DeferredTask4 on the
 * background executor. Mode 1 writes the text, hex-decoded bytes, a UTF-8 payload, the flag and
 * the timestamp into one byte array. The fields source and target hold different types per mode
 * and are cast in run() to match.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;

public final class SignalTask implements Supplier {
    /**
     * 0 comes from the Result constructor and 1 from the string constructor; run() sends every
     * non-zero value to the serialiser.
     */
    public final int mode;
    public final boolean flag;
    /**
     * source is a Result in mode 0 and a hex string in mode 1; target is likewise a
     * ChatSessionController or a payload string.
     */
    public final Object source;
    public final String text;
    public final long timestamp;
    public final Object target;

    public SignalTask(ViewUtils source, ChatSessionController target, String text, long timestamp, boolean flag) {
        this.mode = 0;
        this.source = source;
        this.target = target;
        this.text = text;
        this.timestamp = timestamp;
        this.flag = flag;
    }

    public SignalTask(String text, String source, String target, boolean flag, long timestamp) {
        this.mode = 1;
        this.text = text;
        this.source = source;
        this.target = target;
        this.flag = flag;
        this.timestamp = timestamp;
    }

    @Override
    public final Object get() {
        int mode = this.mode;
        String text = this.text;
        Object target = this.target;
        boolean flag = this.flag;
        Object source = this.source;
        long timestamp = this.timestamp;
        switch (mode) {
            case 0:
                ViewUtils result = (ViewUtils) source;
                ChatSessionController chatSessionController = (ChatSessionController) target;
                // wantMore starts true and can only be lowered inside the branch where the same
                // list is already shown.
                boolean wantMore = true;
                if (result instanceof SuccessResult) {
                    ConversationState conversationState = chatSessionController.selectedConversation;
                    // A failed result, or a peer that is not selected, skips every UI update but
                    // still reaches the background task below.
                    if (Intrinsics.areEqual(conversationState != null ? conversationState.peer : null, text)) {
                        // If acceptSequence rejects this timestamp and text, the messages are left
                        // alone, but ackRequest below still runs.
                        if (chatSessionController.acceptSequence(timestamp, text)) {
                            if (Intrinsics.areEqual(chatSessionController.selectedChatId, text)) {
                                chatSessionController.hasMoreOlder = flag;
                            }
                            // Rebuild unless the same list is already shown with the same "more" state.
                            if (Intrinsics.areEqual(chatSessionController.pendingChatId, text) && Intrinsics.areEqual(chatSessionController.lastChatList, ((SuccessResult) result).value)) {
                                ConversationState shownConversation = chatSessionController.selectedConversation;
                                if (shownConversation != null && shownConversation.loaded) {
                                    ConversationState currentConversation = chatSessionController.selectedConversation;
                                    boolean shownMore = currentConversation != null && currentConversation.more;
                                    // Example: with hasMoreOlder true and selectedChatId equal to
                                    // text, wantMore stays true; if the shown conversation has
                                    // more false, the two differ and the list is rebuilt.
                                    if (!chatSessionController.hasMoreOlder || !Intrinsics.areEqual(chatSessionController.selectedChatId, text)) {
                                        wantMore = false;
                                    }
                                    if (shownMore != wantMore) {
                                        chatSessionController.rebuildMessages(text, (List) ((SuccessResult) result).value);
                                        chatSessionController.notifyChanged();
                                    }
                                } else {
                                    chatSessionController.rebuildMessages(text, (List) ((SuccessResult) result).value);
                                    chatSessionController.notifyChanged();
                                }
                            } else {
                                chatSessionController.rebuildMessages(text, (List) ((SuccessResult) result).value);
                                chatSessionController.notifyChanged();
                            }
                        }
                        LookupFunction rxLookup = chatSessionController.ackRequest;
                        if (rxLookup != null) {
                            rxLookup.invoke(text);
                        }
                    }
                }
                // Queued for every result, whether it succeeded or matched the selected
                // conversation or not.
                chatSessionController.backgroundExecutor.accept(new DeferredTask4(chatSessionController, text, result, timestamp));
                return Unit.INSTANCE;
            default:
                String hex = (String) source;
                String payload = (String) target;
                // Both strings must be non-null; a null throws before any bytes are written.
                hex.getClass();
                payload.getClass();
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    Charset charset = StandardCharsets.UTF_8;
                    // Layout: a 4-byte big-endian length and the encoded text, the raw hex-decoded
                    // bytes, a 4-byte payload length and the payload, one flag byte, and an 8-byte
                    // timestamp. The total is 4 + text bytes + hex bytes + 4 + payload bytes + 9.
                    byte[] encodeString = HashAndLayoutHelpers.encodeString(charset, text, charset);
                    dataOutputStream.writeInt(encodeString.length);
                    dataOutputStream.write(encodeString);
                    // The hex bytes get no length prefix, so a reader must already know their
                    // size.
                    dataOutputStream.write(HexCodec.hexToBytes(hex));
                    byte[] bytes = payload.getBytes(charset);
                    bytes.getClass();
                    dataOutputStream.writeInt(bytes.length);
                    dataOutputStream.write(bytes);
                    dataOutputStream.writeByte(flag ? 1 : 0);
                    dataOutputStream.writeLong(timestamp);
                    return byteArrayOutputStream.toByteArray();
                } catch (IOException e) {
                    // Any IOException leaves run() unwrapped, through sneakyThrow.
                    throw sneakyThrow(e);
                }
        }
    }

    // Rethrows a checked exception unchanged, as run() declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
