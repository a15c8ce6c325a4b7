/*
 * A Supplier that runs one message action on a MessageActionController, chosen by actionId. Ids 0
 * to 2 cause side effects and return Unit, while 3 and up return values read from the controller.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class ViewAction2 implements Supplier {
    public final MessageActionController target;
    public final int actionId;

    public ViewAction2(MessageActionController controller, int actionId) {
        this.actionId = actionId;
        this.target = controller;
    }

    @Override
    public final Object get() {
        int action = this.actionId;
        MessageActionController controller = this.target;
        // Any id above 4 falls to the default, which reports whether the editor holds a current
        // value.
        switch (action) {
            case 0:
                controller.dismissEdit();
                return Unit.INSTANCE;
            case 1: {
                MainAction dismiss = controller.listener;
                if (dismiss != null) {
                    dismiss.get();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ChatSessionController chat = controller.chat;
                ConversationState conversation = chat.selectedConversation;
                if (conversation != null) {
                    // Messages are rebuilt for the selected conversation's peer from the last chat
                    // list, and then listeners are notified. Nothing happens when no conversation
                    // is selected.
                    chat.rebuildMessages(conversation.peer, chat.lastChatList);
                    chat.notifyChanged();
                }
                return Unit.INSTANCE;
            }
            case 3:
                return controller.chat.selectedChatIdOrNull();
            case 4:
                // True when a blocking state exists, in which case sendTask is not run; otherwise
                // the result of sendTask.
                return controller.chat.blockingState != null || (Boolean) controller.sendTask.get();
            default:
                return controller.replyController.current != null;
        }
    }
}
