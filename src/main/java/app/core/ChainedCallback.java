/*
 * One class serving two callbacks, with first and second read as different types by each method.
 * invoke runs an optional callback, then posts a state action to a camera controller. The m.p
 * method tracks which swipe-to-delete row on the chats screen is open, so only one stays revealed.
 */
package app.core;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ChainedCallback implements Function2, Callback2 {
    public final Object first;
    public final Object second;

    public ChainedCallback(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override // app.core.Callback2
    public void invoke() {
        Callback2 callback = (Callback2) this.first;
        CameraController controller = (CameraController) this.second;
        if (callback != null) {
            callback.invoke();
        }
        // The follow-up is always posted to the controller's environment, even when the callback
        // is null.
        controller.environment.postToMain(new StateAction(controller, 6));
    }

    @Override // m.p
    public Object invoke(Object obj, Object obj2) {
        String key;
        ChatsScreen chatsScreen = (ChatsScreen) this.first;
        RowLook look = (RowLook) this.second;
        SwipeDeleteRow swipeDeleteRow = (SwipeDeleteRow) obj;
        boolean revealed = ((Boolean) obj2).booleanValue();
        swipeDeleteRow.getClass();
        SwipeDeleteRow swipeDeleteRow2 = chatsScreen.selectedItem;
        if (revealed) {
            // Revealing a new row closes the previously open one first. A hide event from a row
            // that is not selected leaves the selection unchanged.
            if (swipeDeleteRow2 != swipeDeleteRow && swipeDeleteRow2 != null) {
                swipeDeleteRow2.close();
            }
            chatsScreen.selectedItem = swipeDeleteRow;
            key = look.peer;
        } else {
            if (swipeDeleteRow2 != swipeDeleteRow) {
                return Unit.INSTANCE;
            }
            key = null;
            chatsScreen.selectedItem = null;
        }
        chatsScreen.selectedKey = key;
        return Unit.INSTANCE;
    }
}
