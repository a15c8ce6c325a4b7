/*
 * Listens to a list's scroll callbacks and, when the first visible row is among the top seven,
 * asks the ChatSessionController to fetch an older page for the selected conversation. A chain of
 * checks keeps at most one such fetch queued, and only for the conversation that is still
 * selected.
 */
package app.core;

import android.widget.AbsListView;

import kotlin.jvm.internal.Intrinsics;

// Loads older messages when the user scrolls near the top of the conversation.
public final class ScrollLoadListener implements AbsListView.OnScrollListener {

    public final AnchoredListView scrollListener;
    public final ConversationScreen chat;

    public ScrollLoadListener(AnchoredListView anchoredListView, ConversationScreen conversationScreen) {
        this.scrollListener = anchoredListView;
        this.chat = conversationScreen;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Rows 0 through 6 count as near the top; an empty list or an active anchor on the
        // AnchoredListView blocks the load.
        if (firstVisibleItem <= 6 && totalItemCount > 0 && !this.scrollListener.getAnchor$app_release().enabled) {
            ConversationState selected = this.chat.screenHost.resources.selectedConversation;
            if (selected != null && selected.more) {
                ChatSessionController chatSessionController = this.chat.screenHost.resources;
                ConversationState conversationState = chatSessionController.selectedConversation;
                // Re-reads selectedConversation from the controller. It then requires that older
                // pages exist, that no load has started, that there is no blocking state and no
                // waiting line, and that the selected chat id equals this peer. This keeps a fetch
                // from starting for a chat that is no longer selected.
                if (conversationState != null && chatSessionController.hasMoreOlder &&
                        !chatSessionController.selectionSettled && chatSessionController.blockingState == null &&
                        conversationState.waitingLine == null && Intrinsics.areEqual(chatSessionController.selectedChatId, conversationState.peer)) {
                    Message earliest = chatSessionController.latestMessage;
                    // Nothing is queued when latestMessage is null; otherwise it goes to ChatJob
                    // with the peer.
                    if (earliest != null) {
                        // Load older messages
                        String peer = conversationState.peer;
                        // Set before the job is queued, so the next onScroll call, which comes
                        // often while scrolling, fails the selectionSettled check and does not
                        // enqueue a duplicate ChatJob.
                        chatSessionController.selectionSettled = true;
                        chatSessionController.backgroundExecutor.accept(new ChatJob(chatSessionController, peer, earliest, 7));
                    }
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int state) {
    }
}
