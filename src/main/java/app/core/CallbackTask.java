/*
 * Callback task for a ChatViewFactory and a Ticket whose action depends on kind. Kind 0 clears the
 * clipboard with true, kind 1 cancels the ticket's value through the factory's state, and other
 * kinds clear the clipboard with false.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class CallbackTask implements Supplier {
    public final int kind;
    public final ChatViewFactory target;
    public final Ticket owner;

    public CallbackTask(ChatViewFactory target, Ticket owner, int kind) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
    }

    public CallbackTask(Ticket owner, ChatViewFactory target) {
        // This constructor always builds the kind 1 cancel action.
        this.kind = 1;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                Ticket owner = this.owner;
                target.clearClipboardIfMatches(owner, true);
                break;
            }
            case 1: {
                Object value = this.owner.value;
                // A ticket without a value cancels nothing; the cast to Callback3 assumes the
                // factory's state has that type.
                if (value != null) {
                    ((Scheduler2)target.state).cancel(value);
                }
                return Unit.INSTANCE;
            }
            default: {
                Ticket owner = this.owner;
                target.clearClipboardIfMatches(owner, false);
            }
        }
        return Unit.INSTANCE;
    }
}
