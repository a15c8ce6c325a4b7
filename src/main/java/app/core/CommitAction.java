/*
 * Applies the results of one refresh to a ChatSessionController when run as a Thunk. Each
 * ViewUtils argument is used only when it is an Ok, whose value goes to the matching rebuild or
 * update call; the timestamp and the selection sequence also gate the chat-list and message
 * updates. Snapshots of the state taken before and after decide whether notifyChanged fires.
 * Unread, acknowledgement, send-error and key-rotation callbacks follow, and the TimedFlag is
 * released in a finally block whatever happens.
 */
package app.core;

import app.core.functions.Supplier;

import app.core.ref.LongRef;

import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.Unit;

public final class CommitAction implements Supplier {
    public final ChatSessionController session;
    public final ViewUtils addList;
    public final long timestamp;
    public final ViewUtils removeList;
    public final ViewUtils updateList;
    public final ViewUtils renameList;
    public final String nodeId;
    public final LongRef selection;
    public final Supplier beforeCallback;
    public final ConversationState state;
    public final ViewUtils levelUpdate;
    public final ViewUtils lastSeenUpdate;
    /**
     * Passed to onTimeLineOffset together with levelUpdate.
     */
    public final int mode;
    /**
     * Passed to sendErrorCallback when levelUpdate is Ok.
     */
    public final int index;
    /**
     * Released through limitPolicy at the end of every run, including runs that throw.
     */
    public final TimedFlag lock;

    public CommitAction(
            ChatSessionController chatSessionController,
            ViewUtils viewUtils,
            long j,
            ViewUtils viewUtils2,
            ViewUtils viewUtils3,
            ViewUtils viewUtils4,
            String str,
            LongRef longRef,
            Supplier supplier,
            ConversationState conversationState,
            ViewUtils viewUtils5,
            ViewUtils viewUtils6,
            int i,
            int i2,
            TimedFlag timedFlag) {
        this.session = chatSessionController;
        this.addList = viewUtils;
        this.timestamp = j;
        this.removeList = viewUtils2;
        this.updateList = viewUtils3;
        this.renameList = viewUtils4;
        this.nodeId = str;
        this.selection = longRef;
        this.beforeCallback = supplier;
        this.state = conversationState;
        this.levelUpdate = viewUtils5;
        this.lastSeenUpdate = viewUtils6;
        this.mode = i;
        this.index = i2;
        this.lock = timedFlag;
    }

