/*
 * Coordinates background update checks: startCheck gates a request on keys, feature flags, call
 * and lock state, network and timing, then hands the captured generation, state and signature to a
 * delayed task and a runner on the executor. handleResponse and scheduleRetry turn results into a
 * new persisted state through saveState, and resolveResult reads the stored payload back through
 * the native checker to report what is available. The generation counter ties everything together:
 * loadState bumps it when the state file disappears, and every asynchronous step drops its work
 * when the generation it captured no longer matches. Two locks are used: the instance monitor
 * guards the cached state, and lockObject guards the cooldown and recheck timing.
 */
package app.core;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.NativeBridge;

import kotlin.jvm.functions.Function2;
import app.core.functions.Supplier;
import kotlin.text.Charsets;
import app.core.ref.IntRef;
import app.core.ref.ObjectRef;
import kotlin.io.FilesKt;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.TimeZone;
import kotlin.ranges.RangesKt;

public final class UpdateChecker {
    /**
     * Volatile fields below are read outside the monitor, for example pendingJob in releaseClaim
     * and the providers in currentResult.
     */
    public volatile Scheduler2 pendingCheck;
    public final Function2 scheduler;
    public final WipePendingFile updateClient;
    public volatile UpdateInstaller primaryProvider;
    public volatile SessionState fallbackProvider;
    public final SharedResourceSupplier keyProvider;
    public final String deviceId;
    public final TaskSupplier signatureSource;
    public final SharedResourceSupplier clock;
    public final SharedResourceSupplier timeSource;
    public final TaskSupplier inCall;
    public final TaskSupplier isLocked;
    public final TaskSupplier isEnabled;
    public final TaskSupplier isFeatureEnabled;
    public final DiagnosticsWriter store;
    /**
     * The calm message: the text the You page's update row shows while a call is going on
     * (YouPage reads it only then); handed in by whoever builds the checker.
     */
    public final Supplier random;
    public final GhostTask executor;
    public final Supplier jitter;
    public final SessionPort connectivity;
    public volatile UnlockVault downloadController;
    public volatile boolean checking;
    /**
     * The gate of the check now running; releaseClaim clears checking only when it is handed this
     * same gate.
     */
    public RetryGate activeRequest;
    public volatile Supplier pendingJob;
    /**
     * Incremented by loadState when the saved state file has vanished, so results from checks
     * started earlier are ignored.
     */
    public volatile int generation;
    public volatile boolean pendingForce;
    /**
     * In-memory copy of the persisted state; stateSaved records whether it is known to be on disk,
     * which loadState uses to detect deletion.
     */
    public UpdateState2 cachedState;
    public boolean stateSaved;
    public volatile CheckStatus status;
    /**
     * Result of resolveResult, reused while fresh and while the payload is unchanged.
     */
    public LicenceState cachedResult;
    /**
     * Clock value of the last forced check, or Long.MIN_VALUE when there has been none; used for
     * the TOO_SOON window.
     */
    public long lastAttemptTime;
    public final PreviewScheduler throttle;

    public static final Lazy wrappedSource = LazyKt.lazy(new SensorValueSupplier(9));
    public static final Checks guard = new Checks(10);
    public final Object lockObject;
    public long lastSuccessTime;
    public long cooldownUntil;
    public boolean networkWasDown;
    public boolean needsRecheck;

