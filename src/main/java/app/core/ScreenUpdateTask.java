/*
 * Applies the results of a chat refresh to ChatSessionController in one step. a() takes four
 * Result values and applies each one that is Ok to its part of the controller. It then marks the
 * conversation list loaded and notifies listeners before the unread-count, page and key-rotation
 * callbacks run. Last, it may restart a read or reload the selected chat, so the callbacks see the
 * rebuilt conversationList.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class ScreenUpdateTask implements Supplier {
    public ScreenUpdateTask(AtomicBoolean done, Long requestId, ChatSessionController chat, ViewUtils first, long threshold, ViewUtils second, ViewUtils third, ViewUtils fourth, int mode, int page) {
        super();
        this.done = done;
        this.requestId = requestId;
        this.chat = chat;
        this.first = first;
        this.threshold = threshold;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.mode = mode;
        this.page = page;
    }

    @Override
    public final Object get() {
        // The flag is set before any other work, so it is already true if a later step throws.
        this.done.set(true);
        if (this.requestId != null) {
            this.chat.scheduleIdle(this.requestId);
        }
        boolean firstOk = this.first instanceof SuccessResult;
        // The chat list is replaced only when the first result is Ok and acceptTimestamp approves
        // threshold; otherwise the current list stays.
        if (firstOk && this.chat.acceptTimestamp(this.threshold)) {
            this.chat.applyChatList((List) ((SuccessResult) this.first).value);
            this.chat.seeChats((List) ((SuccessResult) this.first).value);
        }
        if (this.second instanceof SuccessResult) {
            this.chat.rebuildRequests((List) ((SuccessResult) this.second).value);
        }
        if (this.third instanceof SuccessResult) {
            this.chat.rebuildWaits((List) ((SuccessResult) this.third).value);
        }
        ChatsState state = this.chat.conversationList;
        // loaded stays true once set, and it becomes true whenever offlineFlag yields false.
        this.chat.conversationList = ChatsState.copy(state, null, false, state.loaded || !((Boolean) this.chat.offlineFlag.get()).booleanValue(), 1);
        this.chat.notifyChanged();
        this.chat.onTimeLineOffset(this.fourth, this.mode);
        this.chat.onTimeLine(this.fourth);
        // Runs only online, for an Ok first result and a threshold newer than sessionGeneration.
        // Example: rows with unread counts 2, 0 and 5 pass 7 to readCallback.
        if (firstOk && !((Boolean) this.chat.offlineFlag.get()).booleanValue() && this.threshold > this.chat.sessionGeneration) {
            GhostTask readCallback = this.chat.readCallback;
            if (readCallback != null) {
                Iterator rows = this.chat.conversationList.rows.iterator();
                int unread = 0;
                while (rows.hasNext()) {
                    unread = unread + ((ChatRowView) rows.next()).unread;
                }
                readCallback.invoke(Integer.valueOf(unread));
            }
        }
        if (this.fourth instanceof SuccessResult) {
            GhostTask errorCallback = this.chat.sendErrorCallback;
            if (errorCallback != null) {
                errorCallback.invoke(Integer.valueOf(this.page));
            }
        }
        ClaimsTask rotation = this.chat.keyRotation;
        if (rotation != null) {
            rotation.get();
        }
        // A pending ack is used once: the flag is cleared before startRead(true), so a later run
        // does not restart the read again.
        if (this.chat.pendingAckSent) {
            this.chat.pendingAckSent = false;
            this.chat.awaitingRetry = true;
            this.chat.startRead(true);
        }
        // The selected chat is reloaded only when the fourth result is Ok, the controller is
        // active and a chat is selected.
        if (this.fourth instanceof SuccessResult) {
            if (this.chat.active) {
                String chatId = this.chat.selectedChatIdOrNull();
                if (chatId != null) {
                    this.chat.loadChatAsync(chatId);
                }
            }
        }
        return Unit.INSTANCE;
    }

    public final AtomicBoolean done;
    public final Long requestId;
    public final ChatSessionController chat;
    public final ViewUtils first;
    public final long threshold;
    public final ViewUtils second;
    public final ViewUtils third;
    public final ViewUtils fourth;
    public final int mode;
    public final int page;
}
