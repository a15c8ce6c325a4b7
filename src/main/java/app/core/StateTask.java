/*
 * Runs one step for a ProgressTracker, chosen by kind. Kind 0 makes a native call and posts the
 * result back; other kinds cancel pending work.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class StateTask implements Supplier {
    public StateTask(ProgressTracker target, int requestId) {
        super();
        this.kind = 0;
        this.target = target;
        this.requestId = requestId;
    }

    /**
     * Arguments come as id, target, kind, unlike the first constructor's target, requestId order;
     * the first constructor always uses kind 0.
     */
    public StateTask(int id, ProgressTracker target, int kind) {
        super();
        this.kind = kind;
        this.requestId = id;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                ViewUtils result = this.target.host.invokeNative(170, new byte[0], new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "picker", "picker([B)Ljava/util/List;", 11));
                // The result goes back to the tracker through callbacks in a DispatchTask2
                // carrying requestId.
                this.target.callbacks.reject(new DispatchTask2(this.requestId, this.target, result));
                return Unit.INSTANCE;
            }
            case 1:
                // Cancels only while requestId still equals the tracker's epoch, so a task from an
                // older epoch does nothing.
                if (this.requestId == this.target.epoch)
                    this.target.cancelPending();
                return Unit.INSTANCE;
            default:
                if (this.requestId == this.target.epoch)
                    this.target.cancelPending();
                return Unit.INSTANCE;
        }
    }

    public final int kind;
    public final int requestId;
    public final ProgressTracker target;
}
