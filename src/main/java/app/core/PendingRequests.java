/*
 * PendingRequests tracks at most one pending peer key and a SyncState. It notifies an optional
 * listener and callback as opens finish, and answers NameResolver queries from a list of Claim
 * entries. Volatile fields are copied into locals before use, so each check and its action see the
 * same value.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class PendingRequests implements NameResolver {

    public final NativeChatClient store;
    public final Dispatcher source;
    public final TaskListener dispatcher;
    public final LambdaTask factory;
    public volatile String pendingKey;
    public volatile SyncState status = SyncState.IDLE;
    public MainAction listener;
    public ChatActionHandler callback;
    public volatile List entries = EmptyList.INSTANCE;
    public boolean notified;
    /**
     * The keep or accept work in flight for a claim, if any; a new decision cancels it before its
     * own task is posted (PeerDecisionClickListener).
     */
    public volatile Cancellable job;

    public PendingRequests(NativeChatClient store, Dispatcher source,
                           TaskListener dispatcher, LambdaTask factory) {
        super();
        this.store = store;
        this.source = source;
        this.dispatcher = dispatcher;
        this.factory = factory;
    }

    /**
     * Returns false and notifies nobody when no key is pending. Otherwise it clears the key, turns
     * a FAILED status back to IDLE and runs the listener.
     */
    public final boolean clearPending() {
        Object pendingKey = this.pendingKey;
        if (pendingKey == null) {
            return false;
        } else {
            this.pendingKey = null;
            if (this.status == SyncState.FAILED) {
                // Dropping the pending peer also clears a failed state.
                this.status = SyncState.IDLE;
            }
            MainAction listener = this.listener;
            if (listener != null) {
                listener.get();
            }
            return true;
        }
    }

    /**
     * On success, the pending key is cleared only when it equals peer, status becomes IDLE, and
     * the listener runs followed by the callback. On failure, status becomes FAILED and only the
     * listener runs.
     */
    public final void finish(String peer, boolean opened) {
        if (opened) {
            if (Intrinsics.areEqual(this.pendingKey, peer)) {
                this.pendingKey = null;
            }
            this.status = SyncState.IDLE;
            MainAction listener = this.listener;
            if (listener != null) {
                listener.get();
            }
            ChatActionHandler callback = this.callback;
            if (callback != null) {
                callback.invoke(peer);
            }
        } else {
            this.status = SyncState.FAILED;
            MainAction listener2 = this.listener;
            if (listener2 != null) {
                listener2.get();
            }
        }

        // notified is never reset in this class, so ClaimsTask(this, 1) goes to the dispatcher
        // only on the first finish call of this instance.
        if (this.notified) {
            return;
        }
        this.notified = true;
        this.dispatcher.accept(new ClaimsTask(this, 1));
    }

    @Override
    public final boolean accepts(String peer) {
        peer.getClass();
        List entries = this.entries;
        entries.getClass();
        // Linear scan over the claims by peer; an empty list answers false.
        if (!entries.isEmpty()) {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                Claim claim = (Claim) iterator.next();
                if (claim.peer.equals(peer)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final ClaimDraw lookup(String peer) {
        peer.getClass();
        List entries = this.entries;
        if (entries == null || !entries.isEmpty()) {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                Claim claim = (Claim) iterator.next();
                if (claim.peer.equals(peer)) {
                    // The whole entries list, not just the matching claim, is passed to
                    // ChatUtils.selectClaimable together with the ClaimContext from
                    // factory.perform().
                    return ChatUtils.selectClaimable(entries, (ClaimContext) this.factory.get(), peer);
                }
            }
        }
        return null;
    }
}
