/*
 * Shows GhostApp's current status line (GhostTask kind 8 stores it in currentSlot): refresh runs
 * the watcher's redraw.
 */
package app.core;

import app.core.functions.Supplier;

public final class SlotWatcher {
    public final Supplier redraw;

    public SlotWatcher(Supplier redraw) {
        this.redraw = redraw;
    }

    public final void refresh() {
        redraw.get();
    }
}
