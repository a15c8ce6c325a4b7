/*
 * A callback whose a() applies a chat list result to a ChatSessionController, but only when the
 * result is Ok and acceptTimestamp(stamp) returns true. kind selects the notification rule. Kind 0
 * notifies after every applied update, and kind 1 notifies only when the conversation list differs
 * afterwards. Any other kind always notifies, even when nothing was applied. Every branch returns
 * Unit.INSTANCE.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class DeferredAction implements Supplier {

    public final int kind;

    public final ViewUtils result;

    public final ChatSessionController controller;

    public final long stamp;

    public DeferredAction(ViewUtils viewUtils, ChatSessionController chatSessionController, long j, int i) {
        this.kind = i;
        this.result = viewUtils;
        this.controller = chatSessionController;
        this.stamp = j;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                ViewUtils viewUtils = this.result;
                if (viewUtils instanceof SuccessResult) {
                    ChatSessionController chatSessionController = this.controller;
                    // The update is applied only when acceptTimestamp(stamp) returns true;
                    // otherwise nothing is applied or notified in this branch.
                    if (chatSessionController.acceptTimestamp(this.stamp)) {
                        chatSessionController.applyChatList((List) ((SuccessResult) viewUtils).value);
                        chatSessionController.notifyChanged();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                ViewUtils viewUtils2 = this.result;
                if (viewUtils2 instanceof SuccessResult) {
                    ChatSessionController chatSessionController2 = this.controller;
                    if (chatSessionController2.acceptTimestamp(this.stamp)) {
                        // The old list is captured before applyChatList replaces it, then compared
                        // through Intrinsics.areEqual, and notifyChanged runs only when that returns false.
                        ChatsState chatsState = chatSessionController2.conversationList;
                        chatSessionController2.applyChatList((List) ((SuccessResult) viewUtils2).value);
                        if (!Intrinsics.areEqual(chatSessionController2.conversationList, chatsState)) {
                            chatSessionController2.notifyChanged();
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                ViewUtils viewUtils3 = this.result;
                if ((viewUtils3 instanceof SuccessResult) && this.controller.acceptTimestamp(this.stamp)) {
                    this.controller.applyChatList((List) ((SuccessResult) viewUtils3).value);
                }
                ChatSessionController chatSessionController3 = this.controller;
                // Runs whatever the result type or timestamp check, so listeners hear about error
                // results and rejected stamps too.
                chatSessionController3.notifyChanged();
                return Unit.INSTANCE;
        }
    }
}
