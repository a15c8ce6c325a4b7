/*
 * The switch table of the lock screen's motion callback (LockScreenTask 12): an AutoEraseMode's
 * ordinal gives the timer that an armed erase starts, 1 the sensor timer (ERASE_ALL) and 2 the shake
 * timer (ERASE_MESSAGES); OFF gives 0 (none).
 */
package app.core;

public final class AppLockSwitchMaps {
    public static final int[] $SwitchMap$app$core$LockSetupStep = new int[AutoEraseMode.values().length];

    static {
        $SwitchMap$app$core$LockSetupStep[AutoEraseMode.ERASE_ALL.ordinal()] = 1;
        $SwitchMap$app$core$LockSetupStep[AutoEraseMode.ERASE_MESSAGES.ordinal()] = 2;
    }
}
