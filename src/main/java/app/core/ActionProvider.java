/*
 * Acts as a no-argument callback for message sheet entries. The kind fixed at construction picks
 * which menu action or delete choice is forwarded to the MessageActionController held as the
 * presenter's state. state is cast again on every call, and VoidValue.INSTANCE is returned as the
 * result.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ActionProvider implements Supplier {
    public final int kind;
    public final ChatSheets presenter;

    public ActionProvider(ChatSheets presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        ChatSheets bottomSheet = this.presenter;
        switch (i) {
            case 0:
                ((MessageActionController) bottomSheet.state).onMenuAction(MessageAction.TRY_AGAIN);
                break;
            case 1:
                ((MessageActionController) bottomSheet.state).onDeleteChoice(DeleteChoice2.DELETE_ALL);
                break;
            case 2:
                ((MessageActionController) bottomSheet.state).onDeleteChoice(DeleteChoice2.DELETE_ME);
                break;
            case 3:
                ((MessageActionController) bottomSheet.state).onMenuAction(MessageAction.EDIT);
                break;
            case 4:
                ((MessageActionController) bottomSheet.state).onMenuAction(MessageAction.COPY);
                break;
            case 5:
                ((MessageActionController) bottomSheet.state).onMenuAction(MessageAction.DELETE);
                break;
            // Every kind outside 0 to 5, including 6 and negative values, lands here and sends
            // REMOVE_LINE.
            default:
                ((MessageActionController) bottomSheet.state).onMenuAction(MessageAction.REMOVE_LINE);
                break;
        }
        return Unit.INSTANCE;
    }
}
