/*
 * The switch table of the security check-up's stored row: an UnlockStatus's ordinal gives 1 for
 * LOCKED_AWAY, 2 for NOT_ALL_YET and 3 for UNKNOWN.
 */
package app.core;

public final class StoredStateMappings {
    public static final int[] $SwitchMap$app$core$UnlockStatus = new int[UnlockStatus.values().length];

    static {
        $SwitchMap$app$core$UnlockStatus[UnlockStatus.LOCKED_AWAY.ordinal()] = 1;
        $SwitchMap$app$core$UnlockStatus[UnlockStatus.NOT_ALL_YET.ordinal()] = 2;
        $SwitchMap$app$core$UnlockStatus[UnlockStatus.UNKNOWN.ordinal()] = 3;
    }
}
