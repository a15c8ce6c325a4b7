/*
 * Keeps the retry gate stored in viewModel.primary in step with network validation events, and
 * works out when the scheduler should next wake. onNetworkChange updates the gate and the
 * reconnecting flag, and case 4 later reads that flag to decide whether to retry. scheduleNext
 * combines three due times: the handover, the gate's next attempt and the next unlock.
 */
package app.core;

import kotlin.collections.CollectionsKt;
import app.core.functions.Supplier;

/**
 * Reacts to network validation changes and arms the next wake-up for retries and unlocks.
 */
public final class NetworkRetryHandler {
  public final HandoverTracker timeSource;

  public final UnlockVault viewModel;

  public final Supplier retryAction;

  public final Supplier resumeAction;

  public final SystemProbe delayMs;

  public final GhostTask scheduler;

  /**
   * Set to true when the network is lost or unvalidated, and cleared by cases 3 and 4. It is
   * volatile so a change is visible across threads.
   */
  public volatile boolean reconnecting;

  public NetworkRetryHandler(final HandoverTracker timeSource, final UnlockVault viewModel,
                             final Supplier retryAction, final Supplier resumeAction,
                             final SystemProbe delayMs, final GhostTask scheduler) {
    this.timeSource = timeSource;
    this.viewModel = viewModel;
    this.retryAction = retryAction;
    this.resumeAction = resumeAction;
    this.delayMs = delayMs;
    this.scheduler = scheduler;
  }

  public final void scheduleNext() {
    final HandoverTracker tracker = this.timeSource;
    // The handover due time exists only while tracker.current is non-null. It is one second after
    // sinceMs.
    Long dogOffMs = tracker.state == null ? null : Long.valueOf(tracker.since + 1000L);
    final RetryGate2 appVal = (RetryGate2) viewModel.primary;
    long retryAt = appVal.lastAttempt;
    // Long.MIN_VALUE in lastAttempt marks that no retry is scheduled.
    Long retryOffMs = retryAt != Long.MIN_VALUE ? Long.valueOf(retryAt) : null;
    Long lockOffMs = viewModel.nextUnlockTime();
    // Earliest of the non-null due times.
    Long candidate = (Long) CollectionsKt.minOrNull(CollectionsKt.listOfNotNull(new Long[]{dogOffMs, retryOffMs, lockOffMs}));
    if (candidate != null) {
      long scheduledAt = candidate;
      // The wait is the due time minus the value supplied by delayMs, clamped at 0. For example,
      // due 15000 with probe 12000 waits 3000, while probe 16000 fires at once. When all three due
      // times are null, nothing is scheduled.
      scheduler.invoke(Math.max(0L, scheduledAt - ((Number) delayMs.get()).longValue()));
    }
  }

  public final void onNetworkChange(final ValidationState state) {
    // A null state leaves everything unchanged.
    switch (state == null ? -1 : state.ordinal() + 1) {
      case -1:
        return;
      case 4:
      {
        // The flag is read before it is cleared, so the retry action runs at most once per
        // reconnect. A backoff that is still active pauses the gate instead of allowing it to
        // fire.
        final boolean wasReconnecting = this.reconnecting;
        this.reconnecting = false;
        final RetryGate2 thisCallbackStateVal = (RetryGate2) this.viewModel.primary;
        thisCallbackStateVal.inFlight = false;
        if (thisCallbackStateVal.backoff.isRunning()) {
          thisCallbackStateVal.paused = true;
        }
        if (wasReconnecting) {
          // Failures of the retry are ignored.
          try {
            this.retryAction.get();
          } catch (final Throwable ignored) {
          }
        }
        return;
      }

      case 1:
        this.reconnecting = true;
        // Marks the handler as reconnecting and passes a SyncTask with the failure reason through
        // fetchAndNotify, then applyResult.
        this.viewModel.applyResult(this.viewModel.track(new SyncTask(this.viewModel, ConnectionFailure.NETWORK_LOST, 26)));
        return;
      case 2:
        this.reconnecting = true;
        this.viewModel.applyResult(this.viewModel.track(new SyncTask(this.viewModel, ConnectionFailure.NETWORK_UNVALIDATED, 26)));
        return;
      case 3:
        this.reconnecting = false;
        RetryGate2 gateVal = (RetryGate2) this.viewModel.primary;
        long nowVal = ((Number) gateVal.limiter.get()).longValue();
        gateVal.nextAllowed = Long.MIN_VALUE;
        gateVal.throttled = false;
        // With nothing pending, a first attempt is set 10 s out. Otherwise the pending attempt is
        // moved to the earlier of now + 10 s and lastFire + 20 s. For example, now 100000 and
        // lastFire 85000 give 105000; lastFire 50000 gives 70000, which is already past, so
        // scheduleNext fires it immediately.
        if (gateVal.lastAttempt == Long.MIN_VALUE) {
          gateVal.lastFire = nowVal;
          gateVal.lastAttempt = nowVal + 10000L;
          gateVal.cancelled = false;
        } else {
          long forward = nowVal + 10000L;
          long gated = gateVal.lastFire + 20000L;
          gateVal.lastAttempt = Math.min(forward, gated);
        }
        // Failures of the retry are ignored.
        try {
          this.retryAction.get();
        } catch (final Throwable ignored) {
        }
        return;
      default:
        Checks.throwUnsupported();
        return;
    }
  }
}
