/*
 * The switch table of ChatUiHelpers.keyCheckMessageId: a SealState's ordinal gives the message
 * case, 1 sealed by the hardware (ACTIVE), 2 moving (MOVING), 3 being sealed (PENDING), 4 refused
 * (NOT_USABLE), 5 failed (FAILED), and 0 no message (NOT_SEALED).
 */
package app.core;

public final class StatusSwitchMap {
    public static final int[] sealStateMap = new int[SealState.values().length];

    static {
        sealStateMap[SealState.ACTIVE.ordinal()] = 1;
        sealStateMap[SealState.MOVING.ordinal()] = 2;
        sealStateMap[SealState.PENDING.ordinal()] = 3;
        sealStateMap[SealState.NOT_USABLE.ordinal()] = 4;
        sealStateMap[SealState.FAILED.ordinal()] = 5;
    }
}
