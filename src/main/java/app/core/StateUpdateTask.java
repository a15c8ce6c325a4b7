/*
 * Runs one of six state updates on an AppState or Model, picked by the kind field that each
 * constructor fixes. This lets one Task type carry the results of several asynchronous operations
 * back into shared state. Each constructor has its own parameter order and stores its arguments in
 * the same five untyped fields, and run() casts them back according to kind. Kinds 0 and 1 settle
 * a pending send, kinds 2 and 3 apply freshly loaded chat, wait and request lists, kind 4 applies
 * a message load to a Model, and kind 5 forwards to Model.onLoadComplete. Every branch except the
 * unsupported department case returns Unit.INSTANCE.
 */
package app.core;

import kotlin.Pair;
import kotlin.Unit;
import app.core.functions.Supplier;
import kotlin.collections.ArraysKt;
import app.core.ref.BoolRef;
import kotlin.collections.EmptySet;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class StateUpdateTask
implements Supplier {
    /**
     * Selects the branch of run(). Values 0 to 4 have their own case, and anything else, including
     * the 5 set by the Model/LoadScopeHost constructor, takes the default.
     */
    public final int kind;
    /**
     * Untyped slots whose meaning depends on kind. For example, text holds an error message for
     * kind 1 but a department Result for kind 3.
     */
    public final Object target;
    public final Object store;
    public final Object text;
    public final Object payload;
    /**
     * Row id of the pending send for kinds 0 and 1, a list timestamp for kinds 2 and 3, and a
     * request revision for kind 4.
     */
    public final long entryId;

    /**
     * Builds the kind 5 task, which run() hands unchanged to Model.onLoadComplete.
     */
    public StateUpdateTask(long entryId, ChatMediaController target, Recyclable store, String text, MediaItem payload) {
        this.kind = 5;
        this.entryId = entryId;
        this.target = target;
        this.store = store;
        this.text = text;
        this.payload = payload;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                ViewUtils result = (ViewUtils) this.target;
                ChatSessionController appState = (ChatSessionController) this.store;
                ConversationState chatEntry = (ConversationState) this.payload;
                String text = (String) this.text;
                long entryId = this.entryId;
                // A failed send is recorded in sentHistory with the peer and text before the
                // pending entry is looked up, so the failure is kept even if no pending record
                // matches.
                if (result instanceof ErrorResult) {
                    appState.sentHistory.add(new Pair(chatEntry.peer, text));
                }
                ArrayList pendingSends = appState.pendingSends;
                int size = pendingSends.size();
                MessageRecord messageRecord = null;
                // Linear scan for the first pending send whose rowId equals entryId. If none
                // matches, nothing else in this case happens.
                for (int index = 0; index < size; index++) {
                    MessageRecord candidate = (MessageRecord) pendingSends.get(index);
                    if (candidate.rowId == entryId) {
                        messageRecord = candidate;
                        break;
                    }
                }
                if (messageRecord != null) {
                    boolean succeeded = result instanceof SuccessResult;
                    // On success the returned value becomes the record's preview and the record
                    // stays pending. On any other result the record is dropped from pendingSends.
                    if (succeeded) {
                        messageRecord.preview = (String) ((SuccessResult) result).value;
                    } else {
                        appState.pendingSends.remove(messageRecord);
                    }
                    boolean knownEntry = false;
                    // knownEntry is set only when the send succeeded for the chat awaited in
                    // pendingChatId and lastChatList already holds an entry whose id equals the
                    // returned value.
                    if (succeeded && Intrinsics.areEqual(appState.pendingChatId, messageRecord.peerName)) {
                        List lastChatList = appState.lastChatList;
                        if (lastChatList != null && !lastChatList.isEmpty()) {
                            Iterator iterator = lastChatList.iterator();
                            while (iterator.hasNext()) {
                                if (Intrinsics.areEqual(((Message) iterator.next()).id, ((SuccessResult) result).value)) {
                                    knownEntry = true;
                                    break;
                                }
                            }
                        }
                    }
                    // consumePendingSelection runs before the condition is tested, so a pending
                    // selection is consumed whenever a record was found, even when failure or
                    // knownEntry alone would trigger the rebuild.
                    boolean pendingSelection = appState.consumePendingSelection();
                    if (!succeeded || knownEntry || pendingSelection) {
                        ConversationState selected = appState.selectedConversation;
                        // Messages are rebuilt only when both the selected conversation and
                        // pendingChatId point at the record's peer. For example, a send to peer A
                        // while B is open changes the record but not the message list.
                        if (Intrinsics.areEqual(selected != null ? selected.peer : null, messageRecord.peerName)
                                && Intrinsics.areEqual(appState.pendingChatId, messageRecord.peerName)) {
                            appState.rebuildMessages(messageRecord.peerName, appState.lastChatList);
                            appState.notifyChanged();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ChatSessionController appState = (ChatSessionController) this.store;
                ConversationState chatEntry = (ConversationState) this.payload;
                long entryId = this.entryId;
                BoolRef cancelled = (BoolRef) this.target;
                String errorMessage = (String) this.text;
                String peer = chatEntry.peer;
                // A set cancelled flag discards the error message, so a cancelled send leaves no
                // Failure in sentHistory.
                if (cancelled.value) {
                    errorMessage = null;
                }
                if (errorMessage != null) {
                    appState.sentHistory.add(new Pair(peer, errorMessage));
                }
                int historyWindow = appState.historyWindow;
                // historyWindow counts down by one per settled send and never goes below zero.
                if (historyWindow > 0) {
                    historyWindow--;
                    appState.historyWindow = historyWindow;
                }
                // removed is true only when at least one pending send matched IdMatcher for
                // entryId.
                boolean removed = CollectionsKt.removeAll(appState.pendingSends, new IdMatcher(entryId));
                ConversationState selected = appState.selectedConversation;
                boolean sameChat = selected != null && Intrinsics.areEqual(selected.peer, peer);
                // The open conversation for this peer is replaced with a copy whose flag reflects
                // whether historyWindow is still positive and whose error comes from
                // sendErrorFor(-5).
                if (selected != null && sameChat) {
                    appState.selectedConversation = ConversationState.copy(selected, null, null, null, appState.historyWindow > 0,
                            ChatSessionController.sendErrorFor(-5), null, null, false, null, null, false, null, false, 0L, 131023);
                }
                appState.consumePendingSelection();
                if (sameChat && removed) {
                    // selected still refers to the conversation read before the copy, so loaded is
                    // taken from the old entry.
                    if (selected.loaded && Intrinsics.areEqual(appState.pendingChatId, peer)) {
                        appState.rebuildMessages(peer, appState.lastChatList);
                    }
                }
                // notifyChanged runs in every case, after the selection update and any message
                // rebuild.
                appState.notifyChanged();
                // The open peer's chat is reloaded once the window has run out or a pending send
                // was removed.
                if (sameChat && (appState.historyWindow == 0 || removed)) {
                    appState.loadChatAsync(peer);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ChatSessionController appState = (ChatSessionController) this.store;
                ViewUtils chatListResult = (ViewUtils) this.target;
                long timestamp = this.entryId;
                ViewUtils waitsResult = (ViewUtils) this.payload;
                String text = (String) this.text;
                // The list and selection are captured before any change so the comparison
                // afterwards can tell whether either one moved.
                ChatsState previousList = appState.conversationList;
                ConversationState previousSelection = appState.selectedConversation;
                // The chat list is applied only when the load succeeded and acceptTimestamp
                // accepts this timestamp.
                if (chatListResult instanceof SuccessResult && appState.acceptTimestamp(timestamp)) {
                    appState.applyChatList((List) ((SuccessResult) chatListResult).value);
                }
                if (waitsResult instanceof SuccessResult) {
                    appState.rebuildWaits((List) ((SuccessResult) waitsResult).value);
                }
                // Listeners are notified when a text was passed or when the list or selection no
                // longer equals its earlier value. Failed loads with null text notify nobody.
                if (text != null || !Intrinsics.areEqual(appState.conversationList, previousList)
                        || !Intrinsics.areEqual(appState.selectedConversation, previousSelection)) {
                    appState.notifyChanged();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                ViewUtils requestsResult = (ViewUtils) this.target;
                ChatSessionController appState = (ChatSessionController) this.store;
                ViewUtils chatListResult = (ViewUtils) this.payload;
                long timestamp = this.entryId;
                ViewUtils department = (ViewUtils) this.text;
                // Requests and the chat list are each applied only on their own success, and the
                // chat list is still gated by acceptTimestamp.
                if (requestsResult instanceof SuccessResult) {
                    appState.rebuildRequests((List) ((SuccessResult) requestsResult).value);
                }
                if (chatListResult instanceof SuccessResult && appState.acceptTimestamp(timestamp)) {
                    appState.applyChatList((List) ((SuccessResult) chatListResult).value);
                }
                RequestsState updated;
                // On success the department value is stored and acceptedSeq is raised by one, so
                // for example 4 becomes 5.
                if (department instanceof SuccessResult) {
                    RequestsState current = appState.messageList;
                    updated = RequestsState.copy(current, null, null, (String) ((SuccessResult) department).value,
                            current.acceptedSeq + 1, 3);
                } else {
                    // Any result other than SuccessResult or ErrorResponse goes to
                    // Check.throwUnsupported. The null return is reached only if that call
                    // returns.
                    if (!(department instanceof ErrorResult)) {
                        Checks.throwUnsupported();
                        return null;
                    }
                    RequestsState current = appState.messageList;
                    TextMessage message;
                    // Error codes -21, -20 and -19 map to the not-added, expired and gone notices,
                    // and every other code gets the generic notice.
                    switch (((ErrorResult) department).code) {
                        case -21: {
                            message = new TextMessage(ConnKeyState.REQ_ERR_NOT_ADDED, ArraysKt.asList(new Object[0]));
                            break;
                        }
                        case -20: {
                            message = new TextMessage(ConnKeyState.REQ_ERR_EXPIRED, ArraysKt.asList(new Object[0]));
                            break;
                        }
                        case -19: {
                            message = new TextMessage(ConnKeyState.REQ_ERR_GONE, ArraysKt.asList(new Object[0]));
                            break;
                        }
                        default: {
                            message = new TextMessage(ConnKeyState.REQ_ERR_OTHER, ArraysKt.asList(new Object[0]));
                            break;
                        }
                    }
                    // The error notice goes into a copy of the current RequestsState.
                    updated = RequestsState.copy(current, null, message, null, 0, 19);
                }
                // Both branches store the new RequestsState and notify, so a department failure is
                // shown even when requests and chats loaded.
                appState.messageList = updated;
                appState.notifyChanged();
                return Unit.INSTANCE;
            }
            case 4: {
                ChatMediaController model = (ChatMediaController) this.store;
                long requestId = this.entryId;
                String targetId = (String) this.text;
                ViewUtils state = (ViewUtils) this.target;
                ViewUtils department = (ViewUtils) this.payload;
                // A response older than lastRevision is otherwise ignored. It only sets flushing
                // when a department result came with it.
                if (requestId < model.sessionEpoch) {
                    if (department != null) {
                        model.flushing.set(true);
                    }
                } else {
                    // lastRevision only moves forward here, since smaller ids took the branch
                    // above. An equal id is processed again.
                    model.sessionEpoch = requestId;
                    // Only the chat the model is showing is updated. When connectivity reports
                    // online, the screen is locked instead of messages being applied.
                    if (Intrinsics.areEqual(targetId, model.chatId)) {
                        if (model.connectivity.hasActiveSession()) {
                            model.lockScreen();
                        } else {
                            SuccessResult messages = state instanceof SuccessResult ? (SuccessResult) state : null;
                            if (messages != null) {
                                List models = (List) messages.value;
                                if (models != null) {
                                    TimerSession chatSession = model.chatSession;
                                    if (chatSession != null) {
                                        // image items that have not expired yet
                                        ArrayList liveImages = new ArrayList<>();
                                        Iterator iterator = models.iterator();
                                        while (iterator.hasNext()) {
                                            Object element = iterator.next();
                                            MediaItem item = (MediaItem) element;
                                            if (item.mediaType == 3) {
                                                long currentTime = ((Number) model.clock.get()).longValue();
                                                long endsAt = item.endsAt;
                                                // An item with a positive endsAt expires once endsAt
                                                // times 1000 is at or before clock.now(). For
                                                // example, endsAt 1000 against now 1000000 is
                                                // skipped, against now 999999 it is kept, and endsAt
                                                // 0 never expires.
                                                if (endsAt > 0L && endsAt * 1000L <= currentTime) {
                                                    continue;
                                                }
                                                liveImages.add(element);
                                            }
                                        }
                                        HashSet imageMediaIds = new HashSet<>();
                                        int size = liveImages.size();
                                        for (int index = 0; index < size; index++) {
                                            imageMediaIds.add(((MediaItem) liveImages.get(index)).mediaId);
                                        }
                                        // The ids of live images are passed to
                                        // chatSession.expireIfDue before setMessages installs the
                                        // new list.
                                        chatSession.expireIfDue(targetId, imageMediaIds);
                                    }
                                    // Messages are installed even when there is no chatSession.
                                    model.setMessages(models);
                                    // incoming image items in state 22 that have not expired yet
                                    ArrayList imageCandidates = new ArrayList<>();
                                    Iterator iterator = models.iterator();
                                    while (iterator.hasNext()) {
                                        Object element = iterator.next();
                                        MediaItem item = (MediaItem) element;
                                        // Candidates are further limited to incoming items in
                                        // state 22, using the same expiry test.
                                        if (!item.outgoing && item.mediaType == 3 && item.state == 22) {
                                            long currentTime = ((Number) model.clock.get()).longValue();
                                            long endsAt = item.endsAt;
                                            if (endsAt > 0L && endsAt * 1000L <= currentTime) {
                                                continue;
                                            }
                                            imageCandidates.add(element);
                                        }
                                    }
                                    HashSet candidateIds = new HashSet<>();
                                    int size = imageCandidates.size();
                                    for (int index = 0; index < size; index++) {
                                        candidateIds.add(((MediaItem) imageCandidates.get(index)).mediaId);
                                    }
                                    // A successful department result replaces deliveredIds with
                                    // the returned ids filtered by the candidates, resets
                                    // pendingDownloads to exactly the candidates and marks the
                                    // model ready.
                                    if (department instanceof SuccessResult) {
                                        model.deliveredIds = CollectionsKt.intersect((Iterable) ((SuccessResult) department).value, candidateIds);
                                        model.pendingDownloads.clear();
                                        CollectionsKt.addAll(model.pendingDownloads, candidateIds);
                                        model.ready = true;
                                    } else if (department instanceof ErrorResult) {
                                        model.deliveredIds = EmptySet.INSTANCE;
                                        CollectionsKt.addAll(model.pendingDownloads, candidateIds);
                                        model.ready = false;
                                    } else {
                                        // With no department result, a ready model removes from
                                        // deliveredIds the ids that are both pending and still
                                        // candidates, then filters by the candidates. The
                                        // candidates are then added to pendingDownloads.
                                        if (model.ready) {
                                            model.deliveredIds = CollectionsKt.intersect(CollectionsKt.subtract((Set) model.deliveredIds,
                                                    CollectionsKt.intersect(model.pendingDownloads, candidateIds)), candidateIds);
                                        }
                                        CollectionsKt.addAll(model.pendingDownloads, candidateIds);
                                    }
                                    boolean active = model.active;
                                    MediaState current = model.mediaState;
                                    // An active model has its state copied before transferState,
                                    // and active is cleared so the copy happens once per
                                    // activation.
                                    MediaState next = active
                                            ? MediaState.copy(current, null, null, null, null, null, null, false, null, 0, 895)
                                            : current;
                                    model.active = false;
                                    model.setState(model.withMediaItems(next));
                                    // keep the timer while a transfer is still in progress
                                    boolean inProgress = false;
                                    // In-progress transfers are looked for only when a chat is
                                    // open, the connectivity setting is enabled and the device is
                                    // not online.
                                    if (model.chatId != null && model.connectivity.app.config().enabled && !model.connectivity.hasActiveSession()) {
                                        List items = model.messages;
                                        if (items == null || !items.isEmpty()) {
                                            Iterator itemIterator = items.iterator();
                                            while (itemIterator.hasNext()) {
                                                MediaItem item = (MediaItem) itemIterator.next();
                                                boolean outgoing = item.outgoing;
                                                int itemState = item.state;
                                                // Outgoing items in states 10, 11 or 12 and incoming
                                                // items in state 20 count as transfers in progress.
                                                if (outgoing ? itemState == 10 || itemState == 11 || itemState == 12 : itemState == 20) {
                                                    inProgress = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // A task is scheduled after 1000L only if none is pending, so
                                    // repeated loads keep a single timer. When nothing is in
                                    // progress, the handle is released.
                                    if (inProgress && model.pendingSession == null) {
                                        model.pendingSession = model.releaser.schedule(1000L, new ChatActionTask4(model, 5));
                                    } else if (!inProgress) {
                                        model.releaseHandle();
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // Kind 5 and any other kind not listed forward all five fields to
                // Model.onLoadComplete.
                ChatMediaController.onLoadComplete(this.entryId, (ChatMediaController) this.target, (Recyclable) this.store, (String) this.text,
                        (MediaItem) this.payload);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Kind 1 settles a send that ended with an error or a cancellation flag.
     */
    public StateUpdateTask(ChatSessionController store, ConversationState payload, long entryId, BoolRef target, String text) {
        this.kind = 1;
        this.store = store;
        this.payload = payload;
        this.entryId = entryId;
        this.target = target;
        this.text = text;
    }

    /**
     * Kind 2 carries a chat list and a waits list, and a non-null text forces a notification.
     */
    public StateUpdateTask(ChatSessionController store, ViewUtils target, long entryId, ViewUtils payload, String text) {
        this.kind = 2;
        this.store = store;
        this.target = target;
        this.entryId = entryId;
        this.payload = payload;
        this.text = text;
    }

    /**
     * Kind 4 carries a message load for a model, tagged with its revision in entryId.
     */
    public StateUpdateTask(ChatMediaController store, long entryId, String text, ViewUtils target, ViewUtils payload) {
        this.kind = 4;
        this.store = store;
        this.entryId = entryId;
        this.text = text;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 0 carries the result of a send for the pending row entryId.
     */
    public StateUpdateTask(ViewUtils target, ChatSessionController store, ConversationState payload, String text, long entryId) {
        this.kind = 0;
        this.target = target;
        this.store = store;
        this.payload = payload;
        this.text = text;
        this.entryId = entryId;
    }

    /**
     * Kind 3 carries requests, chat list and department results, and here text holds the
     * department Result.
     */
    public StateUpdateTask(ViewUtils target, ChatSessionController store, ViewUtils payload, long entryId, ViewUtils text) {
        this.kind = 3;
        this.target = target;
        this.store = store;
        this.payload = payload;
        this.entryId = entryId;
        this.text = text;
    }
}
