/*
 * Deferred task that, when run, passes the stored request and payload to target.onSendResult and
 * returns Unit.INSTANCE.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

/** Task that hands its request and payload to [MessageActionController#onSendResult]. */
public final class DispatchTask3 implements Supplier {
    public final int kind;

    public final MessageActionController target;
    public final MsgTarget request;
    public final ViewUtils payload;

    public DispatchTask3(
            final MessageActionController target,
            final MsgTarget request, final ViewUtils payload, final int kind) {
        this.kind = kind;
        this.target = target;
        this.request = request;
        this.payload = payload;
    }

    /**
     * The target is called with the values captured at construction, on whatever thread runs this
     * task.
     */
    @Override
    public final Object get() {
        switch (kind) {
            case 0 -> target.onSendResult(request, payload);
            default -> target.onSendResult(request, payload);
        }
        return Unit.INSTANCE;
    }
}
