/*
 * Applies finished chat requests to a ChatSessionController; the constructor overload used picks
 * the kind and what subject, primary, secondary and extra hold. Results are ViewUtils values: Ok
 * carries a value and ErrorResult carries a code. Kind 0 applies the chat list, requests and
 * waits. Kind 1 applies a send result and messages for a peer. Kind 2 finishes a history load and
 * may queue a ShownSender. Kind 3 finishes work for a chat id. Messages are used only when
 * acceptSequence, or acceptTimestamp for kind 0, accepts the task's stamp.
 */
package app.core;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class ConversationTask implements Supplier {
    public final int kind;
    public final ChatSessionController controller;
    public final Object subject;
    public final ViewUtils primary;
    public final ViewUtils secondary;
    public final long sequence;
    public final Object extra;

    /**
     * Builds kind 2: the conversation goes in subject and onLoaded in extra.
     */
    public ConversationTask(ChatSessionController controller, ConversationState conversation, ViewUtils sendResult, ViewUtils messages, long sequence, Supplier onLoaded) {
        this.kind = 2;
        this.controller = controller;
        this.subject = conversation;
        this.primary = sendResult;
        this.secondary = messages;
        this.sequence = sequence;
        this.extra = onLoaded;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                AtomicBoolean cancelled = (AtomicBoolean) this.subject;
                ChatSessionController chatSessionController = this.controller;
                ViewUtils chats = this.primary;
                long stamp = this.sequence;
                ViewUtils requests = this.secondary;
                ViewUtils waits = (ViewUtils) this.extra;
                // All four must hold: not cancelled, offlineFlag false, chats Ok and stamp
                // accepted. Otherwise nothing changes and notifyChanged is not called.
                if (!cancelled.get() && !((Boolean) chatSessionController.offlineFlag.get()).booleanValue() && (chats instanceof SuccessResult) && chatSessionController.acceptTimestamp(stamp)) {
                    chatSessionController.applyChatList((List) ((SuccessResult) chats).value);
                    // Requests and waits are rebuilt each on its own, only when that result is Ok;
                    // a failed one keeps its previous list.
                    if (requests instanceof SuccessResult) {
                        chatSessionController.rebuildRequests((List) ((SuccessResult) requests).value);
                    }
                    if (waits instanceof SuccessResult) {
                        chatSessionController.rebuildWaits((List) ((SuccessResult) waits).value);
                    }
                    chatSessionController.conversationList = ChatsState.copy(chatSessionController.conversationList, null, false, true, 3);
                    chatSessionController.notifyChanged();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ViewUtils sendResult = this.primary;
                ChatSessionController chatSessionController = this.controller;
                String peer = (String) this.subject;
                ViewUtils messages = this.secondary;
                long stamp = this.sequence;
                Supplier onLoaded = (Supplier) this.extra;
                // An Ok send result changes nothing. An ErrorResult sets the error text only while
                // the selected conversation is still this peer.
                if (sendResult instanceof SuccessResult) {
                    chatSessionController.getClass();
                } else if (sendResult instanceof ErrorResult) {
                    int code = ((ErrorResult) sendResult).code;
                    ConversationState conversationState = chatSessionController.selectedConversation;
                    if (conversationState != null && Intrinsics.areEqual(conversationState.peer, peer)) {
                        chatSessionController.selectedConversation = ConversationState.copy(conversationState, null, null, null, false, ChatSessionController.sendErrorFor(code), null, null, false, null, null, false, null, false, 0L, 131039);
                    }
                }
                // onLoaded runs just before the messages are rebuilt, and only when they are Ok
                // and the stamp is accepted.
                if ((messages instanceof SuccessResult) && chatSessionController.acceptSequence(stamp, peer)) {
                    if (onLoaded != null) {
                        onLoaded.get();
                    }
                    chatSessionController.rebuildMessages(peer, (List) ((SuccessResult) messages).value);
                }
                // Kind 1 always notifies, even when nothing was applied.
                chatSessionController.notifyChanged();
                break;
            }
            case 2: {
                ChatSessionController chatSessionController = this.controller;
                ConversationState conversation = (ConversationState) this.subject;
                ViewUtils sendResult = this.primary;
                ViewUtils messages = this.secondary;
                long stamp = this.sequence;
                Supplier onLoaded = (Supplier) this.extra;
                // Decremented on every kind 2 completion. With no selected conversation, reaching
                // 0 submits ChatActionTask kind 6. Example: window 2 gives 1 on the first
                // completion and 0, then the submit, on the second.
                chatSessionController.historyWindow--;
                ConversationState selected = chatSessionController.selectedConversation;
                if (selected == null) {
                    if (chatSessionController.historyWindow == 0) {
                        chatSessionController.backgroundExecutor.accept(new ChatActionTask(chatSessionController, 6));
                    }
                } else {
                    // Only a selected conversation for the same peer is updated: its flag becomes
                    // historyWindow > 0 and its error is set from an ErrorResult or cleared. Any
                    // other selection is kept as it is.
                    chatSessionController.selectedConversation = Intrinsics.areEqual(selected.peer, conversation.peer) ? ConversationState.copy(selected, null, null, null, chatSessionController.historyWindow > 0, sendResult instanceof ErrorResult ? ChatSessionController.sendErrorFor(((ErrorResult) sendResult).code) : null, null, null, false, null, null, false, null, false, 0L, 131023) : selected;
                    if (sendResult instanceof SuccessResult) {
                        // After an Ok send with a retry queue, the queue's StateHolder is created
                        // on first use and kept there. Each call raises its count and enqueues a
                        // ShownSender with the new count, for example 0 to 1.
                        PendingMessageQueue pendingMessageQueue = chatSessionController.retryState;
                        if (pendingMessageQueue != null) {
                            ChatActionTask onShown = new ChatActionTask(chatSessionController, 0);
                            ChatActionTask onFailed = new ChatActionTask(chatSessionController, 1);
                            StateHolder timer = pendingMessageQueue.timer;
                            if (timer == null) {
                                timer = new StateHolder(pendingMessageQueue.connection, pendingMessageQueue.executor, onShown, onFailed, pendingMessageQueue.listener);
                                pendingMessageQueue.timer = timer;
                            }
                            int count = timer.counter + 1;
                            timer.counter = count;
                            timer.sessionRef.accept(new ShownSender(timer, count));
                        }
                    }
                    if ((messages instanceof SuccessResult) && chatSessionController.acceptSequence(stamp, conversation.peer)) {
                        if (onLoaded != null) {
                            onLoaded.get();
                        }
                        chatSessionController.rebuildMessages(conversation.peer, (List) ((SuccessResult) messages).value);
                        // As a loaded page does (SignalTask), the messages' replies and edits load again.
                        if (chatSessionController.ackRequest != null) {
                            chatSessionController.ackRequest.invoke(conversation.peer);
                        }
                    }
                    chatSessionController.notifyChanged();
                }
                return Unit.INSTANCE;
            }
            default: {
                ChatSessionController chatSessionController = this.controller;
                String chatId = (String) this.subject;
                String peer = (String) this.extra;
                ViewUtils sendResult = this.primary;
                ViewUtils messages = this.secondary;
                long stamp = this.sequence;
                // The chat id leaves seenChatIds whether or not the conversation still matches.
                chatSessionController.seenChatIds.remove(chatId);
                ConversationState conversationState = chatSessionController.selectedConversation;
                if (conversationState != null && Intrinsics.areEqual(conversationState.peer, peer)) {
                    TextMessage textMessage = null;
                    // error -38 is not shown to the user
                    if ((sendResult instanceof ErrorResult) && ((ErrorResult) sendResult).code != -38) {
                        textMessage = ChatSessionController.sendErrorFor(((ErrorResult) sendResult).code);
                    }
                    chatSessionController.selectedConversation = ConversationState.copy(conversationState, null, null, null, false, textMessage, null, null, false, null, null, false, null, false, 0L, 131039);
                    // Accepted Ok messages are used; otherwise the messages are rebuilt from
                    // lastChatList.
                    chatSessionController.rebuildMessages(peer, (messages instanceof SuccessResult) && chatSessionController.acceptSequence(stamp, peer) ? (List) ((SuccessResult) messages).value : chatSessionController.lastChatList);
                }
                // Kind 3 always notifies, even when the selection no longer matches.
                chatSessionController.notifyChanged();
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds kind 3: the chat id goes in subject and the peer in extra.
     */
    public ConversationTask(ChatSessionController controller, String chatId, String peer, ViewUtils sendResult, ViewUtils messages, long sequence) {
        this.kind = 3;
        this.controller = controller;
        this.subject = chatId;
        this.extra = peer;
        this.primary = sendResult;
        this.secondary = messages;
        this.sequence = sequence;
    }

    /**
     * Builds kind 1: the peer goes in subject and onLoaded in extra.
     */
    public ConversationTask(ViewUtils sendResult, ChatSessionController controller, String peer, ViewUtils messages, long sequence, Supplier onLoaded) {
        this.kind = 1;
        this.primary = sendResult;
        this.controller = controller;
        this.subject = peer;
        this.secondary = messages;
        this.sequence = sequence;
        this.extra = onLoaded;
    }

    /**
     * Builds kind 0: the cancel flag goes in subject and waits in extra.
     */
    public ConversationTask(AtomicBoolean cancelled, ChatSessionController controller, ViewUtils chats, long stamp, ViewUtils requests, ViewUtils waits) {
        this.kind = 0;
        this.subject = cancelled;
        this.controller = controller;
        this.primary = chats;
        this.sequence = stamp;
        this.secondary = requests;
        this.extra = waits;
    }
}
