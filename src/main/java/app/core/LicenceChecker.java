/*
 * Refreshes the tunnel's node list against the licence proof. LambdaTask 11 runs one fetch:
 * it reads the proof from licenceSource, asks engine.fetchKey for the list, and hands the answer
 * to handleResponse, which gives a new node list to the engine and works out the next
 * RefreshState: counts reset on success, a failed or unreachable fetch counts up and pushes
 * nextAllowedSecs on by a wait that doubles with each miss (one minute up to six hours). The
 * state is saved as the GNR1 record of schedule. busy is set while a fetch runs; onDone runs after.
 */
package app.core;

import app.core.functions.Supplier;

public final class LicenceChecker {
    public final Supplier licenceSource;
    public final SessionPort engine;
    public final WipePendingFile schedule;
    public final Supplier onDone;
    public volatile boolean busy;

    public LicenceChecker(Supplier licenceSource, SessionPort engine, WipePendingFile schedule, Supplier onDone) {
        this.licenceSource = licenceSource;
        this.engine = engine;
        this.schedule = schedule;
        this.onDone = onDone;
    }

    /**
     * request is the number the poster gave this fetch; the answer is applied whatever it is.
     * A NEWER answer's payload is the node list; listEnds takes the answer's time on success.
     */
    public final void handleResponse(int request, RefreshState refresh, LicenceState state) {
        long now = System.currentTimeMillis() / 1000L;
        UpdateResult result = (UpdateResult) state.state;
        RefreshState next;
        if (result == UpdateResult.NEWER && this.engine.parseStatus((byte[]) state.payload) != 0) {
            result = UpdateResult.NOTHING_USABLE;
        }
        if (result == UpdateResult.NEWER || result == UpdateResult.UP_TO_DATE) {
            next = new RefreshState(now + 21600L, 0, 0, refresh.start, state.timestamp);
        } else if (result == UpdateResult.NOT_DUE) {
            next = RefreshState.copy(refresh, now + 21600L, 2);
        } else if (result == UpdateResult.UNREACHABLE || result == UpdateResult.NO_NETWORK) {
            int unreachable = Math.min(refresh.unreachable + 1, 100000);
            next = new RefreshState(now + backoffSecs(unreachable), refresh.fails, unreachable, refresh.start, refresh.listEnds);
        } else {
            int fails = Math.min(refresh.fails + 1, 100000);
            next = new RefreshState(now + backoffSecs(fails), fails, refresh.unreachable, refresh.start, refresh.listEnds);
        }
        this.schedule.writeSchedule(next);
    }

    /** 60 s after the first miss, doubling with each further one, at most 6 h. */
    private static long backoffSecs(int misses) {
        return Math.min(60L << Math.min(misses - 1, 30), 21600L);
    }
}
