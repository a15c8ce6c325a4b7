/*
 * Deferred action on a ChatStateController, chosen by kind. Kind 0 drops the notice from the
 * contacts state, and every other kind reloads the session store. Each returns the unit value.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class Refresh implements Supplier {
    public final int kind;
    public final ChatStateController owner;

    public Refresh(ChatStateController chatStateController, int i) {
        this.kind = i;
        this.owner = chatStateController;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                ChatStateController chatStateController = this.owner;
                ContactsState state = chatStateController.state;
                // setState is skipped when there is no notice, so a state that is already clear is
                // not reassigned.
                if (state.notice != null) {
                    chatStateController.setState(ContactsState.copy(state, null, null, null, false, 19));
                }
                return Unit.INSTANCE;
            case 1:
                this.owner.sessionStore.refreshContacts();
                return Unit.INSTANCE;
            default:
                this.owner.sessionStore.refreshContacts();
                return Unit.INSTANCE;
        }
    }
}
