/*
 * Invoking delivers the stored payload to the owner's state and returns the unit value; that state
 * must be a ReplyTargetSink or the cast throws. Both switch branches do the same thing, so kind
 * never changes the outcome.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ActionTask2 implements Supplier {

    public final int kind;
    public final ChatViewFactory owner;
    public final ReplyTarget payload;

    public ActionTask2(final ChatViewFactory owner, final ReplyTarget payload, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                ((SessionHolder) owner.state).publish(payload);
                break;
            default:
                ((SessionHolder) owner.state).publish(payload);
        }
        return Unit.INSTANCE;
    }
}
