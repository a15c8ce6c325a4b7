/*
 * TextView that takes a start time from the injected clock each time it is attached, then runs its
 * DelayedTick refresher. Any pendingTask is cancelled both on attach and on detach, and detach
 * also clears it. Its look is fixed in the constructor and its first text comes from
 * labels.apply(3).
 */
package app.core;

import android.widget.TextView;

import app.ghostline.chat.MainActivity;

public final class CountdownView extends TextView {
    public long startedAtMs;
    public Cancellable pendingTask;
    public final ValueSupplier2 clock;
    public final StringResolver theme;
    public final ChatActionHandler labels;
    public final DelayedTick refresher;

    public CountdownView(MainActivity mainActivity, ValueSupplier2 clock, StringResolver theme, ChatActionHandler labels) {
        super(mainActivity);
        this.clock = clock;
        this.theme = theme;
        this.labels = labels;
        this.refresher = new DelayedTick(this, 0);
        // Gravity 17 is CENTER, and text size unit 2 is SP.
        setGravity(17);
        setTextSize(2, 14.0f);
        setTextColor(-9472648);
        setText((CharSequence) labels.invoke(3));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The start time is reset on each attach, so time counts from the latest attach rather
        // than from construction.
        this.startedAtMs = ((Number) this.clock.get()).longValue();
        Cancellable cancellable = this.pendingTask;
        if (cancellable != null) {
            // A task left over from an earlier attach is cancelled before the refresher runs
            // again.
            cancellable.cancel();
        }
        this.refresher.run();
    }

    @Override
    public final void onDetachedFromWindow() {
        Cancellable cancellable = this.pendingTask;
        if (cancellable != null) {
            cancellable.cancel();
        }
        // Cleared after cancelling, so a later attach finds no stale task to cancel.
        this.pendingTask = null;
        super.onDetachedFromWindow();
    }
}
