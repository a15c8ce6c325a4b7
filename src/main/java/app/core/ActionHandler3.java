/*
 * Producer that applies the outcome of a wait or add request to AppState once it finishes,
 * choosing among three handlers by kind. Each handler first rebuilds the owner's waits from first
 * when it is Ok, then reacts to second by updating the selected conversation, the request list or
 * the add-ways state with a notice. It finally calls notifyChanged so observers see every change
 * at once. The four-argument constructor always picks handler 1.
 */
package app.core;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import app.core.functions.Supplier;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ActionHandler3 implements Supplier {

    /** Какой из трёх обработчиков результата выполнять. */
    public final int kind;

    public final ChatSessionController owner;

    /**
     * Result whose Ok value is the fresh list of waits.
     */
    public final ViewUtils first;

    /**
     * Outcome of the request itself: Ok, ErrorResult or something else.
     */
    public final ViewUtils second;

    /**
     * Peer the request was about; used to filter requests and to fill notice arguments.
     */
    public final String peerId;

    public ActionHandler3(ChatSessionController owner, ViewUtils first, ViewUtils second, String peerId) {
        this.kind = 1;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.peerId = peerId;
    }

    public ActionHandler3(ViewUtils first, ChatSessionController owner, ViewUtils second, String peerId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.peerId = peerId;
    }

    @Override
    public final Object get() {
        TextMessage cancelNotice;
        AddWaysState updated;
        switch (this.kind) {
            case 0 -> {
                if (this.first instanceof SuccessResult) {
                    this.owner.rebuildWaits((List) ((SuccessResult) this.first).value);
                }
                ViewUtils next = this.second;
                // Error code -35 goes to the else branch, which attaches an already-accepted
                // notice naming the peer; any other error attaches ADD_ERR_OTHER; everything else
                // counts as a successful cancel.
                if (!(next instanceof ErrorResult) || ((ErrorResult) next).code != -35) {
                    if (next instanceof ErrorResult) {
                        ConversationState cur = this.owner.selectedConversation;
                        ConversationState next2 = null;
                        // With no conversation selected there is nothing to annotate, and the
                        // field remains null.
                        if (cur != null) {
                            ConnKeyState text = ConnKeyState.ADD_ERR_OTHER;
                            Object[] args = {};
                            next2 = ConversationState.copy(cur, null, null, null, false, new TextMessage(text, ArraysKt.asList(args)), null, null, false, null, null, false, null, false, 0L, 131039);
                        }
                        this.owner.selectedConversation = next2;
                    } else {
                        ChatSessionController owner = this.owner;
                        Object items = owner.requestList;
                        String peerId = this.peerId;
                        ArrayList arrayList = new ArrayList();
                        // Builds a new list without every WaitItem whose peer matches, then swaps
                        // it in, so the old list is not modified in place.
                        for (Object obj : (Iterable) items) {
                            if (!((WaitingView) obj).peer.equals(peerId)) {
                                arrayList.add(obj);
                            }
                        }
                        owner.requestList = arrayList;
                        ConversationState cur2 = this.owner.selectedConversation;
                        // Only when the open conversation is this peer's waiting chat is it closed
                        // and its chat state, pending sends, history and selection cleared.
                        if (cur2 != null && Intrinsics.areEqual(cur2.peer, this.peerId) && cur2.waitingLine != null) {
                            this.owner.selectedConversation = null;
                            this.owner.resetChatState(null);
                            this.owner.pendingSends.clear();
                            this.owner.sentHistory.clear();
                            this.owner.pendingSelection = null;
                            PendingMessageQueue retryState = this.owner.retryState;
                            // A retry in progress is dropped and its listener told, so nothing
                            // keeps retrying for the cancelled wait.
                            if (retryState != null && retryState.current != null) {
                                MainAction listener = retryState.current;
                                retryState.current = null;
                                if (listener != null) {
                                    listener.get();
                                }
                            }
                        }
                        ChatSessionController appState2 = this.owner;
                        ConnKeyState text2 = ConnKeyState.WAIT_CANCELLED;
                        Object[] args2 = {};
                        appState2.lastError = new TextMessage(text2, ArraysKt.asList(args2));
                        // pendingJob runs after lastError is set, so it sees the cancellation
                        // notice.
                        MainAction action = this.owner.pendingJob;
                        if (action != null) {
                            action.get();
                        }
                    }
                } else {
                    ConversationState current = this.owner.selectedConversation;
                    ConversationState next3 = null;
                    if (current != null) {
                        ConnKeyState text2 = ConnKeyState.WAIT_ALREADY_ACCEPTED;
                        Object[] args3 = {this.peerId};
                        next3 = ConversationState.copy(current, null, null, null, false, null, new TextMessage(text2, ArraysKt.asList(args3)), null, false, null, null, false, null, false, 0L, 129919);
                    }
                    this.owner.selectedConversation = next3;
                }
                this.owner.notifyChanged();
                return Unit.INSTANCE;
            }
            case 1 -> {
                ChatSessionController owner = this.owner;
                ViewUtils first = this.first;
                ViewUtils second = this.second;
                String peer = this.peerId;
                // busy is cleared before any result is examined, even when the outcome
                // later proves unsupported.
                owner.busy = false;
                if (first instanceof SuccessResult) {
                    owner.rebuildWaits((List) ((SuccessResult) first).value);
                }
                if (second instanceof SuccessResult) {
                    // On success the chat with the peer is opened; on ErrorResult the code is
                    // mapped to a notice on the current conversation.
                    owner.selectChat(peer);
                } else if (!(second instanceof ErrorResult)) {
                    // An outcome that is neither Ok nor ErrorResult stops here without calling
                    // notifyChanged.
                    Checks.throwUnsupported();
                    return null;
                } else {
                    ConversationState current2 = owner.selectedConversation;
                    ConversationState next4 = null;
                    if (current2 != null) {
                        ConversationState copied = ConversationState.copy(current2, null, null, null, false, ChatUiHelpers.mapAddError(((ErrorResult) second).code), null, null, false, null, null, false, null, false, 0L, 131039);
                        next4 = copied;
                    }
                    owner.selectedConversation = next4;
                }
                owner.notifyChanged();
                return Unit.INSTANCE;
            }
            default -> {
                if (this.first instanceof SuccessResult) {
                    this.owner.rebuildWaits((List) ((SuccessResult) this.first).value);
                }
                ViewUtils next5 = this.second;
                if (next5 instanceof SuccessResult) {
                    AddWaysState addState = this.owner.syncFilter;
                    Number phoneJoin = (Number) ((SuccessResult) next5).value;
                    // A value of 1 reports the ID as sent and names the peer; any other number
                    // reports it as pending.
                    if (phoneJoin.intValue() == 1) {
                        ConnKeyState sent = ConnKeyState.ADD_ID_SENT;
                        Object[] args4 = {this.peerId};
                        cancelNotice = new TextMessage(sent, ArraysKt.asList(args4));
                    } else {
                        ConnKeyState pending = ConnKeyState.ADD_ID_PENDING;
                        Object[] args5 = {};
                        cancelNotice = new TextMessage(pending, ArraysKt.asList(args5));
                    }
                    updated = AddWaysState.copy(addState, null, false, cancelNotice, null, null, false, null, false, null, null, null, null, null, false, 65523);
                } else if (next5 instanceof ErrorResult) {
                    AddWaysState addState2 = this.owner.syncFilter;
                    // Errors go through mapAddError into a different argument of the copy than the
                    // success notice.
                    updated = AddWaysState.copy(addState2, null, false, null, ChatUiHelpers.mapAddError(((ErrorResult) next5).code), null, false, null, false, null, null, null, null, null, false, 65515);
                } else {
                    Checks.throwUnsupported();
                    return null;
                }
                // syncFilter is replaced only after one of the branches above has built the new
                // state.
                this.owner.syncFilter = updated;
                this.owner.notifyChanged();
                return Unit.INSTANCE;
            }
        }
    }
}
