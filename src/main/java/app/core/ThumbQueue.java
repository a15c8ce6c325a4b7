/*
 * The waiting line of ThumbExecutor's decode pool. Tasks wait in store; drainPending (called under
 * the queue's lock) hands out as many as the device's transfer plan leaves room for: plan.bulk
 * decodes at once, none new while the plan holds bulk work back (newBulk false or bulkPaused), and
 * one at a time while a chat session is active so the line's own work goes first. ThumbRun frees
 * the slot when its task ends.
 */
package app.core;

import java.util.ArrayList;

import app.core.functions.Supplier;
import kotlin.collections.ArrayDeque;

public final class ThumbQueue {
    public final ResponsiveLayout planSource;
    public final Supplier sessionActive;
    public final ArrayDeque store = new ArrayDeque();
    public int running;

    public ThumbQueue(ResponsiveLayout planSource, Supplier sessionActive) {
        this.planSource = planSource;
        this.sessionActive = sessionActive;
    }

    public final ArrayList drainPending() {
        ArrayList ready = new ArrayList();
        TransferPlan plan = this.planSource.layoutSpec();
        if (!plan.newBulk || plan.bulkPaused) {
            return ready;
        }
        int slots = (Boolean) this.sessionActive.get() ? 1 : plan.bulk;
        while (this.running < slots && !this.store.isEmpty()) {
            ready.add(this.store.removeFirst());
            this.running++;
        }
        return ready;
    }
}
