/*
 * Runs one of two steps for a PendingRequests, picked by kind. Kind 0 starts the claims fetch at
 * most once by submitting a kind-1 task to the dispatcher. Kind 1 calls core.request with code 66,
 * an empty payload and a reference to SharedHolder.claims, then posts the outcome back through the
 * dispatcher as a PairTask.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ClaimsTask implements Supplier {
    public final int kind;
    public final PendingRequests requests;

    public ClaimsTask(PendingRequests pendingRequests, int kind) {
        this.kind = kind;
        this.requests = pendingRequests;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        PendingRequests pendingRequests = this.requests;
        switch (kind) {
            case 0:
                // Schedules the claims request once; scheduling failures are ignored.
                try {
                    if (!pendingRequests.notified) {
                        pendingRequests.notified = true;
                        pendingRequests.dispatcher.accept(new ClaimsTask(pendingRequests, 1));
                    }
                } catch (Throwable ignored) {
                }
                return Unit.INSTANCE;
            default:
                ViewUtils result;
                try {
                    result = pendingRequests.store.invokeNative(66, new byte[0],
                            new ValueDecoder(1, SharedHolder.INSTANCE, SharedHolder.class, "claims",
                                    "claims([B)Ljava/util/List;", 18));
                } catch (Throwable ignored) {
                    // Any failure becomes ErrorResponse(-5), so a result is always posted.
                    result = new ErrorResult(-5);
                }
                pendingRequests.dispatcher.reject(new TaskRunner(pendingRequests, result, 25));
                return Unit.INSTANCE;
        }
    }
}
