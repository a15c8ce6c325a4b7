/*
 * Read-receipt work of a PendingMessageQueue, picked by kind. 0 runs on the queue's executor: it
 * asks the chat client for the receipt step of a conversation and hands the answer back to the
 * main thread (ApplyTask kind 4). 1 is the delayed retry that step asked for: it disarms the
 * retry and queues the conversation again.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class SendSupplier implements Supplier {
    public final PendingMessageQueue queue;
    public final String id;
    public final int kind;

    public SendSupplier(PendingMessageQueue queue, String id, int kind) {
        this.queue = queue;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        PendingMessageQueue queue = this.queue;
        if (this.kind == 0) {
            ViewUtils result = queue.connection.receiptStep(this.id);
            queue.executor.reject(new ApplyTask(queue, this.id, result, 4));
        } else {
            queue.armed = false;
            queue.enqueue(this.id);
        }
        return Unit.INSTANCE;
    }
}
