/*
 * Bundles the tasks, command channel, supplier and recent-id set that one session uses; all of
 * them are fixed at construction except lastTime. recentIds must be non-null, because the
 * constructor dereferences it.
 */
package app.core;

import java.util.Set;

public final class SessionState {
    public final SessionTask relayTask;
    public final Set recentIds;
    public final SessionTask blocked;
    public final SessionTask deliverMedia;
    public final CommandChannel cmdChannel;
    public final SharedResourceSupplier supplier;
    public long lastTime;

    public SessionState(SessionTask relayTask, Set recentIds, SessionTask blocked, SessionTask deliverMedia, CommandChannel cmdChannel, SharedResourceSupplier supplier) {
        recentIds.getClass();
        this.relayTask = relayTask;
        this.recentIds = recentIds;
        this.blocked = blocked;
        this.deliverMedia = deliverMedia;
        this.cmdChannel = cmdChannel;
        this.supplier = supplier;
        // Long.MIN_VALUE starts lastTime below every other long value.
        this.lastTime = Long.MIN_VALUE;
    }
}
