/*
 * Runs an unlock attempt as a state machine. handleEvent is the one entry point that changes the
 * public fields, and it uses startWorking, reset and setPresent as shared transitions.
 * buildUiState reads the same fields, plus the caller's time, and derives every visual value
 * without changing anything. The phase goes from IDLE to WORKING through startWorking, then to
 * SUCCESS or WRONG, and back to IDLE through reset, SESSION_ENDED or a delayed ConnectionFacts
 * check. Both methods take time as millisecond `now` values, and Long.MIN_VALUE marks a timestamp
 * that is not set.
 */
package app.core;

public final class UnlockStateMachine {
    /**
     * Ring position captured by computeBackoff when WORKING turns into WRONG, or into SUCCESS from
     * WORKING; buildUiState shows this frozen value while in those phases.
     */
    public double backoffSeconds;
    /**
     * Copied from ConnectionFacts.waitActive; buildUiState treats it as a wait period that forces
     * the wrong-password visuals and the retry countdown.
     */
    public boolean disabled;
    public boolean available;
    public boolean present;
    public boolean sessionActive;
    public boolean lineLost;
    public boolean checkingLine;
    public boolean keyRefreshed;
    public boolean relocked;
    public boolean needsPassword;
    public UnlockPhase phase;
    public UnlockState pendingStep;
    public long startTime;
    public long openedAt;
    public long wrongAt;
    public boolean holdActive;
    /**
     * Start of the relock timer, or Long.MIN_VALUE when no timer runs; TICK compares it with
     * GRACE_RELOCK_MILLIS.
     */
    public long graceStart;
    public int retryCount;
    /**
     * Reduce-motion flag set by ReduceMotion events; it zeroes computeBackoff and turns off every
     * animated value in buildUiState.
     */
    public boolean skipBackoff;
    public boolean touchActive;
    public long holdStartTime;
    /**
     * Set to 1 on the first TOUCH_DOWN and raised by each TOUCH_MOVE while the touch is held
     * during WORKING.
     */
    public int touchCount;
    public long lastTouchTime;
    public MountState scanState;
    public LinkState linkState;
    public ConnectState listState;

    /**
     * Length in seconds of the quadratic ease-in at the start of computeBackoff, after which the
     * ring moves linearly.
     */
    static final double BACKOFF_RAMP_SECONDS = 0.2;
    static final long INNER_ANIM_MILLIS  = 200;
    /**
     * How long WRONG is shown as wrong, and the minimum time before a ConnectionFacts event may
     * return WRONG to IDLE.
     */
    static final long MODE_DELAY_MILLIS  = 400;
    /**
     * Time a relock timer may run before TICK sets relocked.
     */
    static final long GRACE_RELOCK_MILLIS  = 15_000;

    /**
     * Length of the success glow, and the minimum time before a ConnectionFacts event returns
     * SUCCESS to IDLE.
     */
    static final long GLOW_DELAY_MILLIS  = 300;

    static final long PULSE_DURATION_MILLIS  = 650;
    static final long SHAKE_DURATION_MILLIS  = 240;

    /** Enters the working phase with the given step, unless already working. */
    public final void startWorking(long now, UnlockState step) {
        // The early return stops a second start from resetting startTime and the touch state of an
        // attempt already running.
        UnlockPhase current = this.phase;
        if (current == UnlockPhase.WORKING) {
            return;
        }
        phase = UnlockPhase.WORKING;
        pendingStep = step;
        startTime = now;
        // Clears the ring value and all touch state, so no pulse or hold from an earlier attempt
        // carries into this one.
        backoffSeconds = 0.0;
        touchActive = false;
        holdStartTime = Long.MIN_VALUE;
        lastTouchTime = Long.MIN_VALUE;
        scanState = MountState.IDLE;
    }

