/*
 * Reads or resets a SyncState check by variant: 0 returns pendingCheck, and other values clear a
 * finished status and rerun the pending job.
 */
package app.core;

import app.base.NoResult;
import app.functions.Fn0;

public final class StatusCheckAction implements Fn0 {
    public final int variant;
    public final SyncState viewModel;

    public StatusCheckAction(SyncState syncState, int i) {
        this.variant = i;
        this.viewModel = syncState;
    }

    @Override
    public final Object get() {
        int i = this.variant;
        SyncState syncState = this.viewModel;
        NoResult unit = NoResult.INSTANCE;
        switch (i) {
            case 0:
                return syncState.pendingCheck;
            default:
                CheckStatus checkStatus = syncState.status;
                // Only CHECKED_JUST_NOW and COULD_NOT_CHECK are cleared; any other status leaves
                // both the status and pendingJob untouched.
                if (checkStatus == CheckStatus.CHECKED_JUST_NOW || checkStatus == CheckStatus.COULD_NOT_CHECK) {
                    syncState.setStatus(null);
                    TaskRunner2 taskRunner2 = syncState.pendingJob;
                    if (taskRunner2 != null) {
                        taskRunner2.run();
                    }
                }
                return unit;
        }
    }
}