    public UpdateChecker(
            SessionPort connectivity,
            WipePendingFile updateClient,
            DiagnosticsWriter store,
            SharedResourceSupplier keyProvider,
            String deviceId,
            TaskSupplier signatureSource,
            SharedResourceSupplier clock,
            SharedResourceSupplier timeSource,
            TaskSupplier inCall,
            TaskSupplier isLocked,
            TaskSupplier isEnabled,
            TaskSupplier isFeatureEnabled,
            Supplier random,
            GhostTask executor) {
        SensorValueSupplier jitterSource = new SensorValueSupplier(8);
        Checks sharedScheduler = UpdateChecker.guard;
        this.scheduler = sharedScheduler;
        this.pendingCheck = null;
        this.lastAttemptTime = Long.MIN_VALUE;
        StatusCheckAction primaryAction = new StatusCheckAction(this, 0);
        StatusCheckAction secondaryAction = new StatusCheckAction(this, 1);
        SystemProbe probe = new SystemProbe(27);
        // The throttle is driven by setStatus: scheduled after CHECKED_JUST_NOW or
        // COULD_NOT_CHECK, stopped for any other status.
        this.throttle = new PreviewScheduler(primaryAction, probe, secondaryAction);
        this.lockObject = new Object();
        this.lastSuccessTime = Long.MIN_VALUE;
        this.cooldownUntil = Long.MIN_VALUE;
        // getClass on each argument throws NullPointerException at once if it is null.
        connectivity.getClass();
        sharedScheduler.getClass();
        this.connectivity = connectivity;
        this.updateClient = updateClient;
        this.store = store;
        this.keyProvider = keyProvider;
        this.deviceId = deviceId;
        this.signatureSource = signatureSource;
        this.clock = clock;
        this.timeSource = timeSource;
        this.inCall = inCall;
        this.isLocked = isLocked;
        this.isEnabled = isEnabled;
        this.isFeatureEnabled = isFeatureEnabled;
        this.random = random;
        this.executor = executor;
        this.jitter = jitterSource;
    }

    /**
     * Decides whether an unforced check may run now. A cooldown set by updateNetworkState must
     * have passed first; then the state must be due (timeSource now at or past next) or a recheck
     * must be pending with zero recorded fails, and the policy advanced to now must have count +
     * extra below 48. For example, with next already reached and an advanced policy of count 40,
     * extra 7, the sum 47 allows a check, while count 41 gives 48 and blocks it. A granted check
     * clears needsRecheck so it is used once.
     */
    public final boolean canAttemptCheck(UpdateState2 state) {
        boolean allowed;
        synchronized(this.lockObject) {
            long cooldown = this.cooldownUntil;
            allowed = false;
            if(cooldown == Long.MIN_VALUE || ((Number) this.clock.get()).longValue() >= this.cooldownUntil) {
                AskDays policy;
                if((((Number) this.timeSource.get()).longValue() >= state.next || this.needsRecheck && state.fails == 0)
                        && (policy = state.policy.advanceTo(((Number) this.timeSource.get()).longValue())).today + policy.yesterday < 48) {
                    allowed = true;
                }
                else {
                    allowed = false;
                }

                if(allowed) {
                    this.needsRecheck = false;
                }
            }
        }

        return allowed;
    }

    /**
     * Returns true only to the first caller for a given gate; later calls get false, so only one
     * of the callers holding the gate proceeds.
     */
    public final boolean tryClaim(RetryGate gate) {
        synchronized(this) {
            if(gate.retryClaimed) {
                return false;
            }

            gate.retryClaimed = true;
            return true;
        }
    }

    /**
     * Records a fresh check under the current policy: the policy is advanced to now, its count
     * grows by one (capped at 9999), and a missing day is filled in. Returns true when there is
     * nothing to do (stale generation or feature off) or the state is kept; returns false only
     * when writing fails and keepOnFailure is false, in which case the cache instead pushes next
     * at least an hour ahead.
     */
    public final boolean commitFreshState(int expectedGeneration, boolean keepOnFailure) {
        synchronized(this) {
            UpdateState2 state = this.loadState();
            if(expectedGeneration != this.generation || !(Boolean) this.isFeatureEnabled.get()) {
                return true;
            }

            AskDays policy = state.policy;
            long now = ((Number) this.timeSource.get()).longValue();
            AskDays advanced = policy.advanceTo(now);
            long day = advanced.day;
            if(day == 0L) {
                // Local day number: the raw zone offset is turned from milliseconds into seconds
                // and added to now, so now is in seconds. With offset 3 600 000 and now 86 400,
                // the day is (3 600 + 86 400) / 86 400 = 1, then clamped into 1..46296.
                day = RangesKt.coerceIn((TimeZone.getDefault().getRawOffset() / 1000L + now) / 86400L, 1L, 46296L);
            }

            UpdateState2 updated = UpdateState2.copy(state, 0L, 0, 0L, 0L, null,
                    new AskDays(day, Math.min(9999, advanced.today + 1), advanced.yesterday), 31);
            boolean persisted = false;
            try {
                this.store.writeLog(updated);
                persisted = true;
            }
            catch(Exception unused_ex) {
            }

            // With keepOnFailure the unsaved state is still cached, but stateSaved stays as it
            // was.
            if(persisted || keepOnFailure) {
                this.cachedState = updated;
                if(persisted) {
                    this.stateSaved = true;
                }

                return true;
            }

            this.cachedState = UpdateState2.copy(state, Math.max(state.next, ((Number) this.timeSource.get()).longValue() + 3600L), 0, 0L, 0L, null, null, 62);
        }

        return false;
    }

