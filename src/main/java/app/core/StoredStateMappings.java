/*
 * The switch table of the security check-up's stored row: a SealState2's ordinal gives 1 for SEALED
 * (locked away), 2 for PLAIN_PENDING (not all yet) and 3 for ABSENT and FAILED (unknown).
 */
package app.core;

public final class StoredStateMappings {
    public static final int[] $SwitchMap$app$core$SealState2 = new int[SealState2.values().length];

    static {
        $SwitchMap$app$core$SealState2[SealState2.SEALED.ordinal()] = 1;
        $SwitchMap$app$core$SealState2[SealState2.PLAIN_PENDING.ordinal()] = 2;
        $SwitchMap$app$core$SealState2[SealState2.ABSENT.ordinal()] = 3;
        $SwitchMap$app$core$SealState2[SealState2.FAILED.ordinal()] = 3;
    }
}
