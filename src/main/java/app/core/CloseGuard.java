/*
 * Holds two AppStateProvider slots and a GhostTask, stored as first, second and third. A started
 * flag begins false and is an AtomicBoolean, so it can be read and changed from several threads
 * without a separate lock.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CloseGuard {
    public final AppStateProvider first;
    public final AppStateProvider second;
    public final GhostTask third;
    public final AtomicBoolean started;

    public CloseGuard(AppStateProvider upSlot, AppStateProvider downSlot, GhostTask streams) {
        super();
        this.first = upSlot;
        this.second = downSlot;
        this.third = streams;
        this.started = new AtomicBoolean(false);
    }
}
