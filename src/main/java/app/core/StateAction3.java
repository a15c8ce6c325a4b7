/*
 * Runs one sheet callback, chosen by the integer kind fixed at construction. Kinds 0 and 1 refresh
 * the owner's activity. Kinds 3, 4, 6 and any unknown kind dismiss the current sheet. Kinds 2, 5
 * and 7 check the sheet held in the controller's state, update that state and submit a background
 * task. Kinds 5 and 7 build a kind 0 or kind 1 StateAction3 as the completion callback, so a
 * finished delete or removal refreshes the activity. Every path returns Unit.INSTANCE.
 */
package app.core;

import kotlin.text.StringsKt;
import app.core.functions.Supplier;
import kotlin.Unit;

// Sheet callbacks, selected by kind.
public final class StateAction3 implements Supplier {
    public final int kind;
    public final ChatSheets holder;

    public StateAction3(ChatSheets holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object get() {
        // Cases 0 and 1 behave the same, and so do 3, 4, 6 and default. Separate kinds give each
        // callback its own identity while sharing the behavior.
        switch (this.kind) {
            case 0:
                ((ScreenBinder) this.holder.owner).activity.refresh();
                break;
            case 1:
                ((ScreenBinder) this.holder.owner).activity.refresh();
                break;
            case 2:
                {
                    ChatStateController inputController = (ChatStateController) this.holder.state;
                    ContactsState inputState = inputController.state;
                    ChatUiHelpers inputSheet = inputState.sheet;
                    EditNameState textSheet;
                    // The text branch acts only when the current sheet is a EditNameState. With
                    // any other sheet, or none, nothing happens.
                    if (inputSheet instanceof EditNameState) {
                        textSheet = (EditNameState) inputSheet;
                    } else {
                        textSheet = null;
                    }
                    if (textSheet != null) {
                        String text = textSheet.draft;
                        // When working is already set, the tap is ignored, so a task still in
                        // flight cannot be submitted twice.
                        if (!inputState.working) {
                            // Length is counted in code points rather than chars, so a character
                            // stored as a surrogate pair counts once. For example, 41 emoji are 82
                            // chars but 41 code points, which is more than 40.
                            String trimmed = StringsKt.trim(text).toString();
                            // Input longer than 40 code points is flagged instead of submitted
                            if (trimmed.codePointCount(0, trimmed.length()) > 40) {
                                inputController.setState(ContactsState.copy(inputController.state, EditNameState.copy(textSheet, null, true, 3), null, null, false, 30));
                            } else {
                                // The trimmed text is computed again here, and it is this second
                                // value that goes to the task.
                                String trimmedText = StringsKt.trim(text).toString();
                                // The state is updated before submit, so anything that reads the
                                // controller sees the new state before the background action runs.
                                inputController.setState(ContactsState.copy(inputController.state, null, null, null, true, 15));
                                inputController.settings.accept(new ChatJob(inputController, textSheet, trimmedText, 13));
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                ((ChatStateController) this.holder.state).dismissSheet();
                break;
            case 4:
                ((ChatStateController) this.holder.state).dismissSheet();
                break;
            case 5:
                ChatSheets holder = this.holder;
                ChatStateController chatStateController = (ChatStateController) holder.state;
                // The completion callback is made up front and handed to the task, so it runs only
                // when the task reports completion.
                StateAction3 onDone = new StateAction3(holder, 0);
                ContactsState chatState = chatStateController.state;
                ChatUiHelpers state = chatState.sheet;
                DeleteConversation deleteConversation = state instanceof DeleteConversation ? (DeleteConversation) state : null;
                // Nothing happens unless the sheet is a DeleteConversation and no other work is in
                // progress.
                if (deleteConversation != null && !chatState.working) {
                    // The peer is resolved through sessionStore on this thread, and the task
                    // receives the resolved string instead of the raw peer.
                    String str = chatStateController.sessionStore.displayName(deleteConversation.peer);
                    chatStateController.setState(ContactsState.copy(chatStateController.state, null, null, null, true, 15));
                    chatStateController.settings.accept(new LambdaTask(chatStateController, deleteConversation, str, onDone, 3));
                    break;
                }
                break;
            case 6:
                ((ChatStateController) this.holder.state).dismissSheet();
                break;
            case 7:
                ChatSheets holder2 = this.holder;
                ChatStateController chatStateController2 = (ChatStateController) holder2.state;
                // This mirrors case 5 for RemoveContactAction, using kind 1 as the completion and
                // LambdaTask variant 2 instead of 3.
                StateAction3 onDone2 = new StateAction3(holder2, 1);
                ContactsState chatState2 = chatStateController2.state;
                ChatUiHelpers state2 = chatState2.sheet;
                RemoveContactAction removeContactAction = state2 instanceof RemoveContactAction ? (RemoveContactAction) state2 : null;
                if (removeContactAction != null && !chatState2.working) {
                    String str2 = chatStateController2.sessionStore.displayName(removeContactAction.peer);
                    chatStateController2.setState(ContactsState.copy(chatStateController2.state, null, null, null, true, 15));
                    chatStateController2.settings.accept(new LambdaTask(chatStateController2, removeContactAction, str2, onDone2, 2));
                    break;
                }
                break;
            default:
                ((ChatStateController) this.holder.state).dismissSheet();
                break;
        }
        return Unit.INSTANCE;
    }
}
