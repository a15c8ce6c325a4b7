/*
 * Packages one deferred step of chat work as a Supplier whose get runs one of three branches,
 * chosen by kind. Each constructor fixes kind: the first sets 0, the third sets 1 and the second
 * sets 2. Kind 0 applies a finished conversation load. Kind 1 switches the account's current peer
 * and starts a background refresh. Kind 2 turns a send result into an action menu on a
 * MessageActionController. callback is read as the result, with an Ok holding the value, and
 * timestamp is handed on unchanged.
 */
package app.core;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.core.functions.Supplier;
import app.ghostline.chat.R;

import java.util.ArrayList;
import java.util.List;

public final class DeferredTask4 implements Supplier {

    /**
     * Each constructor stores target and payload as exactly the types its branch in get casts them
     * back to.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final ViewUtils callback;
    public final long timestamp;

    public DeferredTask4(ViewUtils viewUtils, ChatSessionController chatSessionController, ConversationState conversationState, long j) {
        this.kind = 0;
        this.callback = viewUtils;
        this.target = chatSessionController;
        this.payload = conversationState;
        this.timestamp = j;
    }

    public DeferredTask4(MessageActionController messageActionController, ViewUtils viewUtils, MsgTarget msgTarget, long j) {
        this.kind = 2;
        this.target = messageActionController;
        this.callback = viewUtils;
        this.payload = msgTarget;
        this.timestamp = j;
    }

    public DeferredTask4(ChatSessionController chatSessionController, String str, ViewUtils viewUtils, long j) {
        this.kind = 1;
        this.target = chatSessionController;
        this.payload = str;
        this.callback = viewUtils;
        this.timestamp = j;
    }

    @Override
    public final Object get() {
        List entries;
        int i = this.kind;
        ViewUtils viewUtils = this.callback;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                ChatSessionController chatSessionController = (ChatSessionController) obj2;
                ConversationState conversationState = (ConversationState) obj;
                if (viewUtils instanceof SuccessResult) {
                    String str = conversationState.peer;
                    // Messages are replaced only when the load is Ok and acceptSequence accepts
                    // this peer and timestamp; a failed or stale load is dropped.
                    if (chatSessionController.acceptSequence(this.timestamp, str)) {
                        chatSessionController.rebuildMessages(conversationState.peer, (List) ((SuccessResult) viewUtils).value);
                    }
                }
                // Runs for every outcome, so notifyChanged is called even when nothing was
                // rebuilt.
                chatSessionController.notifyChanged();
                return Unit.INSTANCE;
            case 1:
                ChatSessionController chatSessionController2 = (ChatSessionController) obj2;
                String str2 = (String) obj;
                // The chat is marked read (op 25) only while its conversation shows (autoMarkRead):
                // a load asked by any other path (syncs, unlock, errors) leaves a chat not shown unread.
                if (chatSessionController2.autoMarkRead) chatSessionController2.accountSession.lookup(str2);
                // Each switch takes a fresh outgoingSeq value and passes it to ChatRefresh
                // together with the refreshState captured just before.
                long incrementAndGet = chatSessionController2.outgoingSeq.incrementAndGet();
                ViewUtils refreshState = chatSessionController2.refreshState();
                chatSessionController2.backgroundExecutor.reject(new ChatRefresh(chatSessionController2, str2, refreshState, incrementAndGet, this.callback, this.timestamp));
                return Unit.INSTANCE;
            default:
                MessageActionController messageActionController = (MessageActionController) obj2;
                MsgTarget msgTarget = (MsgTarget) obj;
                MsgState msgState = messageActionController.state;
                // No menu opens while a sheet or an edit is already shown.
                if (msgState.sheet != null || msgState.edit != null) {
                    return Unit.INSTANCE;
                } else {
                    if (!(viewUtils instanceof SuccessResult)) {
                        messageActionController.showError(R.string.add_err_other);
                        return Unit.INSTANCE;
                    } else {
                        MsgCheck sendResult = (MsgCheck) ((SuccessResult) viewUtils).value;
                        boolean z = msgTarget.text.length() > 0 && !msgTarget.photo;
                        // Branches on the ordinal of sendResult.kind. 0, 1 and 6 build the full
                        // menu below; 2 and 3 offer only DELETE; 4 offers only REMOVE_LINE; 5
                        // offers REMOVE_LINE plus an optional TRY_AGAIN; 7 shows nothing. Any
                        // other value goes to Checks.throwUnsupported.
                        int ordinal = sendResult.kind.ordinal();
                        if (ordinal != 0 && ordinal != 1 && ordinal != 6) {
                            if (ordinal == 2 || ordinal == 3) {
                                entries = CollectionsKt.listOf(new MenuEntry(MessageAction.DELETE, true, null));
                            } else if (ordinal == 4) {
                                entries = CollectionsKt.listOf(new MenuEntry(MessageAction.REMOVE_LINE, true, null));
                            } else if (ordinal != 5) {
                                if (ordinal == 7) {
                                    return Unit.INSTANCE;
                                }
                                Checks.throwUnsupported();
                                return null;
                            } else {
                                List q = CollectionsKt.listOf(new MenuEntry(MessageAction.REMOVE_LINE, true, null));
                                List retry = EmptyList.INSTANCE;
                                // TRY_AGAIN is added only for status EXPIRED with canDeleteAll
                                // set. For example, EXPIRED with canDeleteAll false yields just
                                // REMOVE_LINE.
                                if (sendResult.ctl == MessageStatus.EXPIRED && sendResult.canDeleteAll) {
                                    retry = CollectionsKt.listOf(new MenuEntry(MessageAction.TRY_AGAIN, true, null));
                                }
                                entries = CollectionsKt.plus(q, retry);
                            }
                        } else {
                            // Holds at most three entries, in the order EDIT, COPY, DELETE.
                            ArrayList arrayList2 = new ArrayList(3);
                            if (sendResult.kind == MessageKind2.OWN_TEXT) {
                                // An editable own text gets an enabled EDIT. When editing is
                                // refused with reason LIMIT, EDIT is shown disabled with the
                                // msg_edit_max note; any other reason adds no EDIT.
                                if (sendResult.canEdit) {
                                    arrayList2.add(new MenuEntry(MessageAction.EDIT, true, null));
                                } else if (sendResult.editWhy == SendResult.LIMIT) {
                                    arrayList2.add(new MenuEntry(MessageAction.EDIT, false, Integer.valueOf(R.string.msg_edit_max)));
                                }
                            }
                            // z needs non-empty text and no photo. For example, an own text that
                            // hit LIMIT gives EDIT disabled, COPY, DELETE, while a VIEW_ONCE
                            // message never gets COPY.
                            if (z && sendResult.editWhy != SendResult.VIEW_ONCE) {
                                arrayList2.add(new MenuEntry(MessageAction.COPY, true, null));
                            }
                            arrayList2.add(new MenuEntry(MessageAction.DELETE, true, null));
                            entries = arrayList2;
                        }
                        if (!entries.isEmpty()) {
                            messageActionController.state = MsgState.copy$default(messageActionController.state, new Menu(msgTarget, this.timestamp, sendResult, entries), null, null, 0, 14);
                            messageActionController.notifyListener();
                        }
                        return Unit.INSTANCE;
                    }
                }
        }
    }
}
