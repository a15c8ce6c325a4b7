/*
 * Applies, on the main thread, what was loaded after a chat was opened and marked read: the chat
 * list taken with stamp (when still the newest) and the chat's messages taken with messageStamp
 * (when still the newest for that chat); then tells the screens.
 */
package app.core;

import app.core.functions.Supplier;

import java.util.List;
import kotlin.Unit;

public final class ChatRefresh implements Supplier {
    public final ChatSessionController controller;
    public final String peer;
    public final ViewUtils chats;
    public final long stamp;
    public final ViewUtils messages;
    public final long messageStamp;

    public ChatRefresh(ChatSessionController controller, String peer, ViewUtils chats, long stamp, ViewUtils messages, long messageStamp) {
        this.controller = controller;
        this.peer = peer;
        this.chats = chats;
        this.stamp = stamp;
        this.messages = messages;
        this.messageStamp = messageStamp;
    }

    @Override
    public final Object get() {
        ChatSessionController controller = this.controller;
        if ((this.chats instanceof SuccessResult) && controller.acceptTimestamp(this.stamp)) {
            controller.applyChatList((List) ((SuccessResult) this.chats).value);
        }
        if ((this.messages instanceof SuccessResult) && controller.acceptSequence(this.messageStamp, this.peer)) {
            controller.rebuildMessages(this.peer, (List) ((SuccessResult) this.messages).value);
        }
        controller.notifyChanged();
        return Unit.INSTANCE;
    }
}
