/*
 * No-argument callback whose kind selects an action on a ConversationScreen. Kinds 0 and 3 return
 * currentConversationId, kind 4 returns a newly built ClaimPanel, and the other kinds act on the
 * screen and return Unit.INSTANCE. Kinds 5 and above post a SpinnerScroll to transcriptList, which
 * defers it to that view's message queue.
 */
package app.core;

import android.view.View;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class ViewTask implements Supplier {
    public final int kind;
    public final ConversationScreen owner;

    public ViewTask(ConversationScreen conversationScreen, int kind) {
        this.kind = kind;
        this.owner = conversationScreen;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return this.owner.currentConversationId;
            case 1:
                this.owner.removePqSheet();
                return Unit.INSTANCE;
            case 2:
                View sendButton = this.owner.sendButton;
                // The click is skipped when no send button is set.
                if (sendButton != null) {
                    sendButton.performClick();
                }
                return Unit.INSTANCE;
            case 3:
                return this.owner.currentConversationId;
            case 4:
                ConversationScreen conversationScreen = this.owner;
                // The panel's own callback is a ViewTask of kind 6, which lands in the default
                // branch below; the panel is also kept as typingNotifier.
                ClaimPanel claimPanel = new ClaimPanel(conversationScreen.screenHost, conversationScreen.root, conversationScreen.claimFooter, new ViewTask(conversationScreen, 6));
                conversationScreen.activeTypingNotifier = claimPanel;
                return claimPanel;
            case 5:
                ConversationScreen conversationScreen2 = this.owner;
                conversationScreen2.transcriptList.post(new SpinnerScroll(conversationScreen2, 0));
                return Unit.INSTANCE;
            default:
                ConversationScreen conversationScreen3 = this.owner;
                // Any kind above 5 reaches this branch and posts variant 1, where kind 5 posts
                // variant 0.
                conversationScreen3.transcriptList.post(new SpinnerScroll(conversationScreen3, 1));
                return Unit.INSTANCE;
        }
    }
}
