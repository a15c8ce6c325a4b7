/*
 * The tap on the You page's licence row (kind 1). The licence is bought and renewed outside the
 * app, so the tap shows nothing more than the row does.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class StaticAction implements Supplier {
    public final int kind;

    public StaticAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        return Unit.INSTANCE;
    }
}
