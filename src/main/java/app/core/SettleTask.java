/*
 * A task that settles a State from two ViewUtils results and then runs state.current if one is
 * set. The constructor's argument order picks the kind. Kind 0 applies each Ok result on its own,
 * the first to running and the second to closing. Kind 1 sets running from the second result only
 * when both results are Ok.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class SettleTask implements Supplier {
    public final int kind;
    public final ViewUtils first;
    public final PendingMessageQueue state;
    public final ViewUtils second;

    public SettleTask(ViewUtils first, PendingMessageQueue state, ViewUtils second) {
        this.kind = 0;
        this.first = first;
        this.state = state;
        this.second = second;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                ViewUtils viewUtils = this.first;
                PendingMessageQueue state = this.state;
                ViewUtils viewUtils2 = this.second;
                if (viewUtils instanceof SuccessResult) {
                    // A result that is not Ok leaves that flag unchanged.
                    state.running = (Boolean) ((SuccessResult) viewUtils).value;
                }
                if (viewUtils2 instanceof SuccessResult) {
                    state.closing = (Boolean) ((SuccessResult) viewUtils2).value;
                }
                MainAction mainAction = state.current;
                if (mainAction != null) {
                    mainAction.get();
                }
                return Unit.INSTANCE;
            }
            default: {
                ViewUtils viewUtils = this.first;
                ViewUtils viewUtils2 = this.second;
                PendingMessageQueue state = this.state;
                // Both results must be Ok, yet only the second one's value is written.
                if (viewUtils instanceof SuccessResult && viewUtils2 instanceof SuccessResult) {
                    state.running = (Boolean) ((SuccessResult) viewUtils2).value;
                }
                MainAction mainAction = state.current;
                // The current action runs even when no flag changed.
                if (mainAction != null) {
                    mainAction.get();
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Passing (first, second, state) instead of (first, state, second) selects kind 1.
     */
    public SettleTask(ViewUtils first, ViewUtils second, PendingMessageQueue state) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.state = state;
    }
}
