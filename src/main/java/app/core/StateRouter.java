/*
 * Keeps the screen on while the call screen shows a state. CallScreenPresenter hands it the kind
 * of each state it renders (null when none): an IN_CALL screen holds the screen on for as long as
 * it shows; any other kind holds it for HOLD_MS from when that kind was first seen, then a
 * reminder (TaskRunner4 kind 15) re-applies the state and the hold lapses (suppressed) until the
 * kind changes. notifier is the screen-on hold (Dispatcher kind 5: true acquires, false releases)
 * and is told only when the hold changes, since every acquire counts: the hold is on exactly while
 * state is set and not suppressed, so a reset of those fields (MainActionSupplier's teardown,
 * which also releases the hold) leaves the router consistent.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StateRouter {
    public static final long HOLD_MS = 30000L;

    public final Supplier clock;
    public final Function1 notifier;
    public final Function2 scheduler;
    public CallState2 state;
    public Long firstSeen;
    public boolean suppressed;
    public Cancellable reminderTimer;

    public StateRouter(Supplier clock, Function1 notifier, Function2 scheduler) {
        this.clock = clock;
        this.notifier = notifier;
        this.scheduler = scheduler;
    }

    public final void applyState(CallState2 kind) {
        long now = ((Number) clock.get()).longValue();
        boolean held = state != null && !suppressed;
        if (kind != state || firstSeen == null) {
            state = kind;
            firstSeen = kind == null ? null : now;
            suppressed = false;
            if (reminderTimer != null) {
                reminderTimer.cancel();
                reminderTimer = null;
            }
        }
        boolean hold = kind != null && !suppressed;
        if (hold && kind != CallState2.IN_CALL) {
            long left = firstSeen + HOLD_MS - now;
            if (left <= 0L) {
                suppressed = true;
                hold = false;
            } else if (reminderTimer == null) {
                reminderTimer = (Cancellable) scheduler.invoke(left, new TaskRunner4(this, 15));
            }
        }
        if (hold != held) {
            notifier.invoke(hold);
        }
    }
}
