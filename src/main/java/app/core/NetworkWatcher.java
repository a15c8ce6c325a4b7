/*
 * Relays connectivity callbacks to the NetworkRetryHandler held as the owner's content, and does
 * nothing at all while FeatureGate is off. Each callback keeps the handler's HandoverTracker in
 * step with one tracked network, identified by its handle in lastSeq. It then works out a
 * ValidationState or null to report, and calls onNetworkChange and then scheduleNext. The
 * tracker's pending flag is true once the tracked network has reported validated. state holds an
 * UNVALIDATED or LOST mark, and since stores the time, read from delayMs, at which that mark
 * began.
 */
package app.core;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
    public final ScreenBuilder owner;

    public NetworkWatcher(ScreenBuilder screenBuilder) {
        this.owner = screenBuilder;
    }

    @Override
    public final void onAvailable(Network network) {
        network.getClass();
        // The gate is checked on every callback, so turning it off stops tracker updates without
        // unregistering this callback.
        if (FeatureGate.isEnabled()) {
            NetworkRetryHandler networkRetryHandler = (NetworkRetryHandler) this.owner.content;
            long networkHandle = network.getNetworkHandle();
            HandoverTracker handoverTracker = networkRetryHandler.timeSource;
            ((Number) networkRetryHandler.delayMs.get()).longValue();
            // Whatever observe returns for the newly available handle is reported unchanged.
            networkRetryHandler.onNetworkChange(handoverTracker.observe(networkHandle));
            networkRetryHandler.scheduleNext();
        }
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        network.getClass();
        networkCapabilities.getClass();
        if (FeatureGate.isEnabled()) {
            NetworkRetryHandler networkRetryHandler = (NetworkRetryHandler) this.owner.content;
            long networkHandle = network.getNetworkHandle();
            // 16 is NET_CAPABILITY_VALIDATED
            boolean hasCapability = networkCapabilities.hasCapability(16);
            HandoverTracker handoverTracker = networkRetryHandler.timeSource;
            long now = ((Number) networkRetryHandler.delayMs.get()).longValue();
            ValidationState validationState = null;
            Long lastSeq = handoverTracker.lastSeq;
            // A handle other than the tracked one is passed to observe first; for the tracked
            // handle observe is skipped and its result stays null.
            ValidationState observe = (lastSeq == null || networkHandle != lastSeq.longValue()) ? handoverTracker.observe(networkHandle) : null;
            Long currentSeq = handoverTracker.lastSeq;
            // If lastSeq still differs after observe, the tracker did not adopt this network, and
            // only observe's result is reported.
            if (currentSeq == null || networkHandle != currentSeq.longValue()) {
                validationState = observe;
            } else {
                boolean wasPending = handoverTracker.pending;
                ValidationState unvalidated = ValidationState.UNVALIDATED;
                // Validated: an earlier UNVALIDATED mark is cleared and reported as VALIDATED;
                // otherwise observe's result wins, and failing that VALIDATED is sent only when
                // pending was false, so a repeated validated callback reports null.
                if (hasCapability) {
                    handoverTracker.pending = true;
                    if (handoverTracker.state == unvalidated) {
                        handoverTracker.state = null;
                        validationState = observe != null ? observe : ValidationState.VALIDATED;
                    } else if (observe != null) {
                        validationState = observe;
                    } else if (!wasPending) {
                        validationState = ValidationState.VALIDATED;
                    }
                } else {
                    // Losing validation after it was reported starts an UNVALIDATED mark timed
                    // now; if a mark already exists, its start time is kept.
                    if (wasPending) {
                        handoverTracker.pending = false;
                        if (handoverTracker.state == null) {
                            handoverTracker.state = unvalidated;
                            handoverTracker.since = now;
                        }
                    }
                    validationState = observe;
                }
            }
            networkRetryHandler.onNetworkChange(validationState);
            networkRetryHandler.scheduleNext();
        }
    }

    @Override
    public final void onLost(Network network) {
        boolean hadState;
        boolean wasActive;
        network.getClass();
        if (FeatureGate.isEnabled()) {
            NetworkRetryHandler networkRetryHandler = (NetworkRetryHandler) this.owner.content;
            long networkHandle = network.getNetworkHandle();
            HandoverTracker handoverTracker = networkRetryHandler.timeSource;
            long now = ((Number) networkRetryHandler.delayMs.get()).longValue();
            Long lastSeq = handoverTracker.lastSeq;
            // Only the tracked network changes the tracker; losing any other network still reports
            // null and reschedules below.
            if (lastSeq != null && networkHandle == lastSeq.longValue()) {
                if (handoverTracker.state != null) {
                    hadState = true;
                } else {
                    hadState = false;
                }
                if (handoverTracker.pending || hadState) {
                    wasActive = true;
                } else {
                    wasActive = false;
                }
                handoverTracker.lastSeq = null;
                handoverTracker.pending = false;
                // A network that was validated or already marked becomes LOST, with its handle
                // kept in lostSeq; since is set only when there was no earlier mark, so an
                // UNVALIDATED stretch turns into LOST with its original start time.
                if (wasActive) {
                    handoverTracker.state = ValidationState.LOST;
                    handoverTracker.lostSeq = networkHandle;
                    if (!hadState) {
                        handoverTracker.since = now;
                    }
                }
            }
            networkRetryHandler.onNetworkChange(null);
            networkRetryHandler.scheduleNext();
        }
    }
}
