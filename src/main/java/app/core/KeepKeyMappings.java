/*
 * The switch table of the security check-up's lock-app row: a KeepAliveOption's ordinal gives 1
 * for ALWAYS (the key kept always: the lock-app switch is off) and 0 for every other option (on).
 */
package app.core;

public final class KeepKeyMappings {
    public static final int[] $SwitchMap$app$core$KeepAliveOption = new int[KeepAliveOption.values().length];

    static {
        $SwitchMap$app$core$KeepAliveOption[KeepAliveOption.ALWAYS.ordinal()] = 1;
    }
}
