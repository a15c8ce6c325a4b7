/*
 * Brings the counts of what is still going out (ChatSendTask, background) to the SendController on
 * the main thread. The first form hands fresh counts to onCounts, which may open a send window.
 * The second is the one-second check of an open window (generation = the sequence it was armed
 * with): a stale check does nothing; nothing left in flight ends the window as ARRIVED, a passed
 * deadline ends it as CAP (the "may not have been sent" warning allowed); else the status follows
 * the counts and the next check is armed.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class CallStatusUpdate implements Supplier {
    public final SendController owner;
    public final int generation;
    public final InFlight counts;
    public final boolean check;

    public CallStatusUpdate(int generation, SendController owner, InFlight counts) {
        this.generation = generation;
        this.owner = owner;
        this.counts = counts;
        this.check = false;
    }

    public CallStatusUpdate(SendController owner, int generation, InFlight counts) {
        this.owner = owner;
        this.generation = generation;
        this.counts = counts;
        this.check = true;
    }

    @Override
    public final Object get() {
        SendController owner = this.owner;
        InFlight counts = this.counts;
        if (!this.check) {
            owner.onCounts(counts);
            return Unit.INSTANCE;
        }
        if (this.generation != owner.sequence) {
            return Unit.INSTANCE;
        }
        if (counts == null || counts.pictures + counts.others == 0) {
            SendController.resetSend(owner, LockStatus.ARRIVED, 2);
        } else if (((Number) owner.clock.get()).longValue() >= owner.deadline) {
            SendController.resetSend(owner, LockStatus.CAP, 6);
        } else {
            owner.lastCounts = counts;
            owner.setStatus(counts.pictures > 0 ? "Sending a picture..." : "Sending...");
            owner.pendingToken = owner.scheduler.schedule(1000L, new ChatSendTask(owner, this.generation, 1));
        }
        return Unit.INSTANCE;
    }
}
