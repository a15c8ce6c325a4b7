/*
 * Handles taps on the keep (mode 0) and accept controls for the peer named in a ClaimPageSpec.
 * Both modes ignore taps while the spec is busy, then take the peer's first unresolved claim, or
 * else its first claim, and check that it is eligible. An eligible claim moves the shared
 * PendingRequests into KEEPING or ACCEPTING, cancels any pending job and posts a DecisionTask to
 * the worker. Since the state is set before the post, later taps in either mode do nothing while
 * it stays KEEPING or ACCEPTING.
 */
package app.core;

import android.view.View;

/**
 * Click handler for the keep (mode 0) and accept (mode 1) decisions on a peer's pending claim.
 */
public final class PeerDecisionClickListener implements View.OnClickListener {
    public final int mode;
    public final ClaimPageSpec session;
    public final PendingRequests request;

    public PeerDecisionClickListener(ClaimPageSpec session, PendingRequests request, int mode) {
        this.mode = mode;
        this.session = session;
        this.request = request;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                ClaimPageSpec spec = this.session;
                PendingRequests requests = this.request;
                if (!spec.busy) {
                    String peer = spec.peer;
                    Iterable claims = requests.entries;
                    // Prefer an unresolved claim for this peer, else any claim for this peer.
                    Claim match = null;
                    for (Object o : claims) {
                        Claim candidate = (Claim) o;
                        if (candidate.peer.equals(peer) && !candidate.isRevoked()) {
                            match = candidate;
                            break;
                        }
                    }
                    if (match == null) {
                        for (Object o : claims) {
                            Claim candidate = (Claim) o;
                            if (candidate.peer.equals(peer)) {
                                match = candidate;
                                break;
                            }
                        }
                    }
                    if (match != null) {
                        Claim keepable = null;
                        // Keeping needs an unresolved claim with a positive requestId, so a
                        // fallback match that is already resolved always stops here. Example: if
                        // the peer's only unresolved claim has requestId 0, nothing is kept.
                        if (!match.isRevoked() && match.requestId > 0L) {
                            keepable = match;
                        }
                        if (keepable == null) {
                            return;
                        }
                        SyncState state = requests.status;
                        // A keep or accept already in progress blocks a new keep, so a double tap
                        // posts only one task.
                        if (state != SyncState.KEEPING && requests.status != SyncState.ACCEPTING) {
                            requests.status = SyncState.KEEPING;
                            Cancellable job = requests.job;
                            if (job != null) {
                                job.cancel();
                            }
                            requests.dispatcher.accept(new DecisionTask(requests, keepable, peer, 0));
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            // Accept mode uses the same claim lookup but asks canAccept instead of testing
            // requestId.
            default: {
                ClaimPageSpec spec = this.session;
                PendingRequests requests = this.request;
                if (!spec.busy) {
                    String peer = spec.peer;
                    Iterable claims = requests.entries;
                    Claim match = null;
                    for (Object o : claims) {
                        Claim candidate = (Claim) o;
                        if (candidate.peer.equals(peer) && !candidate.isRevoked()) {
                            match = candidate;
                            break;
                        }
                    }
                    if (match == null) {
                        for (Object o : claims) {
                            Claim candidate = (Claim) o;
                            if (candidate.peer.equals(peer)) {
                                match = candidate;
                                break;
                            }
                        }
                    }
                    if (match != null) {
                        Claim acceptable = null;
                        if (match.isValid()) {
                            acceptable = match;
                        }
                        // Together with the next check, this blocks accepting while either
                        // decision is in progress, mirroring the keep guard.
                        if (acceptable == null || requests.status == SyncState.KEEPING) {
                            return;
                        }
                        if (requests.status == SyncState.ACCEPTING) {
                            return;
                        }
                        requests.status = SyncState.ACCEPTING;
                        Cancellable job = requests.job;
                        if (job != null) {
                            job.cancel();
                        }
                        requests.dispatcher.accept(new DecisionTask(requests, acceptable, peer, 1));
                    }
                    return;
                }
                return;
            }
        }
    }
}
