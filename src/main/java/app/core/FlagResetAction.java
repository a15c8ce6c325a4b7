/*
 * Task run for a SweepScheduler: kind 0 drains its pending work, and any other kind pushes
 * Op.SOME_LEFT to its resultMapper; both return Unit.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class FlagResetAction implements Supplier {
    public final int kind;

    public FlagResetAction(final SweepScheduler owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final SweepScheduler owner;

    @Override
    public Object get() {
        switch (kind) {
            case 0:
            {
                try {
                    owner.processPending();
                } finally {
                    owner.running = false;
                }
                return Unit.INSTANCE;
            }
            default:
            {
                owner.resultMapper.invoke(EraseResult.SOME_LEFT);
                return Unit.INSTANCE;
            }
        }
    }
}
