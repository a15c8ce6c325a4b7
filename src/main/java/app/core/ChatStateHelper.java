/*
 * Answers questions about the app's current chat by reading its shared state, treating a missing
 * state as no selection.
 */
package app.core;

import app.ghostline.chat.GhostApp;
import app.core.functions.Supplier;
import kotlin.jvm.internal.Intrinsics;

public final class ChatStateHelper {
    public final GhostApp app;
    public volatile Supplier cache;
    
    public ChatStateHelper(final GhostApp app) {
        this.app = app;
        this.cache = new ValueSupplier2(4);
    }
    
    /**
     * True only when the selected conversation's peer equals s, sending is allowed and waitingLine
     * is null; no state or no selection gives false.
     */
    public final boolean isPending(final String s) {
        final ChatSessionController state = this.app.chatSession;
        if (state != null) {
            final ConversationState selectedConversation = state.selectedConversation;
            if (selectedConversation != null) {
                return Intrinsics.areEqual(selectedConversation.peer, s) && selectedConversation.canSend && selectedConversation.waitingLine == null;
            }
        }
        return false;
    }
    
    public final boolean hasActiveSession() {
        // An enabled config is enough on its own; otherwise a non-null blockingState counts as an
        // active session.
        if (!this.app.config().enabled) {
            final ChatSessionController state = this.app.chatSession;
            if (((state != null) ? state.blockingState : null) == null) {
                return false;
            }
        }
        return true;
    }
    
    public final long getTimeOf(final String s) {
        final ChatSessionController state = this.app.chatSession;
        String selectedChatIdOrNull;
        if (state != null) {
            selectedChatIdOrNull = state.selectedChatIdOrNull();
        }
        else {
            selectedChatIdOrNull = null;
        }
        // Only the selected chat gets the cached supplier's value; any other id, or no state,
        // gives 0. cache is volatile so a replaced supplier is seen by other threads.
        if (Intrinsics.areEqual(selectedChatIdOrNull, s)) {
            return ((Number)this.cache.get()).longValue();
        }
        return 0L;
    }
}