    /** Applies an event and returns the transition result. */
    public final UnlockEffects handleEvent(ChatHelpers2 e, long now) {
        // Single-instance events are matched with equals, and carrier events (WrongDelay,
        // ReduceMotion, NetworkNow, ConnectionFacts) with instanceof. Only OPENED from WORKING or
        // IDLE returns TransitionResult(true); every other handled event returns false.
        if (e.equals(StateMarker.START_CHECK)) {
            sessionActive = false;
            relocked = false;
            startWorking(now, UnlockState.CHECKING);
        } else if (e.equals(StateMarker.GETTING_KEY)) {
            // Outside WORKING this event is ignored, so a late key step cannot bring back a
            // finished attempt.
            if (phase == UnlockPhase.WORKING) pendingStep = UnlockState.GETTING_KEY;
        } else if (e instanceof WrongDelay) {
            if (phase == UnlockPhase.WORKING) {
                sessionActive = false;
                relocked = false;
                graceStart = Long.MIN_VALUE;
                // computeBackoff runs before the phase changes, while startTime still marks this
                // attempt, so the ring freezes where it stood at the failure.
                backoffSeconds = computeBackoff(now);
                phase = UnlockPhase.WRONG;
                pendingStep = UnlockState.WRONG;
                wrongAt = now;
                touchActive = false;
                holdStartTime = Long.MIN_VALUE;
                lastTouchTime = Long.MIN_VALUE;
                scanState = MountState.IDLE;
            }
        } else if (e.equals(StateMarker.CANCEL)) {
            if (phase == UnlockPhase.WORKING) reset();
        } else if (e.equals(StateMarker.SESSION_STARTED)) {
            if (phase == UnlockPhase.WORKING) {
                pendingStep = UnlockState.GETTING_KEY;
                sessionActive = true;
                relocked = false;
                // With no network the session cannot go on, so the attempt is dropped. Otherwise a
                // relock timer starts, and one already running keeps its start time.
                if (!present) reset();
                else if (graceStart == Long.MIN_VALUE) graceStart = now;
            }
        } else if (e.equals(StateMarker.TOUCH_DOWN)) {
            // A repeated TOUCH_DOWN while the touch is held is ignored, so holdStartTime keeps the
            // first press.
            if (phase == UnlockPhase.WORKING && !touchActive) {
                touchActive = true;
                holdStartTime = now;
                lastTouchTime = now;
                touchCount = 1;
            }
        } else if (e.equals(StateMarker.TOUCH_UP)) {
            // This works in any phase and leaves lastTouchTime alone, so a pulse already running
            // plays to its end.
            touchActive = false;
            holdStartTime = Long.MIN_VALUE;
        } else if (e.equals(StateMarker.TOUCH_MOVE)) {
            if (phase == UnlockPhase.WORKING && touchActive) {
                lastTouchTime = now;
                ++touchCount;
            }
        } else if (e.equals(StateMarker.OPENED)) {
            sessionActive = false;
            relocked = false;
            graceStart = Long.MIN_VALUE;
            if (phase == UnlockPhase.WORKING || phase == UnlockPhase.IDLE) {
                // From IDLE no attempt timer was running, so backoffSeconds keeps its earlier
                // value.
                if (phase == UnlockPhase.WORKING) backoffSeconds = computeBackoff(now);
                phase = UnlockPhase.SUCCESS;
                pendingStep = UnlockState.OPENED;
                openedAt = now;
                touchActive = false;
                holdStartTime = Long.MIN_VALUE;
                lastTouchTime = Long.MIN_VALUE;
                scanState = MountState.IDLE;
                return new UnlockEffects(true);
            }
        } else if (e.equals(StateMarker.NO_CONNECTION)) {
            linkState = LinkState.NO_CONNECTION;
        } else if (e.equals(StateMarker.LINE_LOST)) {
            linkState = LinkState.LINE_LOST;
            lineLost = true;
            sessionActive = false;
            relocked = false;
            graceStart = Long.MIN_VALUE;
            scanState = MountState.IDLE;
            // Losing the line ends any session and the relock timer before an attempt in progress
            // is dropped.
            if (phase == UnlockPhase.WORKING) reset();
        } else if (e.equals(StateMarker.LINE_UP)) {
            linkState = LinkState.UP;
        } else if (e.equals(StateMarker.SCAN_STARTED)) {
            // A scan only starts from IDLE, when a fingerprint is offered and the line is not
            // lost.
            if (phase == UnlockPhase.IDLE && available && !lineLost)
                scanState = MountState.SCANNING;
        } else if (e.equals(StateMarker.SCAN_FAILED)) {
            if (phase == UnlockPhase.IDLE && available && !lineLost) scanState = MountState.FAILED;
        } else if (e.equals(StateMarker.SCAN_ENDED)) {
            // Only SCANNING is cleared, so a FAILED result stays visible after the scan ends.
            if (scanState == MountState.SCANNING) scanState = MountState.IDLE;
        } else if (e.equals(StateMarker.SCAN_SUCCEEDED)) {
            // A successful scan starts a fresh attempt straight at the key step, unless an attempt
            // is running or has just succeeded.
            if (available && !lineLost && phase != UnlockPhase.WORKING && phase != UnlockPhase.SUCCESS) {
                sessionActive = false;
                relocked = false;
                startWorking(now, UnlockState.GETTING_KEY);
            }
        } else if (e instanceof ReduceMotion) {
            skipBackoff = ((ReduceMotion) e).on;
        } else if (e.equals(StateMarker.SESSION_ENDED)) {
            // relocked is checked before graceStart is cleared below: it is set only if the
            // session ended while its timer ran and the network was still there.
            if (sessionActive && graceStart != Long.MIN_VALUE && present) relocked = true;
            sessionActive = false;
            graceStart = Long.MIN_VALUE;
            if (phase == UnlockPhase.WORKING) reset();
            // WRONG and SUCCESS return to IDLE at once here, without waiting for MODE_DELAY_MILLIS
            // or GLOW_DELAY_MILLIS.
            if (phase == UnlockPhase.WRONG || phase == UnlockPhase.SUCCESS) phase = UnlockPhase.IDLE;
            scanState = (scanState == MountState.SCANNING) ? MountState.IDLE : scanState;
        } else if (e instanceof NetworkNow) {
            setPresent(now, ((NetworkNow) e).present);
        } else if (e.equals(StateMarker.TICK)) {
            // Example: graceStart 1000 and now 16000 give 15000 ≥ 15000, so the attempt is dropped
            // and relocked is set.
            if (graceStart != Long.MIN_VALUE && now - graceStart >= GRACE_RELOCK_MILLIS) {
                if (phase == UnlockPhase.WORKING) reset();
                graceStart = Long.MIN_VALUE;
                relocked = true;
            }
        } else if (e.equals(StateMarker.RETRY)) {
            // startWorking does not touch graceStart, so setting it afterwards starts a new
            // 15-second relock window for the retried attempt.
            if (relocked && present) {
                relocked = false;
                startWorking(now, UnlockState.GETTING_KEY);
                graceStart = now;
            }
        } else if (e.equals(StateMarker.SESSION_CLEARED)) {
            // Only acts when there is a session or relock to clear, so a plain attempt is left
            // running.
            if (sessionActive || relocked) {
                sessionActive = false;
                relocked = false;
                graceStart = Long.MIN_VALUE;
                if (phase == UnlockPhase.WORKING) reset();
            }
        } else {
            // Every other event type is rejected through Checks.throwUnsupported; the null return
            // follows that call.
            if (!(e instanceof ConnectionFacts)) {
                Checks.throwUnsupported();
                return null;
            }
            ConnectionFacts ev = (ConnectionFacts) e;
            // ConnectionFacts is a full snapshot: it overwrites the link, network, list, wait and
            // fingerprint fields all at once.
            boolean wasLost = ev.afterLoss;
            linkState = ev.connection;
            lineLost = wasLost;
            // setPresent is used rather than a plain assignment, so that changes in network
            // presence still start or cancel the relock timer.
            setPresent(now, ev.network);
            listState = ev.list;
            if (wasLost) {
                sessionActive = false;
                relocked = false;
                graceStart = Long.MIN_VALUE;
            }
            keyRefreshed = ev.lineBack;
            checkingLine = ev.everUp;
            // The chained assignments store each value both in a field and in a local used below.
            boolean waiting = disabled = ev.waitActive;
            retryCount = ev.waitSecsLeft;
            holdActive = ev.wrongShown;
            boolean canScan = available = ev.fingerprintOffered;
            needsPassword = ev.fingerprintOn;
            // A scan indicator is cleared once scanning can no longer go on.
            if (lineLost || !canScan) {
                if (scanState == MountState.SCANNING || scanState == MountState.FAILED)
                    scanState = MountState.IDLE;
            }
            // WRONG ends only after the wait is over and 400 ms have passed. Example: wrongAt 1000
            // keeps WRONG at now 1300 and turns IDLE at now 1400.
            if (phase == UnlockPhase.WRONG && !waiting && now - wrongAt >= MODE_DELAY_MILLIS) {
                phase = UnlockPhase.IDLE;
            }
            // SUCCESS returns to IDLE on the first snapshot that arrives at least 300 ms after
            // openedAt.
            if (phase == UnlockPhase.SUCCESS && now - openedAt >= GLOW_DELAY_MILLIS) {
                phase = UnlockPhase.IDLE;
            }
        }
        return new UnlockEffects(false);
    }

