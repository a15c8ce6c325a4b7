/*
 * Holds a call history state and passes work to a TaskListener worker. scheduleRefresh and enqueue
 * both increment seq before submitting, and enqueue passes the new number to its task. setState
 * replaces the state and notifies the sink and the change hook.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public final class StatusController {
    public final ArrayList queue;
    public final NativeChatClient owner;
    public volatile CallHistoryState state;
    public MainActivityAction onChange;
    public SettingsCallback sink;
    public final TaskListener worker;
    public int seq;
    public MainActivityAction retryHook;

    public StatusController(NativeChatClient owner, TaskListener worker) {
        this.owner = owner;
        this.worker = worker;
        this.state = new CallHistoryState(MapsKt.emptyMap(), MapsKt.emptyMap(), false);
        this.queue = new ArrayList();
    }

    public static void scheduleRefresh(StatusController controller) {
        controller.seq++;
        controller.worker.accept(new TaskRunner4(controller, 14));
    }

    public final void enqueue(String msg) {
        int seq0 = ++this.seq;
        StoreStringTask task = new StoreStringTask(this, msg, seq0, 0);
        this.worker.accept(task);
    }

    public final void setState(CallHistoryState next) {
        CallHistoryState old = this.state;
        // Does nothing when Intrinsics.areEqual accepts next and old. The sink is told only when missed changes,
        // while onChange runs on every accepted change.
        if (Intrinsics.areEqual(next, old)) return;
        this.state = next;
        if (!Intrinsics.areEqual(next.missed, old.missed)) {
            SettingsCallback s = this.sink;
            if (s != null) s.invoke(next.missed);
        }
        MainActivityAction h = this.onChange;
        if (h != null) h.get();
    }

    /** Drops the call history shown and what is queued: loads still running are older than seq now. */
    public static void bump(StatusController controller) {
        controller.seq++;
        controller.queue.clear();
        controller.setState(new CallHistoryState(MapsKt.emptyMap(), MapsKt.emptyMap(), false));
    }

    /** Teardown: loads still running are dropped and nothing queued is written any more. */
    public static void stop(StatusController controller) {
        controller.seq++;
        controller.queue.clear();
    }

}
