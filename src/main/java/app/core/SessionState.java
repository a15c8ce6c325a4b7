/*
 * Bundles the tasks, command channel, supplier and recent-id set that one session uses; all of
 * them are fixed at construction except lastTime. recentIds must be non-null, because the
 * constructor dereferences it.
 */
package app.core;

import java.util.Set;
import app.ghostline.chat.NativeBridge;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import app.core.ref.BoolRef;
import kotlin.io.CloseableKt;
import app.core.ref.IntRef;
import app.core.ref.ObjectRef;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;

public final class SessionState {
    public final Supplier relayTask;
    public final Set recentIds;
    public final Supplier blocked;
    public final Supplier deliverMedia;
    public final Function1 cmdChannel;
    public final SharedResourceSupplier supplier;
    public long lastTime;

    public SessionState(Supplier relayTask, Set recentIds, Supplier blocked, Supplier deliverMedia, Function1 cmdChannel, SharedResourceSupplier supplier) {
        recentIds.getClass();
        this.relayTask = relayTask;
        this.recentIds = recentIds;
        this.blocked = blocked;
        this.deliverMedia = deliverMedia;
        this.cmdChannel = cmdChannel;
        this.supplier = supplier;
        // Long.MIN_VALUE starts lastTime below every other long value.
        this.lastTime = Long.MIN_VALUE;
        // The update downloader's parts stay empty in a session bundle.
        this.backoff = null;
        this.callActive = null;
        this.clockProvider = null;
        this.keyStore = null;
        this.keyProvider = null;
        this.fileStore = null;
        this.provider = null;
        this.session = null;
        this.scope = null;
        this.statsStore = null;
        this.tokenProvider = null;
        this.freeSpace = null;
        this.networkState = null;
        this.planKey = null;
        this.hasher = null;
    }

    /*
     * Coordinates a single background download of an update file and exposes its progress. start
     * checks session, call, key and network conditions under the instance monitor, marks the instance
     * busy and hands the run to a task on scope. runDownload probes for a signature blob, asks
     * NativeBridge for a plan, decides whether to resume or restart a part file, fetches the file in
     * 256 KiB pieces, verifies it with SHA-256 and the hasher, and then moves it into place. Progress
     * lives in volatile fields that progressFor reads and that many transitions announce through
     * changeListener. cancel and clearFinishedState act at once only when no run is busy; otherwise
     * cancel leaves a flag that shouldStop acts on between pieces.
     */

    /**
     * Sleeps between retries of a failing piece, indexed by the retry count: 5 s, then 20 s, then
     * 60 s. runDownload pauses once three retries are used, so the index never passes 2.
     */
    public static final long[] RETRY_DELAYS_MS = {5000L, 20000L, 60000L};
    public final Backoff backoff;
    public final Supplier callActive;
    /**
     * Told the file's timestamp field after a new manifest is stored. Callers read it into a local
     * first, so a concurrent reassignment cannot slip in between the null check and the call.
     */
    public volatile UnlockVault callback;
    /**
     * Invoked with get() after state changes; null means no listener. It is copied to a local
     * before use, like callback.
     */
    public volatile Supplier changeListener;
    public final SharedResourceSupplier clockProvider;
    /**
     * Set by cancel while a run is busy and cleared by start; shouldStop deletes the part files
     * and resets the state when it sees it set.
     */
    public volatile boolean cancelRequested;
    /**
     * Guarded by this instance's monitor in start, cancel and clearFinishedState: start answers
     * BUSY while it is true, and the other two leave the state alone.
     */
    public volatile boolean downloadBusy;
    public volatile DownloadState downloadState;
    /**
     * Timestamp field of the file being fetched, used as its id; 0 means none, and progressFor
     * treats 0 as matching any requested hash.
     */
    public volatile long activeId;
    public volatile boolean lookingMode;
    /**
     * Bytes held on disk, always a whole number of pieces until the last piece lands; total is the
     * expected file size.
     */
    public volatile long transferred;
    public volatile long total;
    public volatile String label;
    public final WipePendingFile keyStore;
    public final Supplier keyProvider;
    public final UpdateFile fileStore;
    /**
     * Not volatile. It is incremented when the probe loop ends with no reply at all and when piece
     * retries run out, and it is passed to the native calls.
     */
    public int failureCount;
    public final Supplier provider;
    public final SharedResourceSupplier session;
    public final Function1 scope;
    public final WipePendingFile statsStore;
    public final Supplier tokenProvider;
    public final Supplier freeSpace;
    public final SessionPort networkState;
    public final String planKey;
    public final GhostAppCallbacks hasher;

