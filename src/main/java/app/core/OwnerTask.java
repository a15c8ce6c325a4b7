/*
 * Runs one of three actions on a CallController's app, chosen by variant: 0 returns app.callState,
 * 1 dispatches a new variant-2 task on the task runner's dispatcher, and any other value posts
 * CallEventType.SERVICE_FAILED to app.events().
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class OwnerTask implements Supplier {

    // Selects the action a() runs
    public final int variant;
    public final CallController owner;

    public OwnerTask(CallController conversationController, int variant) {
        this.variant = variant;
        this.owner = conversationController;
    }

    @Override
    public final Object get() {
        switch(this.variant) {
        case 0:
            return this.owner.app.callService;
        case 1:
            Engine runner = this.owner.app.taskExecutor();
            OwnerTask next = new OwnerTask(this.owner, 2);
            runner.reject(next);
            return Unit.INSTANCE;
        default:
            this.owner.app.callController().post(CallAction3.SERVICE_FAILED);
            return Unit.INSTANCE;
        }
    }
}
