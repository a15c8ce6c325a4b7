/*
 * Forwards an Integer status to target.applyEvent wrapped in a DialResult and returns Unit.INSTANCE;
 * arity is stored and switched on, but every value takes the same path.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class IndexedCallback implements Function1 {
    public final int arity;
    public final CallController2 target;

    public IndexedCallback(CallController2 target, int arity) {
        this.arity = arity;
        this.target = target;
    }

    @Override
    public final Object invoke(Object raw) {
        switch (arity) {
            case 0: {
                int status = (Integer) raw;
                target.applyEvent(new DialResult(status));
                return Unit.INSTANCE;
            }
            default: {
                int status = (Integer) raw;
                target.applyEvent(new DialResult(status));
                return Unit.INSTANCE;
            }
        }
    }
}
