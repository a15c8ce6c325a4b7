/*
 * Maps each OptionKind ordinal to a switch label: ordinal 0 gets label 1, and every other entry
 * stays 0, meaning no matching case.
 */
package app.core;

public abstract class ActionSwitchMap {
    // Ordinal lookup table for switches over OptionKind.
    public static final int[] $SwitchMap$app$core$OptionKind;

    static {
        int[] map = new int[MediaSource.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$app$core$OptionKind = map;
    }
}
