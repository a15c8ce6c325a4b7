/*
 * A one-argument callback of a screen, picked by kind. 3: the chats search bar hands in the new
 * query, which the chat controller keeps and shows the list for. 0 (CallController2.missedCallNotifier):
 * a call to the peer handed in was lost, and the peer's call rows load again to show it. 1 (with
 * ChatActionHandler 6, the key-change claims' follow-up): a decision on the peer's claim was taken,
 * and the safety words held for that peer load again (ContentTask 5), as its key may have changed.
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
        if (this.kind == 1) {
            SafetyState held = controller.frameBuffer;
            if (held != null && held.peer.equals(value)) {
                controller.backgroundExecutor.accept(new ContentTask(controller, (String) value, 5));
            }
            return kotlin.Unit.INSTANCE;
        }
        controller.searchQuery = (String) value;
        controller.notifyChanged();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object value) {
        return apply(value);
    }
}