    /**
     * Gives seconds since startTime with a smooth start: t²/0.4 below 0.2 s, then t − 0.1, which
     * meets the curve at 0.1 with slope 1. Example: 100 ms gives 0.025 and 1000 ms gives 0.9.
     * Times before startTime count as 0, and reduce motion always gives 0.0.
     */
    public final double computeBackoff(long now) {
        if (skipBackoff) return 0.0;
        long elapsedMs = Math.max(0, now - startTime);
        double t = elapsedMs / 1000.0;
        if (t < BACKOFF_RAMP_SECONDS) return t * t / (2 * BACKOFF_RAMP_SECONDS);
        else return t - BACKOFF_RAMP_SECONDS + BACKOFF_RAMP_SECONDS / 2;
    }

    /**
     * Does nothing when the value is unchanged. Losing the network clears relocked and, during a
     * session, drops the attempt and the timer. Gaining it during an idle session starts a timer
     * if none is running.
     */
    public final void setPresent(long now, boolean value) {
        if (value == present) return;
        present = value;
        if (!value) {
            relocked = false;
            if (sessionActive) {
                if (phase == UnlockPhase.WORKING) reset();
                // Cleared here because reset keeps graceStart while sessionActive is true.
                graceStart = Long.MIN_VALUE;
            }
        } else if (sessionActive && phase == UnlockPhase.IDLE
                && graceStart == Long.MIN_VALUE) {
            graceStart = now;
        }
    }