    public SessionState(SessionPort networkState, WipePendingFile keyStore, UpdateFile fileStore,
            WipePendingFile statsStore, SharedResourceSupplier session, String planKey,
            Supplier keyProvider, Supplier tokenProvider, GhostAppCallbacks hasher, Supplier freeSpace,
            SharedResourceSupplier unusedSupplier, SharedResourceSupplier clockProvider,
            Supplier callActive, Supplier provider, Function1 scope, Backoff backoff) {
        // Fails construction with NullPointerException when either argument is null, instead of
        // failing on first use.
        networkState.getClass();
        fileStore.getClass();
        this.networkState = networkState;
        this.keyStore = keyStore;
        this.fileStore = fileStore;
        this.statsStore = statsStore;
        this.session = session;
        this.planKey = planKey;
        this.keyProvider = keyProvider;
        this.tokenProvider = tokenProvider;
        this.hasher = hasher;
        this.freeSpace = freeSpace;
        this.clockProvider = clockProvider;
        this.callActive = callActive;
        this.provider = provider;
        this.scope = scope;
        this.backoff = backoff;
        // Starting values, so readers of downloadState and label never see null before the first
        // run.
        this.downloadState = DownloadState.NONE;
        this.label = "";
        // The session bundle's parts stay empty in an update downloader.
        this.relayTask = null;
        this.recentIds = null;
        this.blocked = null;
        this.deliverMedia = null;
        this.cmdChannel = null;
        this.supplier = null;
    }

    /**
     * When a run is busy, only raises cancelRequested and returns without notifying; the run
     * clears the part files at its next shouldStop. Otherwise it deletes the part files now,
     * resets to NONE and then notifies outside the monitor.
     */
    public final void cancel() {
        synchronized (this) {
            if (this.downloadBusy) {
                this.cancelRequested = true;
                return;
            } else {
                if (this.fileStore.dir.isDirectory()) {
                    this.fileStore.deleteOldParts();
                }
                this.downloadState = DownloadState.NONE;
            }
        }
        Supplier listener = this.changeListener;
        if (listener != null) {
            listener.get();
        }
    }

    /**
     * Resets only finished outcomes (failed check, no space, no connection, nothing found, done)
     * to NONE; paused and in-progress states stay visible. The listener is notified even when
     * nothing changed, unless a run is busy.
     */
    public final void clearFinishedState() {
        synchronized (this) {
            if (this.downloadBusy) {
                return;
            }
            if (this.downloadState == DownloadState.FAILED_CHECK
                    || this.downloadState == DownloadState.NO_SPACE
                    || this.downloadState == DownloadState.NO_CONNECTION
                    || this.downloadState == DownloadState.NOTHING_FOUND
                    || this.downloadState == DownloadState.DONE) {
                this.downloadState = DownloadState.NONE;
            }
        }
        Supplier listener = this.changeListener;
        if (listener != null) {
            listener.get();
        }
    }

