/*
 * Runs one of two BottomSheet callbacks chosen by kind. Kind 0 checks whether a touch-and-hold in
 * the unlock state machine has run past its deadline, fires TOUCH_MOVE if so and always
 * schedules the next check. Any other kind drops the stored key and opens the conversation as
 * dismissed.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class IdleTimeoutCallback implements Supplier {
    public final ChatSheets owner;
    public final int kind;

    public IdleTimeoutCallback(ChatSheets bottomSheet, int i) {
        this.kind = i;
        this.owner = bottomSheet;
    }

    @Override
    public final Object get() {
        Long deadline;
        switch (this.kind) {
            case 0:
                ChatSheets bottomSheet = this.owner;
                // The sheet's holder supplies the current time as a Number, and that value is used
                // for both the deadline test and the event.
                long now = ((Number) ((Supplier) bottomSheet.holder).get()).longValue();
                UnlockStateMachine unlockStateMachine = (UnlockStateMachine) bottomSheet.owner;
                // A deadline exists only while the phase is WORKING, a touch is active, a hold
                // start is recorded (Long.MIN_VALUE means none) and skipBackoff is off.
                if (unlockStateMachine.phase != UnlockPhase.WORKING || !unlockStateMachine.touchActive || unlockStateMachine.holdStartTime == Long.MIN_VALUE || unlockStateMachine.skipBackoff) {
                    deadline = null;
                } else {
                    // The deadline grows by one second per touch: touchCount 3 and holdStartTime
                    // 10000 give 13000.
                    deadline = Long.valueOf((((long) unlockStateMachine.touchCount) * 1000) + unlockStateMachine.holdStartTime);
                }
                if (deadline != null && now >= deadline.longValue()) {
                    unlockStateMachine.handleEvent(StateMarker.TOUCH_MOVE, now);
                }
                // The refresh is rescheduled whether or not the hold elapsed, so polling continues
                // until the sheet stops it.
                bottomSheet.scheduleRefresh();
                break;
            default:
                ChatSheets sheet = this.owner;
                sheet.lastKey = null;
                sheet.send(StateMarker.TICK);
                break;
        }
        return Unit.INSTANCE;
    }
}
