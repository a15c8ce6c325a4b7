/*
 * The background step of a key-change decision (PeerDecisionClickListener): mode 0 keeps the old
 * key, mode 1 accepts the new one. It tells the core which of the claim's two numbers was chosen
 * for the claim's request (command 67, NativeChatClient.sendLongString) and posts the answer back
 * to PendingRequests on the main thread as a SetFlagTask under the peer. A failure to send becomes
 * ErrorResult(-5), so an answer is always posted.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class DecisionTask implements Supplier {
    public final PendingRequests requests;
    public final Claim claim;
    public final String peer;
    public final int mode;

    public DecisionTask(PendingRequests requests, Claim claim, String peer, int mode) {
        this.requests = requests;
        this.claim = claim;
        this.peer = peer;
        this.mode = mode;
    }

    @Override
    public final Object get() {
        String chosen = this.mode == 0 ? this.claim.oldNumber : this.claim.newNumber;
        ViewUtils result;
        try {
            result = this.requests.store.sendLongString(this.claim.requestId, chosen);
        } catch (Throwable ignored) {
            result = new ErrorResult(-5);
        }
        this.requests.dispatcher.reject(new SetFlagTask(this.requests, this.peer, result, this.mode));
        return Unit.INSTANCE;
    }
}