    /**
     * Prefers the primary provider's status; the fallback provider is asked only when there is no
     * primary or it reports null, and EMPTY is returned when neither exists. A FAILED_CHECK status
     * from either source is passed through the fallback's applyFailureHint when a fallback is set,
     * using the size from resolveResult.
     */
    public final TransferProgress currentResult() {
        TransferProgress transferProgress;
        UpdateInstaller update = this.primaryProvider;
        if(update == null || (transferProgress = update.currentStatus()) == null) {
            SessionState downloader = this.fallbackProvider;
            if(downloader != null) {
                transferProgress = downloader.progressFor(this.resolveResult().sizeBytes);
            }
            else {
                transferProgress = TransferProgress.EMPTY;
            }
        }

        if(transferProgress.state == DownloadState.FAILED_CHECK) {
            SessionState downloader = this.fallbackProvider;
            if(downloader != null) {
                return downloader.withReminder(transferProgress, this.resolveResult().sizeBytes);
            }
        }

        return transferProgress;
    }

    /**
     * Applies a check result captured under expectedGeneration. Null responses and write failures
     * go to scheduleRetry; a SourceHolder response postpones the next check by an hour. An
     * ItemWithData with a NEWER file first stores its payload, then every accepted item schedules
     * the next check three to five hours ahead and records the success time. report controls
     * whether status is updated.
     */
    public final void handleResponse(int expectedGeneration, UpdateState2 state, ChatHelpers2 response, boolean report) {
        if(expectedGeneration != this.generation || !(Boolean) this.isFeatureEnabled.get()) {
            return;
        }

        long now = ((Number) this.timeSource.get()).longValue();
        // Base for every outcome below: a copy of state given the check time from
        // computeCheckTime.
        UpdateState2 updated = UpdateState2.copy(state, 0L, 0, this.computeCheckTime(state), 0L, null, null, 59);
        if(response == null) {
            this.scheduleRetry(expectedGeneration, updated, now, report);
            return;
        }

        if(response instanceof SourceHolder) {
            this.saveState(expectedGeneration, UpdateState2.copy(updated, now + 3600L, 0, 0L, 0L, null, null, 62));
            if(report) {
                this.setStatus(((SourceHolder) response).source == ReminderState.OFF ? CheckStatus.COULD_NOT_CHECK : CheckStatus.WAITING_FOR_CONNECTION);
            }

            return;
        }

        if(!(response instanceof ItemWithData)) {
            Checks.throwUnsupported();
            return;
        }

        MessageCache item = ((ItemWithData) response).item;
        // item.lock holds the file status; only NEWER carries a payload in item.counters to write.
        if((FileUpdateStatus) item.lock == FileUpdateStatus.NEWER) {
            byte[] newPayload = (byte[]) item.counters;
            if(newPayload == null) {
                this.scheduleRetry(expectedGeneration, updated, now, report);
                return;
            }

            // Rechecked right before writing because the generation or feature flag may have
            // changed while the response was in flight; a missing key from keyProvider also stops
            // the write.
            if(expectedGeneration != this.generation || !(Boolean) this.isFeatureEnabled.get() || this.keyProvider.get() == null) {
                return;
            }

            try {
                this.updateClient.writeManifest(newPayload);
            }
            catch(Exception unused_ex) {
                this.scheduleRetry(expectedGeneration, updated, now, report);
                return;
            }

            synchronized(this) {
                // A new payload makes the cached resolveResult entry invalid, so it is dropped.
                this.cachedResult = null;
            }
        }

        long validUntil = updated.validUntil;
        // An item with a known state may extend validity to item.lastCheckMs; the later of the two
        // is kept.
        long mergedValidUntil = (UpdateState) item.order != UpdateState.UNKNOWN ? Math.max(validUntil, item.lastCheckMs) : validUntil;
        byte[] received = (byte[]) item.blockedUntil;
        // Received data longer than 128 bytes is ignored and the previous data is kept.
        byte[] data = received.length > 128 ? updated.data : received;
        FileUpdateStatus fileStatus = (FileUpdateStatus) item.lock;
        if(fileStatus != FileUpdateStatus.NEWER && fileStatus != FileUpdateStatus.SAME_FILE) {
            this.scheduleRetry(expectedGeneration, UpdateState2.copy(updated, 0L, 0, 0L, mergedValidUntil, data, null, 39), now, report);
            return;
        }

        if((UpdateState) item.order == UpdateState.AVAILABLE) {
            long availableValue = item.generation;
            try {
                UnlockVault controller = this.downloadController;
                if(controller != null) {
                    controller.cleanUp(availableValue, false);
                }
            }
            catch(Throwable unused_ex) {
            }
        }

        // Next check is now + 10 800 + 7 200 × jitter seconds; jitter 0.25 gives now + 12 600, and
        // the clamp keeps it between three and five hours ahead.
        this.saveState(expectedGeneration, new UpdateState2(
                (long) (7200L * RangesKt.coerceIn(((Number) this.jitter.invoke()).doubleValue(), 0.0, 1.0)) + 10800L + now,
                updated.since, mergedValidUntil, data, 32));
        synchronized(this.lockObject) {
            this.lastSuccessTime = ((Number) this.clock.get()).longValue();
            this.needsRecheck = false;
        }

        if(report) {
            UpdateState finalState = (UpdateState) item.order;
            // A null status is set for AVAILABLE and UP_TO_DATE; any other state reports
            // COULD_NOT_CHECK.
            this.setStatus(finalState != UpdateState.AVAILABLE && finalState != UpdateState.UP_TO_DATE ? CheckStatus.COULD_NOT_CHECK : null);
        }
    }