    @Override
    public final Object get() {
        ChatSessionController chatSessionController = this.session;
        ViewUtils viewUtils = this.addList;
        long j = this.timestamp;
        ViewUtils viewUtils2 = this.removeList;
        ViewUtils viewUtils3 = this.updateList;
        ViewUtils viewUtils4 = this.renameList;
        String str = this.nodeId;
        LongRef longRef = this.selection;
        Supplier supplier = this.beforeCallback;
        ConversationState conversationState = this.state;
        ViewUtils viewUtils5 = this.levelUpdate;
        ViewUtils viewUtils6 = this.lastSeenUpdate;
        int i = this.mode;
        int i2 = this.index;
        TimedFlag timedFlag = this.lock;
        try {
            // Snapshot of the list state, compared afterwards to detect changes
            Pair sessionKey =
                    new Pair(
                            CollectionsKt.listOf(
                                    chatSessionController.conversationList,
                                    chatSessionController.messageList,
                                    chatSessionController.requestList,
                                    chatSessionController.selectedConversation),
                            chatSessionController.changeCounter);
            // The chat list is applied only when acceptTimestamp accepts j; otherwise the list
            // stays as it was.
            if ((viewUtils instanceof SuccessResult) && chatSessionController.acceptTimestamp(j)) {
                chatSessionController.applyChatList((List) ((SuccessResult) viewUtils).value);
                chatSessionController.seeChats((List) ((SuccessResult) viewUtils).value);
            }
            if (viewUtils2 instanceof SuccessResult) {
                chatSessionController.rebuildRequests((List) ((SuccessResult) viewUtils2).value);
            }
            if (viewUtils3 instanceof SuccessResult) {
                chatSessionController.rebuildWaits((List) ((SuccessResult) viewUtils3).value);
            }
            // Messages need a conversation id and acceptSequence accepting selection.value for it.
            // beforeCallback runs first and only in that case.
            if ((viewUtils4 instanceof SuccessResult)
                    && str != null
                    && chatSessionController.acceptSequence(longRef.value, str)) {
                if (supplier != null) {
                    supplier.get();
                }
                chatSessionController.rebuildMessages(str, (List) ((SuccessResult) viewUtils4).value);
            }
            // With no waitingLine, an Ok level result with new texts queues the conversation for
            // retry, but only while the session is active and has a retryState.
            if (str != null && conversationState.waitingLine == null) {
                if (viewUtils5 instanceof SuccessResult) {
                    if (((Sample) ((SuccessResult) viewUtils5).value).newTexts > 0) {
                        if (chatSessionController.active) {
                            PendingMessageQueue pendingMessageQueue = chatSessionController.retryState;
                            if (pendingMessageQueue != null) {
                                pendingMessageQueue.enqueue(str);
                            }
                        }
                    }
                }
            }
            if ((viewUtils6 instanceof SuccessResult) && str != null) {
                chatSessionController.updateKeyStamp(((Number) ((SuccessResult) viewUtils6).value).longValue(), str);
            }
            // A pending waitingLine selects the conversation instead.
            if (str != null && conversationState.waitingLine != null) {
                chatSessionController.selectChat(str);
            }
            Pair sessionKey2 =
                    new Pair(
                            CollectionsKt.listOf(
                                    chatSessionController.conversationList,
                                    chatSessionController.messageList,
                                    chatSessionController.requestList,
                                    chatSessionController.selectedConversation),
                            chatSessionController.changeCounter);
            // Fires only if the lists, the selection or changeCounter differ from the first
            // snapshot; a refresh that reproduces the same state stays silent.
            if (!sessionKey2.equals(sessionKey)) {
                chatSessionController.notifyChanged();
            }
            // Both timeline hooks get levelUpdate whether it is Ok or not.
            chatSessionController.onTimeLineOffset(viewUtils5, i);
            chatSessionController.onTimeLine(viewUtils5);
            // Reports unread only for an Ok list, while not offline and for a timestamp newer than
            // sessionGeneration. It sums every row, so rows with 2, 0 and 3 unread report 5.
            if ((viewUtils instanceof SuccessResult)
                    && !((Boolean) chatSessionController.offlineFlag.get()).booleanValue()
                    && j > chatSessionController.sessionGeneration) {
                GhostTask sessionLock = chatSessionController.readCallback;
                if (sessionLock != null) {
                    int unreadCount = 0;
                    Iterator<ChatRowView> iterator =
                            chatSessionController.conversationList.rows.iterator();
                    while (iterator.hasNext()) {
                        unreadCount += iterator.next().unread;
                    }
                    sessionLock.invoke(unreadCount);
                }
            }
            // Acknowledges whenever the messages result is Ok and an id exists, even if
            // acceptSequence rejected it.
            if ((viewUtils4 instanceof SuccessResult) && str != null) {
                LookupFunction ackCallback = chatSessionController.ackRequest;
                if (ackCallback != null) {
                    ackCallback.invoke(str);
                }
            }
            if (viewUtils5 instanceof SuccessResult) {
                GhostTask ackCallback2 = chatSessionController.sendErrorCallback;
                if (ackCallback2 != null) {
                    ackCallback2.invoke(i2);
                }
            }
            ClaimsTask sessionLock2 = chatSessionController.keyRotation;
            if (sessionLock2 != null) {
                sessionLock2.get();
            }
        } finally {
            // Runs even when a step above throws; the exception then propagates after the release.
            chatSessionController.limitPolicy.release(timedFlag);
        }
        return Unit.INSTANCE;
    }
}
