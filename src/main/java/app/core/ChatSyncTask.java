/*
 * Task run through a() whose kind picks the native calls made on the queue's connection. Kind 0
 * makes calls 83 and 85 with empty payloads, then hands both results and the queue to a SettleTask
 * on the queue's executor. Any other kind makes call 84 and drops its result. Both return Unit.INSTANCE.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ChatSyncTask implements Supplier {
    public final int kind;
    public final PendingMessageQueue queue;

    public ChatSyncTask(PendingMessageQueue queue, int kind) {
        this.kind = kind;
        this.queue = queue;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                PendingMessageQueue pendingMessageQueue = this.queue;
                NativeChatClient outbox = pendingMessageQueue.connection;
                ViewUtils firstResult = outbox.invokeNative(83, new byte[0], new ByteDecoder(13));
                ViewUtils secondResult = outbox.invokeNative(85, new byte[0], new ByteDecoder(14));
                // Both calls are made before the SettleTask is queued, so it receives the two
                // results together.
                pendingMessageQueue.executor.reject(new SettleTask(firstResult, pendingMessageQueue, secondResult));
                return Unit.INSTANCE;
            default:
                this.queue.connection.invokeNative(84, new byte[0], new ByteDecoder(15));
                return Unit.INSTANCE;
        }
    }
}