    /**
     * Persists state only if the generation still matches and the feature is on. The policy
     * already in the cache wins over the one in state, so a policy advanced in the cache while the
     * check ran, as commitFreshState does, is not replaced by an older one. A failed write leaves
     * the new state cached but stateSaved unchanged.
     */
    public final void saveState(int expectedGeneration, UpdateState2 state) {
        synchronized(this) {
            if(expectedGeneration != this.generation) {
                return;
            }

            if(!(Boolean) this.isFeatureEnabled.get()) {
                return;
            }

            AskDays policy = this.cachedState == null || this.cachedState.policy == null ? state.policy : this.cachedState.policy;
            this.cachedState = UpdateState2.copy(state, 0L, 0, 0L, 0L, null, policy, 31);
            try {
                this.store.writeLog(this.cachedState);
                this.stateSaved = true;
            }
            catch(Exception unused_ex) {
            }
        }
    }

    /**
     * Backs off exponentially with the failure count: delay = min(60 000 << (fails − 1), 21 600
     * 000) ms, scaled by jitter + 0.5 (a factor from 0.5 to 1.5), floored at 30 000 ms, then
     * converted to seconds and added to now. With 1 fail and jitter 0.5 the next check is now +
     * 60; with 3 fails and jitter 0 it is now + 120. The cap is reached at 10 fails (60 000 ×
     * 512); clamping the shift to 30 keeps it from overflowing.
     */
    public final void scheduleRetry(int expectedGeneration, UpdateState2 state, long now, boolean report) {
        int failures = state.fails + 1;
        double doubleValue = ((Number) this.jitter.invoke()).doubleValue();
        long delayMs = Math.min(60000L << RangesKt.coerceIn((failures < 1 ? 1 : failures) - 1, 0, 30), 21600000L);
        state = UpdateState2.copy(state, Math.max(30000L, ((long) (((double) delayMs) * (RangesKt.coerceIn(doubleValue, 0.0, 1.0) + 0.5)))) / 1000L + now, failures, 0L, 0L, null, null, 60);
        this.saveState(expectedGeneration, state);
        if(report) {
            this.setStatus(CheckStatus.COULD_NOT_CHECK);
        }
    }