    /**
     * Returns to IDLE and drops touch state, but leaves backoffSeconds and scanState as they are.
     * graceStart survives when a session is active, so a running relock timer outlives the aborted
     * attempt.
     */
    public final void reset() {
        phase = UnlockPhase.IDLE;
        pendingStep = UnlockState.IDLE;
        touchActive = false;
        holdStartTime = Long.MIN_VALUE;
        lastTouchTime = Long.MIN_VALUE;
        if (!sessionActive) graceStart = Long.MIN_VALUE;
    }

    /**
     * Reads state only and writes no field, so it may be called every frame. Each visual picks its
     * value from a fixed order of checks: success, then working, then wrong or waiting, then
     * connection trouble.
     */
    public final UnlockVisual buildUiState(long now) {
        boolean reduce = skipBackoff;
        boolean motionLive = !reduce;

        UnlockPhase ph = phase;
        // A WRONG phase counts as wrong only for its first 400 ms; after that the checks fall
        // through to later states even before the phase returns to IDLE.
        boolean isWrong    = ph == UnlockPhase.WRONG && now - wrongAt < MODE_DELAY_MILLIS;
        boolean isSuccess  = ph == UnlockPhase.SUCCESS;
        boolean isWorking  = ph == UnlockPhase.WORKING;
        boolean rawWaiting = disabled;

        // A vanished network counts as "no connection".
        LinkState connection = (!present && linkState == LinkState.UP)
                ? LinkState.NO_CONNECTION : linkState;
        // relockWait takes priority, so the two idle-session waits never hold at once.
        boolean relockWait  = relocked && ph == UnlockPhase.IDLE;
        boolean sessionWait = sessionActive && ph == UnlockPhase.IDLE && !relockWait;

        WorkerState lineStatus =
                isSuccess ? WorkerState.SUCCESS :
                isWorking ? WorkerState.WORKING :
                isWrong || rawWaiting ? WorkerState.WRONG :
                connection == LinkState.LINE_LOST      ? WorkerState.LINE_LOST :
                connection == LinkState.NO_CONNECTION  ? WorkerState.NO_CONNECTION :
                WorkerState.REST;

        AccentColor accent =
                isSuccess ? AccentColor.GREEN :
                isWorking ? AccentColor.AMBER :
                isWrong ? AccentColor.RED :
                rawWaiting ? AccentColor.AMBER :
                connection == LinkState.LINE_LOST || connection == LinkState.NO_CONNECTION
                        ? AccentColor.AMBER : AccentColor.CYAN;

        KeyState listMsg;
        if (isWorking) {
            listMsg = pendingStep == UnlockState.CHECKING ? KeyState.CHECKING : KeyState.GETTING_KEY;
        } else if (isWrong || rawWaiting || (holdActive && !isSuccess)) {
            listMsg = KeyState.WRONG_PASSWORD;
        } else if (isSuccess) {
            listMsg = KeyState.NONE;
        } else if (relockWait) {
            listMsg = connection == LinkState.UP ? KeyState.KEY_LATE : KeyState.WAITING_CONNECTION;
        } else if (sessionWait) {
            listMsg = KeyState.WAITING_CONNECTION;
        } else if (connection == LinkState.LINE_LOST) {
            listMsg = KeyState.NONE;
        } else if (connection == LinkState.NO_CONNECTION) {
            listMsg = (lineLost || checkingLine) ? KeyState.WAITING_CONNECTION : KeyState.CONNECTING;
        } else if (lineLost) {
            listMsg = keyRefreshed ? KeyState.CONNECTED_AGAIN : KeyState.CHECKING_LINE;
        } else {
            listMsg = KeyState.READY;
        }

        // While there is no connection, a known list state replaces the connecting messages:
        // TRYING gives LIST_TRYING and any other value gives LIST_CANNOT. A null list state
        // changes nothing.
        ConnectState cs = listState;
        if (cs != null && connection == LinkState.NO_CONNECTION
                && (listMsg == KeyState.CONNECTING
                    || listMsg == KeyState.WAITING_CONNECTION)) {
            if (cs == ConnectState.TRYING) listMsg = KeyState.LIST_TRYING;
            else                                listMsg = KeyState.LIST_CANNOT;
        }

        PasswordLockState passwordLockState =
                (isWrong || rawWaiting) ? PasswordLockState.TRY_AGAIN_IN :
                (connection == LinkState.LINE_LOST && !isWorking && !isSuccess)
                        ? PasswordLockState.LOCKED : PasswordLockState.ENTER_PASSWORD;

        WorkState workMsg =
                isSuccess ? WorkState.SUCCESS :
                isWorking ? WorkState.WORKING :
                isWrong ? WorkState.WRONG :
                rawWaiting ? WorkState.DISABLED : relockWait ? WorkState.RETRY :
                sessionWait ? WorkState.HOLD :
                connection != LinkState.UP ? WorkState.WAITING :
                WorkState.IDLE;

        boolean mainDim = isWorking || isSuccess || isWrong || rawWaiting;
        // Dimmed visuals show DIM when a fingerprint is offered or a password is needed, and
        // ABSENT otherwise. Only an idle view shows the scan result.
        MountState fpState =
                mainDim ? (needsPassword || available ? MountState.DIM : MountState.ABSENT) :
                lineLost && needsPassword ? MountState.PASSWORD_NEEDED :
                lineLost || !available ? MountState.ABSENT :
                scanState == MountState.SCANNING || scanState == MountState.FAILED ? scanState :
                MountState.IDLE;

        // While working, the ring follows the live curve; in SUCCESS or WRONG it stays at the
        // captured value.
        double ringPhase = isWorking ? computeBackoff(now) : (isSuccess || isWrong) ? backoffSeconds : 0.0;
        // Example: 100 ms into an attempt gives 0.5, and 200 ms or more gives 1.0; reduce motion
        // jumps straight to 1.0.
        float innerFill  = isWorking
                ? (reduce ? 1.0f : Math.min(1.0f, (float) Math.max(0, now - startTime) / INNER_ANIM_MILLIS))
                : 0.0f;

        long sinceOpen = now - openedAt;
        boolean animateGlow = motionLive && isSuccess && 0 <= sinceOpen && sinceOpen < GLOW_DELAY_MILLIS;
        float fillAlpha = animateGlow ? (float) sinceOpen / GLOW_DELAY_MILLIS : 0.0f;
        float glowAlpha;
        if (animateGlow) {
            float g = (float) sinceOpen / GLOW_DELAY_MILLIS;
            float rise = 0.20f, peak = 0.75f;
            // The envelope rises linearly to 1 at g = 0.2 and falls to 0 at g = 1. Example: g =
            // 0.6 gives 1 − 0.4/0.8 = 0.5, so glowAlpha = 0.375.
            float env = g < rise ? (g / rise) : (1 - (g - rise) / 0.8f);
            glowAlpha = env * peak;
        } else glowAlpha = 0.0f;

        boolean animate = motionLive && (isWorking || animateGlow || isWrong);

        // A wait or holdActive shows the wrong-password error even outside WRONG; list states
        // outrank the relock and session waits.
        UnlockState2 errorId =
                isSuccess ? UnlockState2.UNLOCKED :
                isWorking ? (pendingStep == UnlockState.CHECKING ? UnlockState2.UNLOCKING : UnlockState2.GETTING_KEY) :
                isWrong || rawWaiting || holdActive ? UnlockState2.WRONG_PASSWORD :
                listMsg == KeyState.LIST_TRYING ? UnlockState2.LIST_TRYING :
                listMsg == KeyState.LIST_CANNOT ? UnlockState2.LIST_CANNOT :
                relockWait ? (connection == LinkState.UP ? UnlockState2.KEY_LATE : UnlockState2.WAITING_CONNECTION) :
                sessionWait ? UnlockState2.WAITING_CONNECTION :
                connection != LinkState.UP ? UnlockState2.WAITING_CONNECTION :
                UnlockState2.NONE;

        // Outside the active phases the step always reads IDLE, whatever pendingStep holds.
        UnlockState step = isWorking || isSuccess || isWrong ? pendingStep : UnlockState.IDLE;

        PulseFrame pulse = null;
        // pt is the fraction of 650 ms since the last touch. For the first 55% the first value
        // eases out from 150 to 14, the second falls from 0.95 to 0.6, and the third rises from 0
        // once local passes 0.8. After that the first value climbs linearly back to 150, the
        // second fades to 0, and the third drops from 1 to 0 over the first quarter.
        if (isWorking && !reduce && lastTouchTime != Long.MIN_VALUE) {
            float pt = (float) (now - lastTouchTime) / PULSE_DURATION_MILLIS;
            if (pt >= 0 && pt < 1) {
                final float kOut = 0.55f;
                if (pt < kOut) {
                    float local = pt / kOut;
                    float remaining = 1.0f - local;
                    float coreStart = 0.8f;
                    float coreBell = local > coreStart ? (local - coreStart) * 5.0f : 0.0f;
                    pulse = new PulseFrame(
                            (1.0f - remaining * remaining) * -136.0f + 150.0f,
                            0.95f - 0.35f * local, coreBell);
                } else {
                    float local = (pt - kOut) / 0.45f;
                    float eased = local;
                    float bright = local < 0.25f ? (1 - local * 4.0f) : 0.0f;
                    pulse = new PulseFrame(
                            136.0f * eased + 14.0f,
                            (1 - eased) * 0.6f, bright);
                }
            }
        }

        float shake = 0.0f;
        if (isWrong) {
            long dt = now - wrongAt;
            if (!reduce && dt >= 0 && dt < SHAKE_DURATION_MILLIS) {
                float[] SHAKE_PERSISTENCE = {0, 6, -6, 3, 0};
                // kk runs over 0 to 4 across 240 ms, and neighbouring keyframes are blended.
                // Example: dt 90 gives kk 1.5, i0 1 and k 0.5, so shake = 6 + (−12)(0.5) = 0.
                float kk = (float) dt / SHAKE_DURATION_MILLIS * (SHAKE_PERSISTENCE.length - 1);
                // The clamp keeps i0 + 1 inside the array even when kk rounds up to its last
                // index.
                int i0 = Math.min(SHAKE_PERSISTENCE.length - 2, (int) kk);
                float k = kk - i0;
                shake = (SHAKE_PERSISTENCE[i0 + 1] - SHAKE_PERSISTENCE[i0]) * k + SHAKE_PERSISTENCE[i0];
            }
        }
        // The retry countdown shows during a wait, but not in the first 400 ms of a wrong-password
        // display.
        boolean showRetry = rawWaiting && !isWrong;
        int retrySecsLeft = rawWaiting ? retryCount : 0;

        return new UnlockVisual(
                lineStatus, accent, step, listMsg, passwordLockState,
                workMsg, fpState, ringPhase, innerFill, pulse,
                glowAlpha, fillAlpha, shake, showRetry, retrySecsLeft,
                isSuccess, motionLive, animate, errorId);
    }
}
