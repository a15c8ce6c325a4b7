/*
 * Folds the outcome of an add-contact or contact-request operation into the shared
 * ChatSessionController state, then asks it to redraw. Each instance holds two results, event and
 * result, and mode picks which state the result is written into. Mode 0 sets a code status or
 * error on syncFilter. Modes 1 and the default first rebuild the wait list from event, and mode 2
 * rebuilds the request list. Every branch replaces the state with a copy rather than mutating it,
 * and always ends with notifyChanged so the view re-reads the new state.
 */
package app.core;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import app.core.functions.Supplier;
import java.util.List;

/**
 * Runs as a Supplier: get() does all the work once and returns UnitValue.INSTANCE. A result that
 * is neither SuccessResult nor ErrorResponse reaches Checks.throwUnsupported.
 */
public final class ContactRequestUpdater implements Supplier {
    public final ChatSessionController model;
    public final ViewUtils event;
    public final ViewUtils result;
    /**
     * Chooses the branch in get(): 0, 1 and 2 have their own cases, and any other value takes the
     * default poll-result branch.
     */
    public final int mode;

    /**
     * Always builds a mode-0 updater, where event must be a SuccessResult or an ErrorResponse.
     */
    public ContactRequestUpdater(ChatSessionController model, ViewUtils viewUtils, ViewUtils viewUtils2) {
        this.mode = 0;
        this.model = model;
        this.event = viewUtils;
        this.result = viewUtils2;
    }

