/*
 * Main-thread step of the call history refresh (StatusController.scheduleRefresh, TaskRunner4
 * kind 14): the missed calls read (native op 71) go into the history state by peer as
 * DispatchTask2 kind 0 applies them (sink, retry hook), then the call-silence flag read back (op
 * 73) as ChatListUpdate applies it. A failed read leaves its part of the state as it is.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class MissedCallsUpdate implements Supplier {
    public final StatusController controller;
    public final ViewUtils missed;
    public final ViewUtils silence;
    public final int seq;

    public MissedCallsUpdate(StatusController controller, ViewUtils missed, ViewUtils silence) {
        this.controller = controller;
        this.missed = missed;
        this.silence = silence;
        this.seq = controller.seq;
    }

    @Override
    public final Object get() {
        new DispatchTask2(this.controller, this.missed, this.seq, 0).get();
        new ChatListUpdate(null, this.silence, this.controller).get();
        return Unit.INSTANCE;
    }
}
