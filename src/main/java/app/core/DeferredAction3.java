/*
 * Applies on the main thread the answer of a group request that a SessionController ran on its
 * executor. Kinds 1 (the pending group's send), 2 (a member added or removed) and 3 (the open group
 * left or deleted) carry a Result: on success kinds 1 and 2 load the open group and the group list
 * again and kind 3 closes the open group (its page, while it shows, leaves); a failure keeps the
 * open request and stores its code there for the screen. Kind 0 carries the events read after a
 * sync and refreshes the list and the open group when there are any.
 */
package app.core;

import app.core.functions.Supplier;
import java.util.List;
import kotlin.Unit;

public final class DeferredAction3 implements Supplier {
    public final int kind;
    public final ViewUtils result;
    public final SessionController session;

    public DeferredAction3(ViewUtils result, SessionController session, int kind) {
        this.kind = kind;
        this.result = result;
        this.session = session;
    }

    public DeferredAction3(SessionController session, ViewUtils events) {
        this(events, session, 0);
    }

    @Override
    public final Object get() {
        if (kind == 0) {
            if (result instanceof SuccessResult && !((List) ((SuccessResult) result).value).isEmpty()) {
                session.scheduleRefresh();
                session.loadPending();
            }
            return Unit.INSTANCE;
        }
        if (result instanceof ErrorResult) {
            OpenState open = session.pendingRequest;
            if (open != null) {
                session.pendingRequest = new OpenState(open.handle, open.loaded, open.info, open.rows, open.items,
                        ((ErrorResult) result).code);
                session.cancelConnection();
            }
        } else if (kind == 3) {
            // Left before this answer, the page closed the group already: the screen that shows stays.
            boolean shown = session.pendingRequest != null;
            session.reset();
            MainActivityAction connection = session.connection;
            if (connection != null && shown) {
                connection.get();
            }
        } else {
            session.loadPending();
            session.scheduleRefresh();
        }
        return Unit.INSTANCE;
    }
}
