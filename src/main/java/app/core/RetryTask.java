/*
 * Sends a failed message again, in the background: asks the native core to retry message id of
 * peer (op 9, the id as hex), reloads that chat's messages, and hands both to the main thread
 * (ConversationTask kind 3), which clears the retry mark and shows the result.
 */
package app.core;

import app.core.functions.Supplier;

import kotlin.Unit;

public final class RetryTask implements Supplier {
    public final ChatSessionController controller;
    public final String peer;
    public final String id;

    public RetryTask(ChatSessionController controller, String peer, String id) {
        this.controller = controller;
        this.peer = peer;
        this.id = id;
    }

    @Override
    public final Object get() {
        ChatSessionController controller = this.controller;
        ViewUtils result;
        try {
            result = controller.accountSession.writeFile(this.peer, this.id);
        } catch (Exception e) {
            result = new ErrorResult(-5);
        }
        long sequence = controller.outgoingSeq.incrementAndGet();
        ViewUtils messages = controller.rateLimiter.renameItem(this.peer);
        controller.backgroundExecutor.reject(new ConversationTask(controller, this.id, this.peer, result, messages, sequence));
        return Unit.INSTANCE;
    }
}
