/*
 * Runs one controller action per instance, chosen by the kind given at construction, against a
 * shared ChatSessionController. Some kinds only read a field and return it, often through
 * errorFromSendResult. Others replace an immutable state object with an edited copy, or start work
 * and post the result to backgroundExecutor. Action kinds return Unit.INSTANCE once they finish. Kinds
 * 4, 6 and 10 take a fresh value from outgoingSeq before calling refreshState, so each posted
 * DeferredAction carries the sequence number of its own request. Kind 9 is a one-step prefetch
 * loop over messageCache: it either reschedules itself through scheduleFlush or disables the
 * cache.
 */
package app.core;

import java.util.List;
import kotlin.NoWhenBranchMatchedException;
import app.core.functions.Supplier;
import kotlin.Unit;

// Runs one of several controller actions, selected by kind.
public final class ChatActionTask implements Supplier {
    /**
     * Selects the branch in a(); values 0 to 28 have their own case, and any other value clears
     * lastError.
     */
    public final int kind;
    public final ChatSessionController owner;

    public ChatActionTask(ChatSessionController controller, int kind) {
        this.kind = kind;
        this.owner = controller;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // True when no blockingState is set.
                return this.owner.blockingState == null;
            case 1: {
                ChatSessionController controller = this.owner;
                // Nothing is loaded while the controller is inactive; otherwise the selected chat
                // is loaded, or contacts are refreshed when no chat is selected.
                if (controller.active) {
                    String chatId = controller.selectedChatIdOrNull();
                    if (chatId != null) {
                        controller.loadChatAsync(chatId);
                    } else {
                        controller.refreshContacts();
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ChatSessionController controller = this.owner;
                try {
                    // release() is in a finally block, so statusHolder is released even when flush
                    // throws.
                    controller.accountSession.flush();
                } finally {
                    controller.statusHolder.stop();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Supplier syncTimer = this.owner.syncTimer;
                if (syncTimer != null) {
                    syncTimer.get();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                ChatSessionController controller = this.owner;
                MessageCache cache = controller.messageCache;
                // The cache is reset before the sequence is bumped, so the refresh that follows
                // starts from an empty cache.
                if (cache != null) {
                    cache.reset();
                }
                // incrementAndGet gives each request a distinct, increasing number, e.g. 7 then 8,
                // even when several threads run this at once.
                long sequence = controller.outgoingSeq.incrementAndGet();
                ViewUtils result = controller.refreshState();
                controller.backgroundExecutor.reject(new DeferredAction(result, controller, sequence, 2));
                return Unit.INSTANCE;
            }
            case 5: {
                ChatSessionController controller = this.owner;
                // Replaces syncFilter with a copy built from the given mask and arguments, then
                // notifies observers of the change.
                controller.syncFilter = AddWaysState.copy(controller.syncFilter, null, false, null, null, null, false, null, false, null, null, null, null, null,
                        false, 51199);
                controller.notifyChanged();
                return Unit.INSTANCE;
            }
            case 6: {
                ChatSessionController controller = this.owner;
                long sequence = controller.outgoingSeq.incrementAndGet();
                ViewUtils result = controller.refreshState();
                controller.backgroundExecutor.reject(new DeferredAction(result, controller, sequence, 0));
                return Unit.INSTANCE;
            }
            case 7: {
                ChatSessionController controller = this.owner;
                ViewUtils result = controller.receiptHolder.observeAll();
                controller.backgroundExecutor.reject(new UpdateTask(result, controller, 2));
                return Unit.INSTANCE;
            }
            case 8: {
                ChatSessionController controller = this.owner;
                ViewUtils first = controller.accountSession.codePoll();
                ViewUtils second = controller.accountSession.waiting();
                // The waits are passed before the code poll in the updater's argument order.
                controller.backgroundExecutor.reject(new ContactRequestUpdater(second, controller, first, 3));
                return Unit.INSTANCE;
            }
            case 9: {
                // Prefetches messages for the next peer due in the cache.
                ChatSessionController controller = this.owner;
                MessageCache cache = controller.messageCache;
                // Exiting by break l1 leaves the cache enabled; exiting by break l2 falls through
                // to cache.disable() at the end of the block.
                l1: {
                    if (cache != null) {
                        l2: {
                            try {
                                if (!controller.canSync()) {
                                    break l2;
                                }
                                boolean refreshing = controller.conversationList.refreshing;
                                boolean more = false;
                                // While the conversation list is refreshing, the cache is marked
                                // disabled and its last-check time is set to Long.MIN_VALUE under
                                // its own lock, and the method exits without calling disable().
                                if (refreshing) {
                                    synchronized (cache.lock) {
                                        cache.enabled = false;
                                        cache.lastCheckMs = Long.MIN_VALUE;
                                        break l1;
                                    }
                                }
                                // lookupKey returns the next peer due at the current clock time;
                                // null means nothing is due and the cache is disabled.
                                String s = cache.lookupKey(((Number) controller.clockSource.get()).longValue());
                                if (s == null) {
                                    break l2;
                                }
                                MultiActionLambda transport = controller.transport;
                                if (transport == null) {
                                    break l2;
                                }
                                // A peer that contactResolver reports as busy is not fetched; it
                                // is blocked for 30 seconds, e.g. from clock 1000 until 31000.
                                if (controller.contactResolver.accepts(s)) {
                                    cache.blockUntil(((Number) controller.clockSource.get()).longValue() + 30000L, s);
                                } else {
                                    TimeSample sample = cache.newTicket(s);
                                    // The transport result decides whether any message fetch
                                    // happens at all; a non-Ok result skips both fetches and
                                    // leaves first and second null.
                                    ViewUtils result = (ViewUtils) transport.invoke(s);
                                    ViewUtils first;
                                    if (result instanceof SuccessResult) {
                                        first = controller.accountSession.getChunk(50, s);
                                    } else {
                                        first = null;
                                    }
                                    ViewUtils second;
                                    if (!(result instanceof SuccessResult)) {
                                        second = null;
                                    } else if (first == null) {
                                        // Reached only when the transport succeeded but the page
                                        // fetch returned null; the full message list is then
                                        // requested instead.
                                        second = controller.accountSession.renameItem(s);
                                    } else if (first instanceof SuccessResult) {
                                        // A successful page is reduced to its rows so that second
                                        // always holds a list when it is Ok.
                                        second = new SuccessResult(((MessagePage) ((SuccessResult) first).value).rows);
                                    } else {
                                        if (!(first instanceof ErrorResult)) {
                                            throw new NoWhenBranchMatchedException();
                                        }
                                        second = first;
                                    }
                                    SuccessResult okFirst;
                                    if (first instanceof SuccessResult) {
                                        okFirst = (SuccessResult) first;
                                    } else {
                                        okFirst = null;
                                    }
                                    if (okFirst != null) {
                                        MessagePage page = (MessagePage) okFirst.value;
                                        if (page != null) {
                                            // The more flag is read from the page only when the
                                            // page fetch succeeded; otherwise it stays false.
                                            more = page.more;
                                        }
                                    }
                                    // The clock is read after the network calls, so block
                                    // deadlines count from when the fetch finished.
                                    long longValue = ((Number) controller.clockSource.get()).longValue();
                                    if (result instanceof SuccessResult && second instanceof SuccessResult) {
                                        // The busy check is repeated because the peer may have
                                        // become busy during the fetch; its results are then
                                        // dropped and the peer is blocked for 30 seconds.
                                        if (controller.contactResolver.accepts(s)) {
                                            cache.blockUntil(longValue + 30000L, s);
                                        } else {
                                            cache.storeEntry(sample, (List) ((SuccessResult) second).value, (List) ((SuccessResult) result).value, longValue, more);
                                        }
                                    } else {
                                        ErrorResult errorSecond;
                                        if (second instanceof ErrorResult) {
                                            errorSecond = (ErrorResult) second;
                                        } else {
                                            errorSecond = null;
                                        }
                                        // The error code is taken from the message fetch first and
                                        // from the transport result only when the message fetch
                                        // did not fail.
                                        Integer code = null;
                                        if (errorSecond != null) {
                                            code = errorSecond.code;
                                        } else {
                                            ErrorResult errorFirst;
                                            if (result instanceof ErrorResult) {
                                                errorFirst = (ErrorResult) result;
                                            } else {
                                                errorFirst = null;
                                            }
                                            if (errorFirst != null) {
                                                code = errorFirst.code;
                                            }
                                        }
                                        // Codes -6 and -10 clear the whole cache and then disable
                                        // it, instead of blocking one peer.
                                        if (code != null && code.intValue() == -6
                                                || code != null && code.intValue() == -10) {
                                            cache.clear();
                                            break l2;
                                        }
                                        // Any other failure blocks only this peer for 60 seconds,
                                        // e.g. from clock 5000 until 65000.
                                        cache.blockUntil(longValue + 60000L, s);
                                    }
                                    // Another step is scheduled only when syncing is still allowed
                                    // and another peer is already due; otherwise the cache is
                                    // disabled.
                                    if (!controller.canSync() || cache.lookupKey(((Number) controller.clockSource.get()).longValue()) == null) {
                                        break l2;
                                    }
                                }
                            } catch (Exception ignored) {
                                break l2;
                            } catch (Throwable t) {
                                // Any other Throwable disables the cache and is then rethrown to
                                // the caller.
                                cache.disable();
                                throw t;
                            }
                            // Reached after a step that finished with work still due; the next
                            // step is queued and the cache stays enabled.
                            controller.scheduleFlush(cache);
                            break l1;
                        }
                        cache.disable();
                    }
                }
                return Unit.INSTANCE;
            }
            case 10: {
                ChatSessionController controller = this.owner;
                // Skipped entirely while offlineFlag reports true, so no sequence number is used.
                if (!(Boolean) controller.offlineFlag.get()) {
                    long sequence = controller.outgoingSeq.incrementAndGet();
                    ViewUtils result = controller.refreshState();
                    controller.backgroundExecutor.reject(new DeferredAction(result, controller, sequence, 1));
                }
                return Unit.INSTANCE;
            }
            case 11: {
                ChatSessionController controller = this.owner;
                controller.conversationList = ChatsState.copy(controller.conversationList, null, false, false, 5);
                controller.notifyChanged();
                // The flag is cleared before startRead so the deferred read starts once even if
                // this action runs again.
                if (controller.pendingAckSent) {
                    controller.pendingAckSent = false;
                    controller.startRead(true);
                }
                return Unit.INSTANCE;
            }
            case 12: {
                ConversationState selected = this.owner.selectedConversation;
                // With no selected conversation, null is passed to errorFromSendResult.
                return ChatSessionController.errorFromSendResult(selected != null ? selected.error : null);
            }
            case 13: {
                ChatSessionController controller = this.owner;
                ConversationState selected = controller.selectedConversation;
                // The selected conversation is replaced by a masked copy; a null selection stays
                // null.
                controller.selectedConversation = selected != null
                        ? ConversationState.copy(selected, null, null, null, false, null, null, null, false, null, null, false, null,
                        false, 0L, 131039) : null;
                return Unit.INSTANCE;
            }
            case 14:
                return ChatSessionController.errorFromSendResult(this.owner.syncFilter.idError);
            case 15: {
                ChatSessionController controller = this.owner;
                controller.syncFilter = AddWaysState.copy(controller.syncFilter, null, false, null, null, null, false, null, false, null, null, null, null, null,
                        false, 65519);
                return Unit.INSTANCE;
            }
            case 16: {
                TextMessage result = this.owner.syncFilter.idResult;
                // Returns null both when there is no result and when its key is
                // UiText.ADD_ID_PENDING.
                return result == null || result.key == ConnKeyState.ADD_ID_PENDING ? null : result;
            }
            case 17: {
                ChatSessionController controller = this.owner;
                controller.syncFilter = AddWaysState.copy(controller.syncFilter, null, false, null, null, null, false, null, false, null, null, null, null, null,
                        false, 65527);
                return Unit.INSTANCE;
            }
            case 18:
                return ChatSessionController.errorFromSendResult(this.owner.syncFilter.linkError);
            case 19: {
                ChatSessionController controller = this.owner;
                controller.syncFilter = AddWaysState.copy(controller.syncFilter, null, false, null, null, null, false, null, false, null, null, null, null, null,
                        false, 65407);
                return Unit.INSTANCE;
            }
            case 20:
                return ChatSessionController.errorFromSendResult(this.owner.syncFilter.useError);
            case 21: {
                ChatSessionController controller = this.owner;
                controller.syncFilter = AddWaysState.copy(controller.syncFilter, null, false, null, null, null, false, null, false, null, null, null, null, null,
                        false, 64511);
                return Unit.INSTANCE;
            }
            case 22:
                return ChatSessionController.errorFromSendResult(this.owner.syncFilter.codeError);
            case 23: {
                ChatSessionController controller = this.owner;
                controller.syncFilter = AddWaysState.copy(controller.syncFilter, null, false, null, null, null, false, null, false, null, null, null, null, null,
                        false, 57343);
                return Unit.INSTANCE;
            }
            case 24:
                return ChatSessionController.errorFromSendResult(this.owner.addState.error);
            case 25: {
                ChatSessionController controller = this.owner;
                AddState current = controller.addState;
                String invitation = current.invitation;
                boolean loading = current.loading;
                boolean working = current.working;
                TextMessage shareError = current.shareError;
                String openPeer = current.openPeer;
                // Rebuilds addState keeping invitation, loading, working, shareError and openPeer,
                // and passing null in the fifth constructor position.
                controller.addState = new AddState(invitation, loading, working, shareError, null, openPeer);
                return Unit.INSTANCE;
            }
            case 26:
                return this.owner.messageList.error;
            case 27: {
                ChatSessionController controller = this.owner;
                controller.messageList = RequestsState.copy(controller.messageList, null, null, null, 0, 27);
                return Unit.INSTANCE;
            }
            case 28:
                // Case 28 reads lastError; the default case clears it.
                return this.owner.lastError;
            default:
                this.owner.lastError = null;
                return Unit.INSTANCE;
        }
    }
}
