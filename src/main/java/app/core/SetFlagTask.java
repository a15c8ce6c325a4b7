/*
 * Reports a finished request to PendingRequests under its key, turning the stored result into a
 * single success flag.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class SetFlagTask implements Supplier {
    public final int mode;
    public final PendingRequests owner;
    public final String key;
    public final ViewUtils result;

    public SetFlagTask(PendingRequests owner, String key, ViewUtils result, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.key = key;
        this.result = result;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                PendingRequests pendingRequests = this.owner;
                String str = this.key;
                ViewUtils result = this.result;
                // The flag is true only for an Ok whose value is Boolean true, and any other
                // result gives false. An Ok holding a non-Boolean value throws ClassCastException.
                pendingRequests.finish(str, (result instanceof SuccessResult) && ((Boolean) ((SuccessResult) result).value).booleanValue());
                return Unit.INSTANCE;
            // Every mode other than 0 takes the same path as mode 0.
            default:
                PendingRequests pendingRequests2 = this.owner;
                String str2 = this.key;
                ViewUtils result2 = this.result;
                pendingRequests2.finish(str2, (result2 instanceof SuccessResult) && ((Boolean) ((SuccessResult) result2).value).booleanValue());
                return Unit.INSTANCE;
        }
    }
}
