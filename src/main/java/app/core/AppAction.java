/*
 * A one-argument action of the app, picked by kind. Kind 7 takes a chat id and answers the chat's
 * message timer (ChatStateHelper.getTimeOf: the selected chat's timer, 0 for any other chat), which
 * the voice recorder sends with a new voice note.
 */
package app.core;

import app.ghostline.chat.GhostApp;
import kotlin.jvm.functions.Function1;

public final class AppAction implements Function1 {
    public final GhostApp app;
    public final int kind;

    public AppAction(GhostApp app, int kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 7:
                return ((ChatStateHelper) this.app.chatState.getValue()).getTimeOf((String) obj);
            default:
                throw new IllegalStateException("no action of kind " + this.kind);
        }
    }
}