    /**
     * Same fields as the first constructor in a different argument order, with the mode passed in.
     */
    public ContactRequestUpdater(ViewUtils viewUtils, ChatSessionController model, ViewUtils viewUtils2, int mode) {
        this.mode = mode;
        this.event = viewUtils;
        this.model = model;
        this.result = viewUtils2;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                // In mode 0, event only tells success from failure, and on success the status text
                // comes from result.
                if (this.event instanceof SuccessResult) {
                    ChatSessionController controller = this.model;
                    AddWaysState state = controller.syncFilter;
                    ViewUtils pollOutcome = this.result;
                    SuccessResult success = pollOutcome instanceof SuccessResult ? (SuccessResult) pollOutcome : null;
                    // If result is not a SuccessResult, or codeStatusFor returns null, status
                    // stays null and the fallback below applies.
                    TextMessage status = success != null ? ChatSessionController.codeStatusFor((PollResult) success.value) : null;
                    if (status == null) {
                        // Fallback text takes a single empty-string argument, so the message still
                        // has its one placeholder filled.
                        status = new TextMessage(ConnKeyState.ADD_CODE_SENT, CollectionsKt.listOf(new Object[]{""}));
                    }
                    controller.syncFilter = AddWaysState.copy(state, null, false, null, null, null, false, null, false, null, null, null, status, null, false, 45055);
                } else {
                    if (!(this.event instanceof ErrorResult)) {
                        Checks.throwUnsupported();
                        return null;
                    }
                    ChatSessionController controller = this.model;
                    // The error text comes from the ErrorResponse code in event, and the previous
                    // syncFilter is the base for the copy.
                    controller.syncFilter = AddWaysState.copy(controller.syncFilter, null, false, null, null, null, false, null, false, null, null, null, null, ChatUiHelpers.mapAddErrorCode(((ErrorResult) this.event).code), false, 40959);
                }
                // Reached by both the success and the error path, so the view always refreshes
                // after syncFilter is replaced.
                this.model.notifyChanged();
                return Unit.INSTANCE;
            case 1:
                // In mode 1 the wait list is rebuilt only when event succeeded, but result is
                // applied either way.
                if (this.event instanceof SuccessResult) {
                    this.model.rebuildWaits((List) ((SuccessResult) this.event).value);
                }
                ViewUtils outcome = this.result;
                if (outcome instanceof SuccessResult) {
                    ChatSessionController controller = this.model;
                    // On success the result value itself fills the single argument of the
                    // waiting-for message.
                    controller.syncFilter = AddWaysState.copy(controller.syncFilter, null, false, null, null, null, false, null, false, new TextMessage(ConnKeyState.ADD_WAITING_FOR, CollectionsKt.listOf(new Object[]{((SuccessResult) outcome).value})), null, null, null, null, false, 64767);
                } else {
                    if (!(outcome instanceof ErrorResult)) {
                        Checks.throwUnsupported();
                        return null;
                    }
                    ChatSessionController controller = this.model;
                    // The error is mapped with mapAddError, not mapAddErrorCode as in mode 0, and
                    // goes into a different slot of the copy.
                    controller.syncFilter = AddWaysState.copy(controller.syncFilter, null, false, null, null, null, false, null, false, null, ChatUiHelpers.mapAddError(((ErrorResult) outcome).code), null, null, null, false, 64255);
                }
                this.model.notifyChanged();
                return Unit.INSTANCE;
            case 2:
                // In mode 2 an ErrorResponse from event is ignored, and only a successful event
                // rebuilds the request list.
                if (this.event instanceof SuccessResult) {
                    this.model.rebuildRequests((List) ((SuccessResult) this.event).value);
                }
                ChatSessionController session = this.model;
                RequestsState requests = session.messageList;
                ViewUtils failure = this.result;
                TextMessage error = null;
                // Any result that is not an ErrorResponse leaves error null, so the copy below
                // clears an earlier request error.
                if (failure instanceof ErrorResult) {
                    switch (((ErrorResult) failure).code) {
                        // Codes -21, -20 and -19 have their own texts, and any other code, for
                        // example -1, gets the generic REQ_ERR_OTHER text.
                        case -21:
                            error = new TextMessage(ConnKeyState.REQ_ERR_NOT_ADDED, CollectionsKt.listOf(new Object[0]));
                            break;
                        case -20:
                            error = new TextMessage(ConnKeyState.REQ_ERR_EXPIRED, CollectionsKt.listOf(new Object[0]));
                            break;
                        case -19:
                            error = new TextMessage(ConnKeyState.REQ_ERR_GONE, CollectionsKt.listOf(new Object[0]));
                            break;
                        default:
                            error = new TextMessage(ConnKeyState.REQ_ERR_OTHER, CollectionsKt.listOf(new Object[0]));
                            break;
                    }
                }
                session.messageList = RequestsState.copy(requests, null, error, null, 0, 19);
                session.notifyChanged();
                return Unit.INSTANCE;
            default:
                // Default mode handles a poll result: the wait list is refreshed first, then the
                // poll status updates syncFilter.
                if (this.event instanceof SuccessResult) {
                    this.model.rebuildWaits((List) ((SuccessResult) this.event).value);
                }
                ViewUtils pollOutcome = this.result;
                // A result that is not a SuccessResult changes nothing here, yet notifyChanged
                // below still runs.
                if (pollOutcome instanceof SuccessResult) {
                    PollResult pollResult = (PollResult) ((SuccessResult) pollOutcome).value;
                    // Poll status 5 is shown as an error built from the poll's error code, not as
                    // a status message.
                    if (pollResult.status == 5) {
                        this.model.syncFilter = AddWaysState.copy(this.model.syncFilter, null, false, null, null, null, false, null, false, null, null, null, null, ChatUiHelpers.mapAddErrorCode(pollResult.error), false, 51199);
                    } else {
                        TextMessage status = ChatSessionController.codeStatusFor(pollResult);
                        ChatSessionController controller = this.model;
                        // Status 0 clears the code field, and any other status keeps
                        // controller.syncFilter.code unchanged.
                        controller.syncFilter = AddWaysState.copy(controller.syncFilter, null, false, null, null, null, false, null, false, null, null, pollResult.status == 0 ? null : controller.syncFilter.code, status, null, false, 59391);
                    }
                }
                this.model.notifyChanged();
                return Unit.INSTANCE;
        }
    }
}
