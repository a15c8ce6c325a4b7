/*
 * No-argument action that casts owner.source to m.l and passes it owner.value, then returns
 * Unit.INSTANCE; every kind does the same. The value is read each time a() runs, not when the task is
 * built.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class ActionTask implements Supplier {
    public final int kind;
    public final BoundedValue owner;

    public ActionTask(BoundedValue boundedValue, int i) {
        this.kind = i;
        this.owner = boundedValue;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        BoundedValue boundedValue = this.owner;
        switch (i) {
            case 0:
                ((Function1) boundedValue.source).invoke(boundedValue.value);
                return Unit.INSTANCE;
            default:
                ((Function1) boundedValue.source).invoke(boundedValue.value);
                return Unit.INSTANCE;
        }
    }
}
