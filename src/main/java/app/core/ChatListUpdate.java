/*
 * Main-thread step after the call-silence switch was written (native op 74) and read back (op
 * 73): a read that succeeded puts the silence flag into the StatusController's call history
 * state; the maps stay as they are.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ChatListUpdate implements Supplier {
    public final ViewUtils written;
    public final ViewUtils read;
    public final StatusController controller;

    public ChatListUpdate(ViewUtils written, ViewUtils read, StatusController controller) {
        this.written = written;
        this.read = read;
        this.controller = controller;
    }

    @Override
    public final Object get() {
        if (this.read instanceof SuccessResult) {
            boolean silence = (Boolean) ((SuccessResult) this.read).value;
            StatusController controller = this.controller;
            controller.setState(CallHistoryState.copy(controller.state, null, null, silence, 3));
        }
        return Unit.INSTANCE;
    }
}