    /**
     * Clears the busy flag only when the gate is still the active one, so a finished older check
     * cannot release a newer one. The pending job runs outside the lock.
     */
    public final void releaseClaim(RetryGate gate) {
        synchronized(this) {
            if(this.activeRequest == gate) {
                this.activeRequest = null;
                this.checking = false;
            }
        }

        Supplier job = this.pendingJob;
        if(job != null) {
            job.invoke();
        }
    }

    public final void setStatus(CheckStatus newStatus) {
        this.status = newStatus;
        if(newStatus == CheckStatus.CHECKED_JUST_NOW || newStatus == CheckStatus.COULD_NOT_CHECK) {
            this.throttle.schedule();
            return;
        }

        this.throttle.stop();
    }

    /**
     * Detects a clock that has moved back: if today's local day number is more than one below the
     * policy's day, the policy is advanced to now, cached, and a DeferredTask with the current
     * generation and code 5 is queued on the executor. Otherwise state is returned unchanged.
     */
    public final UpdateState2 maybeRefreshState(UpdateState2 state) {
        AskDays policy = state.policy;
        long now = ((Number) this.timeSource.get()).longValue();
        long day = policy.day;
        if(day != 0L
                && RangesKt.coerceIn((TimeZone.getDefault().getRawOffset() / 1000L + now) / 86400L, 1L, 46296L) < day - 1L) {
            UpdateState2 refreshed = this.cachedState = UpdateState2.copy(state, 0L, 0, 0L, 0L, null, state.policy.advanceTo(((Number) this.timeSource.get()).longValue()), 31);
            int currentGeneration = this.generation;
            this.executor.invoke(new DeferredTask(currentGeneration, 5, this));
            return refreshed;
        }

        return state;
    }

    /**
     * Returns the state's since time when positive, otherwise the current timeSource value.
     */
    public final long computeCheckTime(UpdateState2 state) {
        if(state.since > 0L) {
            return state.since;
        }

        return ((Number) this.timeSource.get()).longValue();
    }

    /**
     * Reports the update available for the stored payload, or EMPTY when HybridKeys.validated()
     * returns null. A cached answer is reused while its clock stamp is under 600 000 old and not
     * in the future, and its payload matches the current one (both null or equal bytes). Otherwise
     * the native checker is called with the payload, stored data and a 32-byte public key; a call
     * that throws leaves the response null, which still goes to parseStatus.
     */
    public final PeerInfo resolveResult() {
        PeerInfo fallback;
        synchronized(this) {
            Set sessions = GhostApp.LIVE_LINK_REASONS;
            String validatedHybridKeys = HybridKeys.validatedHybridKeys();
            if(validatedHybridKeys != null) {
                UpdateState2 state = this.loadState();
                byte[] payload = this.updateClient.readManifest();
                long now = ((Number) this.clock.get()).longValue();
                LicenceState cached = this.cachedResult;
                if(cached != null) {
                    long stamp = cached.timestamp;
                    if(now >= stamp && now - stamp < 600_000L) {
                        byte[] cachedPayload = (byte[]) cached.payload;
                        if(cachedPayload == null && payload == null || cachedPayload != null && payload != null && Arrays.equals(cachedPayload, payload)) {
                            return (PeerInfo) cached.state;
                        }
                    }
                }

                byte[] publicKey = (byte[]) this.signatureSource.get();
                PeerInfo result = PeerInfo.EMPTY;
                if(payload != null && publicKey != null && publicKey.length == 32) {
                    byte[] response = null;
                    try {
                        response = NativeBridge.nativeUpdateCheck(validatedHybridKeys, this.deviceId, payload, state.data, 26112514L, publicKey, false);
                    }
                    catch(Throwable unused_ex) {
                    }

                    ChatHelpers2 parsed = ChatHelpers2.parseStatus(response);
                    if(parsed instanceof ItemWithData) {
                        MessageCache item = ((ItemWithData) parsed).item;
                        if((UpdateState) item.order == UpdateState.AVAILABLE) {
                            // Only an AVAILABLE item keeps its details; any other state keeps just
                            // its kind.
                            result = new PeerInfo((UpdateState) item.order, (String) item.attempts, item.generation, item.totalBytes, (String) item.entries, item.enabled, 64);
                        }
                        else {
                            result = new PeerInfo((UpdateState) item.order, null, 0L, 0L, null, false, 126);
                        }
                    }
                }

                UpdateState kind = result.kind;
                // An unknown or not-for-this-build result with nothing known for over 3 888 000
                // seconds (45 days) since the later of validUntil and since is rebuilt with its
                // details removed.
                if(kind == UpdateState.UNKNOWN || kind == UpdateState.NOT_FOR_THIS_BUILD) {
                    long since = state.since;
                    long lastKnown = Math.max(state.validUntil, since <= 0L ? ((Number) this.timeSource.get()).longValue() : since);
                    if(((Number) this.timeSource.get()).longValue() - lastKnown > 3_888_000L) {
                        result = new PeerInfo(result.kind, null, 0L, 0L, null, false, 62);
                    }
                }

                LicenceState entry = new LicenceState();
                entry.payload = payload;
                entry.timestamp = now;
                entry.state = result;
                this.cachedResult = entry;
                return result;
            }

            fallback = PeerInfo.EMPTY;
        }

        return fallback;
    }

