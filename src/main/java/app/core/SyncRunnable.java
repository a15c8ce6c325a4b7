/*
 * SyncRunnable is a callback on a SessionController whose id picks the work. Id 0 calls
 * loadPending, and ids 1 and 2 call loadPending and then scheduleRefresh. Any other id invokes
 * native call 175 with an empty byte array and a ValueDecoder, then posts a DeferredAction3
 * carrying the result to the controller's executor. Every path returns Unit.INSTANCE.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class SyncRunnable implements Supplier {
    public final int id;
    public final SessionController sync;

    public SyncRunnable(SessionController sm, int id) {
        this.id = id;
        this.sync = sm;
    }

    @Override
    public final Object get() {
        switch (id) {
            case 0:
                sync.loadPending();
                break;
            case 1:
                SessionController sm = sync;
                sm.loadPending();
                sm.scheduleRefresh();
                break;
            case 2:
                SessionController sm2 = sync;
                sm2.loadPending();
                sm2.scheduleRefresh();
                break;
            default:
                SessionController sessionController = sync;
                ViewUtils events = sessionController.context
                        .invokeNative(175, new byte[0], new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "events", "events([B)Ljava/util/List;", 3));
                sessionController.executor.reject(new DeferredAction3(sessionController, events));
                break;
        }
        return Unit.INSTANCE;
    }
}
