/*
 * Drives a view's animation frames behind a HaloStepGate: schedule() posts one FrameRunnable on the
 * view held in claimedSlot.initial and keeps it in claimedSlot.value; the frame (ActionTask7 kind
 * 3) clears pending, runs step while the gate is open and schedules the next frame. The owner
 * replaces gate when its flags change and withdraws the posted frame when the gate closes.
 */
package app.core;

import android.view.View;

import app.core.functions.Supplier;

public final class ScheduledFrameDriver {
    public final Supplier clock;
    public final Slot claimedSlot;
    public final BackgroundTask step;
    public HaloStepGate gate;
    public boolean pending;

    public ScheduledFrameDriver(Supplier clock, Slot claimedSlot, BackgroundTask step) {
        this.clock = clock;
        this.claimedSlot = claimedSlot;
        this.step = step;
    }

    public final void schedule() {
        this.pending = true;
        FrameRunnable frame = new FrameRunnable(this);
        this.claimedSlot.value = frame;
        ((View) this.claimedSlot.initial).postOnAnimation(frame);
    }
}
