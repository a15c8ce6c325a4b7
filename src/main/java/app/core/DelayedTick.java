/*
 * A Runnable bound to a view that reposts itself. A nonzero kind keeps a VoiceMicView refreshing;
 * kind 0 counts a CountdownView label down over three seconds.
 */
package app.core;

import android.view.View;
import kotlin.ranges.RangesKt;

public final class DelayedTick implements Runnable {
    public final View target;
    public final int kind;

    public DelayedTick(View view, int i) {
        this.kind = i;
        this.target = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Refreshes the view, then reposts every 100 ms while controller.a() is not
        // HoldState.REST.
        if (this.kind != 0) {
            VoiceMicView voiceMicView = (VoiceMicView) this.target;
            voiceMicView.refreshState();
            if (voiceMicView.controller.holdStatus() != HoldState.REST) {
                voiceMicView.postDelayed(this, 100L);
                return;
            }
            return;
        }
        CountdownView countdownView = (CountdownView) this.target;
        // Cleared first, because the task that just ran is no longer pending.
        countdownView.pendingTask = null;
        // Remaining time is 3000 minus (clock.a() minus startedAtMs), floored at 0. If the
        // difference is 1200, 1800 remains; ceil(1.8) = 2 then passes through RangesKt.coerceIn with 1 and 3
        // before reaching labels.b.
        long longValue = 3000 - (((Number) countdownView.clock.get()).longValue() - countdownView.startedAtMs);
        if (longValue < 0) {
            longValue = 0;
        }
        countdownView.setText((CharSequence) countdownView.labels.invoke(Integer.valueOf(RangesKt.coerceIn((int) Math.ceil(longValue / 1000.0d), 1, 3))));
        // Schedules the next update 250 ms later, but only while time remains.
        if (longValue > 0) {
            countdownView.pendingTask = (Cancellable) countdownView.theme.invoke(250L, new TaskRunner4(this, 16));
        }
    }
}
