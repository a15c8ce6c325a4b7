/*
 * Reads or resets a SyncState check by variant: 0 returns pendingCheck, and other values clear a
 * finished status and rerun the pending job.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class StatusCheckAction implements Supplier {
    public final int variant;
    public final UpdateChecker viewModel;

    public StatusCheckAction(UpdateChecker syncState, int i) {
        this.variant = i;
        this.viewModel = syncState;
    }

    @Override
    public final Object get() {
        int i = this.variant;
        UpdateChecker syncState = this.viewModel;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                return syncState.pendingCheck;
            default:
                CheckStatus checkStatus = syncState.status;
                // Only CHECKED_JUST_NOW and COULD_NOT_CHECK are cleared; any other status leaves
                // both the status and pendingJob untouched.
                if (checkStatus == CheckStatus.CHECKED_JUST_NOW || checkStatus == CheckStatus.COULD_NOT_CHECK) {
                    syncState.setStatus(null);
                    Supplier taskRunner2 = syncState.pendingJob;
                    if (taskRunner2 != null) {
                        taskRunner2.get();
                    }
                }
                return unit;
        }
    }
}
