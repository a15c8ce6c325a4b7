/*
 * Handles a tap on a message in a conversation screen, with kind choosing the action. Kind 0
 * submits a BackgroundAction for the tapped message's id in the selected conversation. Any other
 * kind retries the message: it finds the bubble with that id, checks that it can be retried and is
 * not already being retried, records the id, rebuilds and notifies, then submits a RetryTask. Both
 * paths do nothing when no conversation is selected.
 */
package app.core;

import android.view.View;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler8 implements View.OnClickListener {
    public final int kind;
    public final ConversationScreen holder;
    public final MessageItem item;

    public ClickHandler8(ConversationScreen conversationScreen, MessageItem messageItem, int i) {
        this.kind = i;
        this.holder = conversationScreen;
        this.item = messageItem;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ConversationScreen conversationScreen = this.holder;
                MessageItem messageItem = this.item;
                ChatSessionController chatSessionController = conversationScreen.screenHost.resources;
                String str = messageItem.id;
                // The controller and the message id must not be null, because getClass() throws on
                // null before any work starts.
                chatSessionController.getClass();
                str.getClass();
                ConversationState conversationState2 = chatSessionController.selectedConversation;
                if (conversationState2 != null) {
                    chatSessionController.backgroundExecutor.accept(new ChatJob(chatSessionController, conversationState2, str, 5));
                    break;
                }
                break;
            default:
                ConversationScreen conversationScreen2 = this.holder;
                MessageItem messageItem2 = this.item;
                ChatSessionController chatSessionController2 = conversationScreen2.screenHost.resources;
                String str2 = messageItem2.id;
                chatSessionController2.getClass();
                str2.getClass();
                ConversationState conversationState3 = chatSessionController2.selectedConversation;
                // A retry also needs blockingState to be null. While anything is blocking, retry
                // taps are ignored.
                if (conversationState3 != null && chatSessionController2.blockingState == null) {
                    // Linear search for the first bubble whose id equals the tapped id. next ends
                    // as null when none matches, for example when the message was removed before
                    // the tap.
                    Iterator it = conversationState3.bubbles.iterator();
                    Object next;
                    do {
                        if (!it.hasNext()) {
                            next = null;
                            break;
                        }
                        next = it.next();
                    } while (!Intrinsics.areEqual(((MessageItem) next).id, str2));
                    MessageItem messageItem3 = (MessageItem) next;
                    // Adding the id to seenChatIds before submitting means repeated taps on the
                    // same message queue only one RetryTask.
                    if (messageItem3 != null && messageItem3.canRetry && !chatSessionController2.seenChatIds.contains(str2)) {
                        String str3 = conversationState3.peer;
                        chatSessionController2.seenChatIds.add(str2);
                        // The messages are rebuilt and listeners notified before the task is
                        // submitted, so the list already reflects the pending retry while
                        // RetryTask runs.
                        chatSessionController2.rebuildMessages(str3, chatSessionController2.lastChatList);
                        chatSessionController2.notifyChanged();
                        chatSessionController2.backgroundExecutor.accept(new RetryTask(chatSessionController2, str3, str2));
                        break;
                    }
                }
                break;
        }
    }
}
