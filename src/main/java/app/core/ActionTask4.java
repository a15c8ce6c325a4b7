/*
 * A job with two steps, chosen by kind. Kind 0 calls store.addMember with the request's peer and
 * id, then posts a kind-1 copy of itself to owner.dispatcher. Any other kind calls scheduleSave
 * for that peer. Both kinds return Unit.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ActionTask4 implements Supplier {
    public final int kind;
    public final ChatStore owner;
    public final ViewerState request;

    public ActionTask4(ChatStore owner, ViewerState request, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                ChatStore owner = this.owner;
                RemoteApi store = owner.store;
                ViewerState requestPeer = this.request;

                store.addMember(requestPeer.peer, requestPeer.id);
                // The save runs as a separate posted task, so it always starts after addMember has
                // returned.
                owner.dispatcher.reject(new ActionTask4(owner, requestPeer, 1));
                break;
            }
            default:
                owner.scheduleSave(request.peer);
                break;
        }
        return Unit.INSTANCE;
    }
}