    /**
     * Runs the gates in order and returns the first that fails: keys, feature flag, a check
     * already running (BUSY), enabled flag, call (WAIT_CALL), lock, then network
     * (WAIT_CONNECTION). A forced check only needs the last forced attempt to be at least 300 000
     * clock units ago; an unforced one needs canAttemptCheck. The Ref holders carry values set
     * under the lock into the two tasks started after it.
     */
    public final CallStartResult startCheck(boolean force) {
        IntRef generationRef = new IntRef();
        ObjectRef stateRef = new ObjectRef();
        ObjectRef hybridKeysRef = new ObjectRef();
        ObjectRef signatureRef = new ObjectRef();
        RetryGate gate = new RetryGate();
        synchronized(this) {
            Set sessions = GhostApp.LIVE_LINK_REASONS;
            String validatedHybridKeys = HybridKeys.validatedHybridKeys();
            if(validatedHybridKeys == null) {
                return CallStartResult.NOT_NOW;
            }

            hybridKeysRef.value = validatedHybridKeys;
            if(!(Boolean) this.isFeatureEnabled.get()) {
                return CallStartResult.NOT_NOW;
            }

            if(this.checking) {
                return CallStartResult.BUSY;
            }

            if(!(Boolean) this.isEnabled.get()) {
                return CallStartResult.NOT_NOW;
            }

            if((Boolean) this.inCall.get()) {
                return CallStartResult.WAIT_CALL;
            }

            if((Boolean) this.isLocked.get()) {
                return CallStartResult.NOT_NOW;
            }

            TunnelState2 tunnelState = this.connectivity.state();
            // The network counts as up only when the tunnel state is 2 and ok; updateNetworkState
            // is told either way so it can track recovery.
            boolean networkUp = tunnelState.state == 2 && tunnelState.ok;
            this.updateNetworkState(networkUp);
            if(!networkUp) {
                return CallStartResult.WAIT_CONNECTION;
            }

            UpdateState2 state = this.maybeRefreshState(this.loadState());
            if(force) {
                long now = ((Number) this.clock.get()).longValue();
                long lastAttempt = this.lastAttemptTime;
                if(lastAttempt != Long.MIN_VALUE && now >= lastAttempt && now - lastAttempt < 300_000L) {
                    return CallStartResult.TOO_SOON;
                }
            }
            else if(!this.canAttemptCheck(state)) {
                return CallStartResult.NOT_NOW;
            }

            byte[] signature = (byte[]) this.signatureSource.get();
            if(signature == null || signature.length != 32) {
                // Without a valid 32-byte signature no request is made and the next check is
                // pushed an hour ahead and written out.
                this.cachedState = UpdateState2.copy(state, ((Number) this.timeSource.get()).longValue() + 3600L, 0, this.computeCheckTime(state), 0L, null, null, 58);
                try {
                    this.store.writeLog(this.cachedState);
                    this.stateSaved = true;
                }
                catch(Exception unused_ex) {
                }

                return CallStartResult.NOT_NOW;
            }

            signatureRef.value = signature;
            // From here until releaseClaim, further calls return BUSY.
            this.checking = true;
            this.activeRequest = gate;
            generationRef.value = this.generation;
            stateRef.value = state;
            if(force) {
                this.lastAttemptTime = ((Number) this.clock.get()).longValue();
                this.setStatus(null);
                this.pendingForce = false;
            }
        }

        // The delayed task and the runner share the gate, so only one of them can claim it through
        // tryClaim.
        this.scheduler.invoke(15000L, new ActionTask10(this, gate, generationRef, stateRef, force, 0));
        this.executor.invoke(new UpdateCheckTask(this, generationRef, force, gate, hybridKeysRef, stateRef, signatureRef));
        return CallStartResult.STARTED;
    }