    /**
     * Calls the native piece entry with mode 2 and zeroed arguments. Any Throwable, including
     * linkage errors, is swallowed.
     */
    public final void releaseNativeSession() {
        try {
            NativeBridge.nativeUpdatePiece(2, 0, 0L, 0L, 0, 0L, new byte[0], "", 0);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Checks run in this order and the first failure decides the result: no session or provider
     * false gives NOT_NOW, a busy run gives BUSY, an active call gives WAIT_CALL, a key that is
     * not 32 bytes gives NOT_NOW, then the network rules. On success it returns STARTED at once,
     * without waiting for the scheduled task.
     */
    public final StartResult start(boolean wantConnect, boolean resetProgress) {
        // Holders are filled inside the synchronized block and passed to ActionTask10 after it, so
        // values picked under the lock reach the task.
        IntRef nextDelayMs = new IntRef();
        ObjectRef sessionKey = new ObjectRef();
        BoolRef lookingOnly = new BoolRef();
        synchronized (this) {
            if (this.session.get() == null || !((Boolean) this.provider.get()).booleanValue()) {
                return StartResult.NOT_NOW;
            }
            if (this.downloadBusy) {
                return StartResult.BUSY;
            }
            if (((Boolean) this.callActive.get()).booleanValue()) {
                // During a call, a resumed run that already has a state shows PAUSED_CALL; a reset
                // or idle run keeps its state.
                if (resetProgress || this.downloadState == DownloadState.NONE) {
                } else {
                    this.downloadState = DownloadState.PAUSED_CALL;
                }
                return StartResult.WAIT_CALL;
            }
            byte[] authKey = (byte[]) this.keyProvider.get();
            if (authKey == null || authKey.length != 32) {
                return StartResult.NOT_NOW;
            }
            TunnelState2 networkState = this.networkState.state();
            // Online needs tunnel state 2 together with the ok flag.
            boolean online = networkState.state == 2 && networkState.ok;
            // Connect mode is chosen only when offline and the caller asked for it, and it still
            // needs a valid grant. Tracing the flags: online with wantConnect true and
            // resetProgress false proceeds with lookingMode false; online with both true gives
            // NOT_NOW; offline with wantConnect false gives WAIT_CONNECTION.
            boolean looking = (!online) && wantConnect;
            lookingOnly.value = looking;
            if (!online) {
                if (!looking) {
                    return StartResult.WAIT_CONNECTION;
                }
                if (!hasValidGrant()) {
                    return StartResult.NOT_NOW;
                }
            } else if (resetProgress && wantConnect) {
                return StartResult.NOT_NOW;
            }
            // Set before the monitor is released, so a concurrent start sees BUSY.
            this.downloadBusy = true;
            this.cancelRequested = false;
            nextDelayMs.value = 0;
            sessionKey.value = authKey;
            this.lookingMode = lookingOnly.value;
            // A reset clears the counters and picks LOOKING or DOWNLOADING. Without a reset, the
            // previous state and counters carry into the resumed run.
            if (resetProgress) {
                this.transferred = 0L;
                this.total = 0L;
                this.label = "";
                this.activeId = 0L;
                this.downloadState = lookingOnly.value
                        ? DownloadState.LOOKING
                        : DownloadState.DOWNLOADING;
            }
        }
        Supplier listener = this.changeListener;
        if (listener != null) {
            listener.get();
        }
        this.scope.invoke(new ActionTask10(this, nextDelayMs,
                lookingOnly, sessionKey, resetProgress));
        return StartResult.STARTED;
    }

    /**
     * Writes only for profile 0 while provider reports true; in every other case the state is left
     * unchanged.
     */
    public final void setStateIfCurrent(int profileId, DownloadState state) {
        if (profileId == 0 && ((Boolean) this.provider.get()).booleanValue()) {
            this.downloadState = state;
        }
    }

    /**
     * Only FAILED_CHECK results are rewritten, with remindable set from the failure record kept
     * for activeId. Three or more failures always count. One or two failures count only within 7
     * days (604,800 s) of the last one. Example: fails=1 and lastSecs=1,000,000 gives true at
     * now=1,300,000 and false at now=1,700,000.
     */
    public final TransferProgress withReminder(TransferProgress status, long activeId) {
        if (status.state != DownloadState.FAILED_CHECK) {
            return status;
        }
        boolean remindable;
        if (activeId > 0L) {
            UpdateTries earlier = this.statsStore.readFailureRecord();
            long now = ((Number) this.clockProvider.get()).longValue();
            ReminderChoice prior = null;
            if (earlier.code == activeId && earlier.fails > 0) {
                // The same rule that runDownload uses to refuse a download. A lastSecs more than 7
                // days ahead of now also yields null.
                prior = earlier.fails >= 3
                        ? ReminderChoice.FOR_GOOD
                        : (earlier.lastSecs > now + 60L * 60L * 24L * 7L || now >= earlier.lastSecs + 60L * 60L * 24L * 7L)
                                ? null : ReminderChoice.LATER;
            }
            remindable = prior != null;
        } else {
            remindable = false;
        }
        return new TransferProgress(status.state, status.transferred, status.total, status.label, remindable);
    }

    /**
     * A provider exception counts as no token. Exceptions from parsing or from the clock are not
     * caught and reach the caller.
     */
    public final boolean hasValidGrant() {
        byte[] token = null;
        try {
            token = (byte[]) this.tokenProvider.get();
        } catch (Exception ignored) {
        }
        if (token == null) {
            return false;
        }
        try {
            Pair grant = ChatUtils.parseGlpRange(token);
            long now = ((Number) this.clockProvider.get()).longValue();
            // valid from 30 s before its start until 60 days after its end
            return grant != null
                    && now + 30L >= ((Number) grant.getFirst()).longValue()
                    && now <= ((Number) grant.getSecond()).longValue() + 60L * 24L * 3600L;
        } finally {
            // The returned token array is zeroed after use, whether parsing succeeded or threw.
            Arrays.fill(token, 0, token.length, (byte) 0);
        }
    }

    /**
     * The two modes have opposite meanings: connect mode needs the tunnel to be down plus a valid
     * grant, while normal mode needs it to be up.
     */
    public final boolean canReach(boolean wantConnect) {
        TunnelState2 networkState = this.networkState.state();
        boolean online = networkState.state == 2 && networkState.ok;
        if (wantConnect) {
            return !online && hasValidGrant();
        }
        return online;
    }

    /**
     * Returns false, meaning carry on, only for profile 0 with provider true, an existing storage
     * directory and no pending cancel. A pending cancel deletes the parts and resets to NONE.
     * Every other case returns true, and the state is reset only for profile 0. cancelRequested
     * itself is cleared only by start.
     */
    public final boolean shouldStop(int profileId) {
        DownloadState none = DownloadState.NONE;
        if (profileId == 0 && ((Boolean) this.provider.get()).booleanValue()
                && this.fileStore.dir.isDirectory()) {
            if (this.cancelRequested) {
                this.fileStore.deleteOldParts();
                this.downloadState = none;
                return true;
            }
            return false;
        }
        if (profileId == 0) {
            this.downloadState = none;
        }
        return true;
    }

    /**
     * Every exit records an outcome in downloadState instead of throwing, except for unsupported
     * result types and a missing hybrid key. The probe loop runs only when wantConnect and
     * resetProgress are both set; its blob becomes cachedSig for the plan call.
     */
    public final void runDownload(int profileId, boolean wantConnect, byte[] tokenBytes, boolean resetProgress) {
        String hybrid = HybridKeys.validatedHybridKeys();
        // Without validated hybrid keys it returns silently and leaves the state unchanged.
        if (hybrid == null) {
            return;
        }
        byte[] cachedHash = this.keyStore.readManifest();
        if (cachedHash == null) {
            cachedHash = new byte[0];
        }
        byte[] cachedSig = new byte[0];
        if (wantConnect && resetProgress) {
            // last only changes when an attempt reaches a verdict; retries go through continue and
            // keep the previous value. A run that is not current, or an active call, leaves
            // STATE_ERROR in place, which ends in a silent return (after NONE in the call case).
            ChatHelpers2 last = SentinelState.STATE_ERROR;
            SentinelState none = SentinelState.STATE_DONE;
            boolean anyFailure = false;
            int attempt = 0;
            while (true) {
                // Up to four attempts. Once they are used up, any failure-marked reply gives
                // NOTHING_FOUND; otherwise failureCount rises and the state is NO_CONNECTION.
                if (attempt < 4) {
                    if (profileId == 0 && ((Boolean) this.provider.get()).booleanValue()) {
                        if (((Boolean) this.callActive.get()).booleanValue()) {
                            this.downloadState = DownloadState.NONE;
                        } else if (canReach(true)) {
                            byte[] token = (byte[]) this.tokenProvider.get();
                            if (token != null) {
                                byte[] resp = null;
                                try {
                                    int failures = this.failureCount;
                                    try {
                                        resp = NativeBridge.nativeUpdatePiece(1, 0, 0L, 0L, 0, 0L, token,
                                                "d993349082976a99ba64725cca96e2b2fc54dd55e942e389e714b7ebfdd5479e",
                                                failures);
                                    } catch (Throwable ignored) {
                                    }
                                } finally {
                                    // The token is zeroed even when the native call throws; the
                                    // Throwable itself is swallowed and resp stays null.
                                    Arrays.fill(token, 0, token.length, (byte) 0);
                                }
                                ViewUtils probe = ChatHelpers2.parseUpdateResult(resp);
                                if (probe instanceof BytesResult) {
                                    byte[] manifest = ((BytesResult) probe).payload;
                                    // A blob must be 1 to 16,384 bytes. For example, a 16,385-byte
                                    // reply counts as a failure-marked retry.
                                    if (1 > manifest.length || manifest.length >= 16385) {
                                        anyFailure = true;
                                        attempt++;
                                        continue;
                                    }
                                    last = new RawBytesState(manifest);
                                } else {
                                    if (!(probe instanceof SourceBackedState)) {
                                        Checks.throwUnsupported();
                                        return;
                                    }
                                    // Ordinals 0 to 3 end the loop with NO_CONNECTION. Ordinals 4,
                                    // 7 and 8 retry without marking a failure; 5 and 6 retry and
                                    // mark one.
                                    switch (((SourceBackedState) probe).source.ordinal()) {
                                        case 0:
                                        case 1:
                                        case 2:
                                        case 3:
                                            break;
                                        case 4:
                                        case 7:
                                        case 8:
                                            attempt++;
                                            continue;
                                        case 5:
                                        case 6:
                                            anyFailure = true;
                                            attempt++;
                                            continue;
                                        default:
                                            Checks.throwUnsupported();
                                            return;
                                    }
                                    last = none;
                                }
                            } else {
                                last = none;
                            }
                        } else {
                            last = none;
                        }
                    }
                } else if (anyFailure) {
                    last = SentinelState.STATE_ACTIVE;
                } else {
                    last = SentinelState.STATE_IDLE;
                }
                if (last instanceof RawBytesState) {
                    cachedSig = ((RawBytesState) last).bytes;
                    break;
                }
                if (last.equals(SentinelState.STATE_ACTIVE)) {
                    setStateIfCurrent(profileId, DownloadState.NOTHING_FOUND);
                    return;
                }
                if (last.equals(SentinelState.STATE_IDLE)) {
                    this.failureCount++;
                    setStateIfCurrent(profileId, DownloadState.NO_CONNECTION);
                    return;
                }
                if (last.equals(SentinelState.STATE_DONE)) {
                    setStateIfCurrent(profileId, DownloadState.NO_CONNECTION);
                    return;
                }
                if (last.equals(SentinelState.STATE_ERROR)) {
                    return;
                }
                Checks.throwUnsupported();
                return;
            }
        }
        byte[] result = null;
        try {
            // A Throwable from the plan call is swallowed, so result stays null and goes to
            // parseProofResult as null.
            result = NativeBridge.nativeUpdatePlan(hybrid, this.planKey, cachedHash, cachedSig,
                    26112514L, tokenBytes);
        } catch (Throwable ignored) {
        }
        ViewUtils plan = ChatHelpers2.parseProofResult(result);
        // Checked again after the native call; a run that is no longer current returns without
        // touching the state.
        if (!(profileId == 0 && ((Boolean) this.provider.get()).booleanValue())) {
            return;
        }
        if (!(plan instanceof BinaryPayload) || ((BinaryPayload) plan).sessionKey == null) {
            // No plan: a reset run reports NOTHING_FOUND, while a resumed run drops its part files
            // and quietly returns to NONE.
            if (resetProgress) {
                setStateIfCurrent(profileId, DownloadState.NOTHING_FOUND);
                return;
            } else {
                if (this.fileStore.dir.isDirectory()) {
                    this.fileStore.deleteOldParts();
                }
                if (this.downloadState != DownloadState.NONE) {
                    setStateIfCurrent(profileId, DownloadState.NONE);
                }
                return;
            }
        }
        BinaryPayload proof = (BinaryPayload) plan;
        KeyPacket fileDesc = proof.sessionKey;
        long apkVersion = fileDesc.sequence;
        // sequence serves as the file size and must lie between 1 and 67,108,864 bytes (64 MiB).
        if (apkVersion < 1L || apkVersion >= 67108865L) {
            setStateIfCurrent(profileId, DownloadState.NOTHING_FOUND);
            return;
        }
        if (proof.payload != null) {
            if (!((Boolean) this.provider.get()).booleanValue() || profileId != 0) {
                return;
            }
            try {
                // The new manifest is stored before any bytes are fetched; a write failure reports
                // NOTHING_FOUND. Callback errors are ignored.
                this.keyStore.writeManifest(proof.payload);
            } catch (Exception e2) {
                setStateIfCurrent(profileId, DownloadState.NOTHING_FOUND);
                return;
            }
            try {
                UnlockVault callback = this.callback;
                if (callback != null) {
                    callback.cleanUp(fileDesc.timestamp, true);
                }
            } catch (Throwable ignored) {
            }
        }
        long apkHash = fileDesc.timestamp;
        if (!resetProgress) {
            // resume only when a partial file of this update exists; other partial files are dropped
            boolean resumable = false;
            if (this.fileStore.dir.isDirectory()) {
                File existing = this.fileStore.partFile(apkHash);
                if ((existing.isFile() ? existing.length() : 0L) > 0L) {
                    // Ids to drop are collected first and deleted only after the listing has been
                    // walked.
                    Iterable ids = this.fileStore.listVersions(".apk.part");
                    ArrayList<Object> stale = new ArrayList<>();
                    for (Object id : ids) {
                        if (((Number) id).longValue() != apkHash) {
                            stale.add(id);
                        }
                    }
                    for (Object id : stale) {
                        this.fileStore.partFile(((Number) id).longValue()).delete();
                    }
                    resumable = true;
                }
            }
            if (!resumable) {
                if (this.fileStore.dir.isDirectory()) {
                    this.fileStore.deleteOldParts();
                }
                if (this.downloadState != DownloadState.NONE) {
                    setStateIfCurrent(profileId, DownloadState.NONE);
                }
                return;
            }
        }
        // Published before the remaining checks, so progressFor already reports this file's label
        // and size while they run.
        this.activeId = apkHash;
        this.label = fileDesc.peerName;
        this.total = fileDesc.sequence;
        long verifyHash = fileDesc.timestamp;
        long verifySize = fileDesc.sequence;
        UpdateTries earlier = this.statsStore.readFailureRecord();
        long now = ((Number) this.clockProvider.get()).longValue();
        ReminderChoice prior = null;
        if (earlier.code == verifyHash && earlier.fails > 0) {
            prior = earlier.fails >= 3
                    ? ReminderChoice.FOR_GOOD
                    : (earlier.lastSecs > now + 60L * 60L * 24L * 7L || now >= earlier.lastSecs + 60L * 60L * 24L * 7L)
                            ? null : ReminderChoice.LATER;
        }
        // A recent failed check of this very file stops the run with FAILED_CHECK, following the
        // rule in withReminder.
        if (prior != null) {
            setStateIfCurrent(profileId, DownloadState.FAILED_CHECK);
            return;
        }
        if (this.fileStore.dir.isDirectory()) {
            File target = this.fileStore.apkFile(verifyHash);
            // A finished file of exactly the expected size ends the run as DONE without fetching;
            // the other files for it are cleared.
            if (target.isFile() && target.length() == verifySize) {
                this.fileStore.deleteStaleFiles(verifyHash);
                this.transferred = verifySize;
                setStateIfCurrent(profileId, DownloadState.DONE);
                return;
            }
        }
        File partialProbe = this.fileStore.partFile(verifyHash);
        long resumeFrom = partialProbe.isFile() ? partialProbe.length() : 0L;
        // The on-disk length counts only when it is between 1 and the size; otherwise nothing is
        // credited against the space needed.
        if (!(1L <= resumeFrom && resumeFrom <= verifySize)) {
            resumeFrom = 0L;
        }
        // room for the file plus 120 % headroom, less what is already on disk
        long requiredFreeBytes = (verifySize * 22L + 9L) / 10L;
        long freeBytes = ((Number) this.freeSpace.get()).longValue();
        if (freeBytes < requiredFreeBytes - resumeFrom) {
            setStateIfCurrent(profileId, DownloadState.NO_SPACE);
            return;
        }
        UpdateFile fileStore = this.fileStore;
        RetiredGuard retiredGuard = FeatureGate.flags;
        // A false result from the gated ActionTask7 is also reported as NO_SPACE.
        if (!((Boolean) retiredGuard.runOrFail(new ActionTask7(fileStore, 29))).booleanValue()) {
            setStateIfCurrent(profileId, DownloadState.NO_SPACE);
            return;
        }
        this.fileStore.deleteStaleFiles(verifyHash);
        File partFile = this.fileStore.partFile(verifyHash);
        long downloaded;
        // A part file longer than the size is discarded. A shorter one is trimmed down to whole
        // pieces: 600,000 bytes become 524,288 (two pieces), while 524,288 is kept as it is.
        if (partFile.isFile()) {
            long length = partFile.length();
            if (length > verifySize) {
                partFile.delete();
                downloaded = 0L;
            } else {
                // cut back to a whole number of pieces
                long pieceSize = 262144L;
                downloaded = pieceSize * (length / pieceSize);
                if (downloaded != length) {
                    try {
                        // The truncation runs under the guard lock and is refused once the guard
                        // is retired. Any failure deletes the part file and restarts from 0.
                        synchronized (retiredGuard.lock) {
                            if (retiredGuard.retired) {
                                throw new IOException("App generation retired");
                            }
                            RandomAccessFile raf = new RandomAccessFile(partFile, "rw");
                            try {
                                raf.setLength(downloaded);
                            } catch (Throwable th) {
                                CloseableKt.closeFinally(raf, th);
                                throw th;
                            }
                            raf.close();
                        }
                    } catch (Exception e) {
                        partFile.delete();
                        downloaded = 0L;
                    }
                }
            }
        } else {
            downloaded = 0L;
        }
        // Set directly, not through setStateIfCurrent, followed by a notification.
        this.transferred = downloaded;
        this.downloadState = DownloadState.DOWNLOADING;
        Supplier listener2 = this.changeListener;
        if (listener2 != null) {
            listener2.get();
        }
        int failures2 = this.failureCount;
        int attempt2 = 0;
        // Each pass either finishes, stops with a state, appends one piece, or sleeps and retries
        // the same offset.
        while (true) {
            if (downloaded >= verifySize) {
                // Only profile 0 verifies and installs; any other profile returns with the state
                // untouched.
                if (profileId != 0) {
                    return;
                }
                this.downloadState = DownloadState.CHECKING;
                Supplier listener4 = this.changeListener;
                if (listener4 != null) {
                    listener4.get();
                }
                File finalPart = this.fileStore.partFile(verifyHash);
                if (((Boolean) this.provider.get()).booleanValue() && finalPart.isFile()) {
                    boolean verifiedOk;
                    // The whole file's SHA-256 must equal fileDesc.payload, and then the hasher's
                    // result must be 32 bytes equal to fileDesc.signature. A read error leaves
                    // digest null and counts as a mismatch.
                    if (finalPart.length() == verifySize) {
                        byte[] digest = null;
                        try {
                            MessageDigest sha = MessageDigest.getInstance("SHA-256");
                            FileInputStream in = new FileInputStream(finalPart);
                            try {
                                byte[] buf = new byte[65536];
                                while (true) {
                                    int read = in.read(buf);
                                    if (read < 0) {
                                        break;
                                    }
                                    sha.update(buf, 0, read);
                                }
                            } catch (Throwable th2) {
                                CloseableKt.closeFinally(in, th2);
                                throw th2;
                            }
                            in.close();
                            digest = sha.digest();
                        } catch (Exception ignored) {
                        }
                        if (digest != null && Arrays.equals(digest, fileDesc.payload)) {
                            byte[] apkSig = this.hasher.getApkSignatureDigest(finalPart);
                            verifiedOk = apkSig != null && apkSig.length == 32 && Arrays.equals(apkSig, fileDesc.signature);
                        } else {
                            verifiedOk = false;
                        }
                    } else {
                        verifiedOk = false;
                    }
                    if (profileId == 0 && ((Boolean) this.provider.get()).booleanValue()
                            && finalPart.isFile() && this.fileStore.dir.isDirectory()) {
                        if (!verifiedOk) {
                            // A failed check deletes the part file and records the hash with the
                            // current time, so withReminder and the check at 444 will block this
                            // file later.
                            finalPart.delete();
                            try {
                                this.statsStore.recordEvent(verifyHash,
                                        ((Number) this.clockProvider.get()).longValue());
                            } catch (Exception ignored2) {
                            }
                            this.downloadState = DownloadState.FAILED_CHECK;
                            return;
                        }
                        File outFile = this.fileStore.apkFile(verifyHash);
                        boolean success = false;
                        try {
                            RetiredGuard retiredGuard2 = FeatureGate.flags;
                            synchronized (retiredGuard2.lock) {
                                if (retiredGuard2.retired) {
                                    throw new IOException("App generation retired");
                                }
                                // The atomic, replacing move runs under the guard lock. If it
                                // fails, the state becomes PAUSED while the part file is still
                                // there, or NONE once it is gone.
                                Files.move(finalPart.toPath(), outFile.toPath(),
                                        StandardCopyOption.ATOMIC_MOVE,
                                        StandardCopyOption.REPLACE_EXISTING);
                                success = true;
                            }
                        } catch (Exception ignored3) {
                        }
                        if (!success) {
                            if (profileId == 0) {
                                this.downloadState = finalPart.isFile()
                                        ? DownloadState.PAUSED : DownloadState.NONE;
                            }
                            return;
                        }
                        // Deleting the failure record clears any earlier failed checks for later
                        // reminders.
                        this.statsStore.file.delete();
                        this.transferred = verifySize;
                        this.downloadState = DownloadState.DONE;
                        return;
                    }
                    if (profileId == 0) {
                        this.downloadState = DownloadState.NONE;
                    }
                    return;
                }
                // Reached when provider is false or the part file is missing before verification;
                // profileId is 0 here.
                this.downloadState = DownloadState.NONE;
                return;
            }
            // Before every request the run checks the cancel state, then calls, then reachability,
            // each ending the run with its own state.
            if (shouldStop(profileId)) {
                return;
            }
            if (((Boolean) this.callActive.get()).booleanValue()) {
                this.downloadState = DownloadState.PAUSED_CALL;
                return;
            }
            if (!canReach(wantConnect)) {
                this.downloadState = wantConnect
                        ? DownloadState.NO_CONNECTION
                        : DownloadState.WAITING_CONNECTION;
                return;
            }
            // Example: size 600,000 with 524,288 already downloaded requests 75,712 bytes.
            int piece = (int) Math.min(262144L, verifySize - downloaded);
            // Connect mode fetches a fresh token for every piece and zeroes it after the call;
            // normal mode sends no token.
            byte[] token2 = wantConnect ? (byte[]) this.tokenProvider.get() : null;
            if (wantConnect && token2 == null) {
                this.downloadState = DownloadState.NO_CONNECTION;
                return;
            }
            byte[] pieceResp = null;
            try {
                byte[] req2 = token2 == null ? new byte[0] : token2;
                String str2 = wantConnect
                        ? "d993349082976a99ba64725cca96e2b2fc54dd55e942e389e714b7ebfdd5479e"
                        : "";
                try {
                    pieceResp = NativeBridge.nativeUpdatePiece(wantConnect ? 1 : 0, 1,
                            verifyHash, downloaded, piece, verifySize, req2, str2,
                            failures2);
                } catch (Throwable ignored) {
                }
            } finally {
                if (token2 != null) {
                    Arrays.fill(token2, 0, token2.length, (byte) 0);
                }
            }
            ViewUtils res2 = ChatHelpers2.parseUpdateResult(pieceResp);
            ProofStatus errorSource;
            if (res2 instanceof BytesResult) {
                BytesResult okPiece = (BytesResult) res2;
                // The reply must report the total size in timestampMs and carry exactly piece
                // bytes; anything else becomes WRONG and goes through the error branch.
                if (okPiece.timestampMs == verifySize
                        && okPiece.payload.length == piece) {
                    // Checked again after the reply, so a cancel raised during the request
                    // discards the piece.
                    if (shouldStop(profileId)) {
                        return;
                    }
                    boolean written = false;
                    if (this.fileStore.dir.isDirectory()) {
                        File target = this.fileStore.partFile(verifyHash);
                        boolean ready;
                        // The first piece creates the file through BackgroundTask; later pieces
                        // need the part file to exist already. DeferredJob gets the current
                        // offset.
                        if (downloaded == 0L) {
                            boolean created = false;
                            try {
                                created = ((Boolean) FeatureGate.flags.runIfActive(
                                        new BackgroundTask(this.fileStore.partFile(verifyHash), 0)))
                                                .booleanValue();
                            } catch (Exception ignored) {
                            }
                            ready = created;
                        } else {
                            ready = target.isFile();
                        }
                        if (ready) {
                            try {
                                written = ((Boolean) FeatureGate.flags.runIfActive(
                                        new DeferredJob(target, downloaded, okPiece.payload, 6))).booleanValue();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // A failed write resets to NONE but keeps the part file, so a later resume can
                    // use it.
                    if (!written) {
                        if (profileId == 0) {
                            this.downloadState = DownloadState.NONE;
                        }
                        return;
                    }
                    downloaded += piece;
                    this.transferred = downloaded;
                    Supplier listener3 = this.changeListener;
                    if (listener3 != null) {
                        listener3.get();
                    }
                    errorSource = null;
                    // Resetting the counter gives each piece its own budget of three retries.
                    attempt2 = 0;
                } else {
                    errorSource = ProofStatus.WRONG;
                }
            } else {
                if (!(res2 instanceof SourceBackedState)) {
                    Checks.throwUnsupported();
                    return;
                }
                errorSource = ((SourceBackedState) res2).source;
            }
            if (errorSource != null) {
                // Ordinals 0 and 2 give NO_CONNECTION or WAITING_CONNECTION depending on the mode,
                // 1 gives NO_CONNECTION and 3 gives PAUSED. Any other ordinal retries after 5, 20
                // and 60 s, each retry raising failures2 for the next call, and after that pauses
                // and raises failureCount.
                int ordinal = errorSource.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        this.downloadState = DownloadState.NO_CONNECTION;
                        return;
                    }
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (attempt2 >= 3) {
                                this.downloadState = DownloadState.PAUSED;
                                this.failureCount++;
                                return;
                            }
                            this.backoff.sleep(RETRY_DELAYS_MS[attempt2]);
                            attempt2++;
                            failures2++;
                            continue;
                        }
                        this.downloadState = DownloadState.PAUSED;
                        return;
                    }
                }
                this.downloadState = wantConnect
                        ? DownloadState.NO_CONNECTION
                        : DownloadState.WAITING_CONNECTION;
                return;
            }
        }
    }

    /**
     * A live state wins when it is not NONE and the hashes match, with 0 on either side matching
     * anything. Otherwise, for a positive hash with storage present and no busy run, it reports a
     * finished file as DONE, or a part file as PAUSED, rounded down to whole pieces with total 0;
     * for example, 600,000 bytes report 524,288.
     */
    public final TransferProgress progressFor(long fileHash) {
        if (!((Boolean) this.provider.get()).booleanValue()) {
            return TransferProgress.EMPTY;
        }
        DownloadState state = this.downloadState;
        if (state != DownloadState.NONE
                && (fileHash == 0L || this.activeId == 0L || fileHash == this.activeId)) {
            return withReminder(new TransferProgress(state, this.transferred, this.total, this.label, false, 16),
                    this.activeId);
        }
        if (fileHash > 0L && this.fileStore.dir.isDirectory() && !this.downloadBusy) {
            File file = this.fileStore.apkFile(fileHash);
            if (file.isFile()) {
                return new TransferProgress(DownloadState.DONE, file.length(), file.length(), null, false, 24);
            }
            File partial = this.fileStore.partFile(fileHash);
            long length;
            if (partial.isFile()) {
                length = partial.length();
            } else {
                length = 0L;
            }
            if (length > 0L) {
                long pieceSize = 262144;
                return new TransferProgress(DownloadState.PAUSED, pieceSize * (length / pieceSize), 0L, null, false, 28);
            }
        }
        return TransferProgress.EMPTY;
    }
}
