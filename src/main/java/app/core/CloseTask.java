/*
 * CloseTask is a callback whose a() calls refreshAll on the owning ChatViewFactory for every id,
 * including 0, and then returns Unit.INSTANCE.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class CloseTask implements Supplier {
    public final int id;
    public final ChatViewFactory owner;

    public CloseTask(ChatViewFactory owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        switch (id) {
            case 0:
                owner.updateAllRows();
                break;
            default:
                owner.updateAllRows();
                break;
        }
        return Unit.INSTANCE;
    }
}