    /**
     * Returns the cached state, reloading it from the store file when there is none. If the cache
     * was known to be saved but the file is gone, the cache and cached result are dropped and the
     * generation is bumped so work in flight is discarded. A missing file, one over 512 bytes, or
     * one that fails to read or parse yields a default state.
     */
    public final UpdateState2 loadState() {
        if(this.cachedState != null && (this.stateSaved) && !this.store.file.exists()) {
            this.cachedState = null;
            this.stateSaved = false;
            this.cachedResult = null;
            ++this.generation;
        }

        UpdateState2 cached = this.cachedState;
        if(cached != null) {
            return cached;
        }

        DiagnosticsWriter writer = this.store;
        long now = ((Number) this.timeSource.get()).longValue();
        File file = writer.file;
        UpdateState2 state;
        load: {
            UpdateState2 parsed;
            try {
                if(!file.isFile() || file.length() > 512L) {
                    state = new UpdateState2(0L, 0L, 0L, null, 63);
                    break load;
                }

                char[] unusedChars = DiagnosticsWriter.HEX_DIGITS;
                UpdateState2 read = ChatHelpers2.parseGuc1Config(FilesKt.readText(file, Charsets.UTF_8));
                parsed = read == null ? new UpdateState2(0L, 0L, 0L, null, 63) : read;
            }
            catch(Exception unused_ex) {
                parsed = new UpdateState2(0L, 0L, 0L, null, 63);
            }

            // Cap the next check and drop a check time that lies too far ahead
            long next = Math.min(parsed.next, 32400L + now);
            long since = parsed.since;
            // A since value more than a day past now is replaced with 0.
            state = UpdateState2.copy(parsed, next, 0, since > now + 86_400L ? 0L : since, 0L, null, null, 58);
        }

        this.cachedState = state;
        // stateSaved reflects whether the file exists now, so a later deletion can be detected.
        this.stateSaved = this.store.file.exists();
        return state;
    }

    /**
     * On the first report of an up network after being down, unforced checks are held off for 20
     * 000 clock units, and a recheck is requested if the last success is missing, in the future,
     * or over 14 400 000 old. Repeated up reports change nothing; a down report only marks the
     * network as down.
     */
    public final void updateNetworkState(boolean serviceRunning) {
        synchronized(this.lockObject) {
            if(serviceRunning) {
                if(!this.networkWasDown) {
                    return;
                }

                this.networkWasDown = false;
                long now = ((Number) this.clock.get()).longValue();
                this.cooldownUntil = Math.max(this.cooldownUntil, 20_000L + now);
                long lastSuccess = this.lastSuccessTime;
                boolean staleSuccess = lastSuccess == Long.MIN_VALUE || now < lastSuccess || (now - lastSuccess) > 14_400_000L;
                if(staleSuccess) {
                    this.needsRecheck = true;
                }
            }
            else {
                this.networkWasDown = true;
            }
        }
    }

    /**
     * Reads and clears pendingForce, returning true if either it or force was set.
     */
    public final boolean consumeForce(boolean force) {
        boolean pendingForce = this.pendingForce;
        this.pendingForce = false;
        return force || pendingForce;
    }
}
