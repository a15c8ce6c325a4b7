/*
 * A one-argument callback of a screen, picked by kind. 3: the chats search bar hands in the new
 * query, which the chat controller keeps and shows the list for. 0 (CallController2.missedCallNotifier):
 * a call to the peer handed in was lost, and the peer's call rows load again to show it.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public final class ActionCallback implements Function1 {
    public final ScreenBinder owner;
    public final int kind;

    public ActionCallback(ScreenBinder owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public final Object apply(Object value) {
        if (this.kind == 0) {
            this.owner.sound.enqueue((String) value);
            return kotlin.Unit.INSTANCE;
        }
        ChatSessionController controller = this.owner.resources;
        controller.searchQuery = (String) value;
        controller.notifyChanged();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object value) {
        return apply(value);
    }
}
