/*
 * A one-argument callback of a screen, picked by kind. 3: the chats search bar hands in the new
 * query, which the chat controller keeps and shows the list for.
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
