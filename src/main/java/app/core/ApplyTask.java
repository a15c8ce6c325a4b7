/*
 * Runs one of several deferred actions, chosen by kind, using three untyped slots that each case
 * casts to its own types. Some cases do blocking store calls, such as deleting, editing, renaming
 * or invite lookups, and pass the result to a follow-up task through a scheduler or dispatcher.
 * Other cases consume such results and update chat state, the input bar or error messages. Case 3
 * shows the chain: it performs an edit and schedules kind 0 of this same class with the outcome.
 * Case 5 instead returns a RingFacts snapshot rather than Unit.
 */
package app.core;

import android.os.PowerManager;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.concurrent.Semaphore;

import kotlin.Unit;
import app.core.functions.Supplier;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.core.ref.ObjectRef;

public final class ApplyTask implements Supplier {

    /**
     * Each case expects specific types in first, second and third, and a mismatch fails with a
     * ClassCastException at the cast.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Argument order is second, third, first, so new ApplyTask(chat, work, ok, 0) stores chat in
     * second, work in third and ok in first, matching the casts in case 0.
     */
    public ApplyTask(Object second, Object third, Object first, int kind) {
        this.kind = kind;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    /**
     * Shortcut for kind 2, taking the send result, the chat and the peer id in slot order.
     */
    public ApplyTask(ViewUtils first, MessageActionController second, String third) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        switch (i) {
            case 0: {
                MessageActionController chat = (MessageActionController) this.second;
                EditMode work = (EditMode) this.third;
                ViewUtils result = (ViewUtils) this.first;
                // The busy flag is cleared before any branch, so every outcome, including errors,
                // releases it.
                chat.busy = false;
                ChatSessionController state = chat.chat;
                // The draft is restored and the edit state replaced only if the user is still in
                // this same edit; the chat reload happens either way.
                boolean same = Intrinsics.areEqual(chat.state.edit, work);
                boolean isOk = result instanceof SuccessResult;
                if (isOk) {
                    SendResult reason = ((MessageOutcome) ((SuccessResult) result).value).reason;
                    if (reason == SendResult.OK
                            || reason == SendResult.DONE_NOTHING_SENT) {
                        if (same) {
                            ProtocolReader bar4 = chat.inputBar;
                            if (bar4 != null) {
                                bar4.setComposerText(work.draftBefore);
                            }
                            chat.state = MsgState.copy$default(chat.state,
                                    null,
                                    null,
                                    null,
                                    0,
                                    13);
                            chat.notifyListener();
                        }
                        // On success the chat is reloaded and read starts even when the user has
                        // moved on to another edit.
                        state.loadChatAsync(work.peer);
                        state.startRead(false);
                        return Unit.INSTANCE;
                    }
                }
                if (isOk
                        && ((MessageOutcome) ((SuccessResult) result).value).reason == SendResult.TOO_OLD) {
                    if (same) {
                        chat.state = MsgState.copy$default(chat.state,
                                null,
                                null,
                                null,
                                0,
                                13);
                    }
                    chat.showError(R.string.msg_edit_late);
                } else {
                    if (isOk
                            && ((MessageOutcome) ((SuccessResult) result).value).reason == SendResult.TOO_LONG) {
                        chat.showError(R.string.msg_too_long);
                    } else {
                        if (isOk
                                && ((MessageOutcome) ((SuccessResult) result).value).reason == SendResult.LIMIT) {
                            chat.showError(R.string.msg_edit_max);
                        } else {
                            if (isOk
                                    && ((MessageOutcome) ((SuccessResult) result).value).reason == SendResult.CANNOT_QUEUE) {
                                chat.showError(R.string.msg_not_sent);
                            } else {
                                // A non-Ok result, or an Ok with any reason not handled above,
                                // ends here with the generic error.
                                chat.showError(R.string.add_err_other);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                MessageActionController chat = (MessageActionController) this.second;
                ConfirmState model = (ConfirmState) this.third;
                MsgTarget pending = (MsgTarget) this.first;
                ViewUtils ok;
                try {
                    NativeChatClient store = chat.repo;
                    // ALL mode calls sendMessageOutcome with the time the dialog opened; any other
                    // mode calls sendPairOutcome with only the peer and id.
                    if (model.kind == DeleteMode.ALL) {
                        ok = store.sendMessageOutcome(pending.peer, pending.id, model.openedAtMs);
                    } else {
                        ok = store.sendPairOutcome(pending.peer, pending.id);
                    }
                } catch (Exception e) {
                    // Any exception becomes ErrorResponse(-5), so the follow-up task is still
                    // scheduled and can report the failure.
                    ok = new ErrorResult(-5);
                }
                chat.scheduler.reject(new DispatchTask3(chat, pending, ok, 1));
                return Unit.INSTANCE;
            }
            case 2: {
                ViewUtils result = (ViewUtils) this.first;
                MessageActionController chat = (MessageActionController) this.second;
                String peer = (String) this.third;
                // Any Ok reason other than OK or DONE_NOTHING_SENT shows the same generic error as
                // a failed call.
                if (result instanceof SuccessResult) {
                    SendResult reason = ((MessageOutcome) ((SuccessResult) result).value).reason;
                    if (reason == SendResult.OK
                            || reason == SendResult.DONE_NOTHING_SENT) {
                        chat.chat.loadChatAsync(peer);
                    } else {
                        chat.showError(R.string.add_err_other);
                    }
                } else {
                    chat.showError(R.string.add_err_other);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                MessageActionController chat = (MessageActionController) this.second;
                EditMode work = (EditMode) this.third;
                String next = (String) this.first;
                ViewUtils ok;
                try {
                    // The edit is sent with the last boolean argument false and the time the edit
                    // was opened.
                    ok = chat.repo.sendEditOutcome(work.peer,
                            work.editId,
                            next,
                            false,
                            work.openedAtMs);
                } catch (Exception e) {
                    ok = new ErrorResult(-5);
                }
                // The outcome, including the −5 error, goes to case 0 of this class along with the
                // same edit, so case 0 can check whether it is still current.
                chat.scheduler.reject(new ApplyTask(chat, work, ok, 0));
                return Unit.INSTANCE;
            }
            case 4: {
                PendingMessageQueue state2 = (PendingMessageQueue) this.second;
                String id = (String) this.third;
                ViewUtils result = (ViewUtils) this.first;
                SuccessResult ok = result instanceof SuccessResult ? (SuccessResult) result : null;
                if (ok != null) {
                    ReceiptStep step = (ReceiptStep) ok.value;
                    if (step != null) {
                        // A card is started only if none is closing, no session is claimed, and
                        // this id is still current in the receive queue, so a stale or duplicate
                        // result cannot start a second one.
                        if (step.cardDue
                                && !state2.closing
                                && state2.sessionId == null
                                && Intrinsics.areEqual(state2.receiveQueue.get(), id)) {
                            // The session id and closing flag are set before the work is started,
                            // which blocks re-entry from another result that arrives meanwhile.
                            state2.sessionId = id;
                            state2.closing = true;
                            state2.executor.accept(new ChatSyncTask(state2, 1));
                            MainAction current = state2.current;
                            if (current != null) {
                                current.get();
                            }
                            state2.enqueue(id);
                        } else {
                            long wait = step.waitMs;
                            // A retry is armed only for a positive wait, and only when none is
                            // already armed, so at most one delayed retry is pending at a time.
                            if (wait <= 0 || state2.armed) {

                            } else {
                                state2.armed = true;
                                // The retry fires 25 ms after the reported wait, so a waitMs of
                                // 300 schedules it at 325 ms.
                                state2.listener.invoke(wait + 25, new SendSupplier(state2, id, 1));
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 5: {
                GhostApp app = (GhostApp) this.second;
                MainActivity activity = (MainActivity) this.third;
                MainActivityAction capture = (MainActivityAction) this.first;
                CallPhase2 phase = app.callController().session.state;
                boolean flag = app.lockController().locked;
                boolean inFront = app.inForeground;
                boolean visible = true;
                try {
                    // A decor view visibility of 0 is View.VISIBLE, and a finishing activity
                    // counts as not visible.
                    if (activity.getWindow().getDecorView().getWindowVisibility() != 0
                            || activity.isFinishing()) {
                        visible = false;
                    }
                } catch (Exception e) {
                    // A failure while reading the window is treated as not visible instead of
                    // being propagated.
                    visible = false;
                }
                boolean hasFocus = false;
                try {
                    hasFocus = activity.hasWindowFocus();
                } catch (Exception e) {
                    // focus is treated as absent
                }
                LockSetupStep lockStep = (LockSetupStep) capture.get();
                // The "power" key is the PowerManager system service, and isInteractive reports
                // whether the device is in an interactive state.
                boolean interactive = ((PowerManager) activity.getSystemService("power")).isInteractive();
                return new RingFacts(phase,
                        flag,
                        inFront,
                        visible,
                        hasFocus,
                        lockStep,
                        interactive);
            }
            case 6: {
                SecurityScreen screen = (SecurityScreen) this.second;
                BoundedValue value = (BoundedValue) this.third;
                SettingsBuilder change = (SettingsBuilder) this.first;
                // XOR with true flips the flag, so each run toggles keysStarted before the sheet
                // is shown.
                screen.keysStarted = screen.keysStarted ^ true;
                SecurityScreen.showUnlockSheet(screen,
                        value,
                        change);
                return Unit.INSTANCE;
            }
            case 7: {
                ChatStore store5 = (ChatStore) this.second;
                String chatId = (String) this.third;
                String name = (String) this.first;
                ViewUtils result = store5.store.renameGroup(chatId, name);
                // The rename result is passed on with the chat id and name, whether or not it
                // succeeded.
                store5.dispatcher.reject(new LambdaTask(result,
                        store5,
                        chatId,
                        name,
                        14));
                return Unit.INSTANCE;
            }
            case 8: {
                ChatStore store2 = (ChatStore) this.second;
                DisappearingMessage detail = (DisappearingMessage) this.third;
                Long messageId = (Long) this.first;
                String code = detail.peer;
                // The message update runs before the invite fetch, and the fetch runs even if the
                // update failed; both results are passed on together.
                ViewUtils result = store2.store.updateMessage(messageId, code);
                ViewUtils invite = store2.store.fetchInvite(code);
                store2.dispatcher.reject(new LambdaTask(store2,
                        result,
                        invite,
                        detail,
                        13));
                return Unit.INSTANCE;
            }
            case 9: {
                TimerSession session = (TimerSession) this.second;
                String peerId = (String) this.third;
                String messageId = (String) this.first;
                session.logger.invoke(peerId, messageId);
                return Unit.INSTANCE;
            }
            case 10: {
                ServiceAction action = (ServiceAction) this.second;
                ObjectRef holder = (ObjectRef) this.third;
                Semaphore done = (Semaphore) this.first;
                // Records a failure for the waiting caller and always releases it
                try {
                    try {
                        action.get();
                    } catch (Throwable e) {
                        // A null holder.element after the release means action.run() returned
                        // normally.
                        holder.value = e;
                    }
                } catch (Throwable t) {
                    // This release only runs if the inner handling itself throws, so done is
                    // released exactly once on every path.
                    done.release();
                    throw t;
                }
                done.release();
                return Unit.INSTANCE;
            }
            default: {
                StatusController controller = (StatusController) this.second;
                Block block = (Block) this.third;
                YouPage page = (YouPage) this.first;
                // The controller may be null; page.render still runs in that case.
                if (controller != null) {
                    // Work is queued on the controller's worker with enabled set to the opposite
                    // of silenceOn.
                    boolean enabled = !block.silenceOn;
                    controller.worker.accept(new ActionTask5(controller, enabled, 0));
                }
                page.render();
                return Unit.INSTANCE;
            }
        }
    }
}
