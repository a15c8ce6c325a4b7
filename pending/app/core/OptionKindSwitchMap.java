/*
 * Holds a table indexed by OptionKind ordinal for a switch over OptionKind; ordinal 1 maps to case
 * 1 and every other ordinal stays 0.
 */
package app.core;

/** Ordinal lookup table for a switch over {@link OptionKind}. */
public abstract class OptionKindSwitchMap {
    public static final int[] $SwitchMap$app$core$OptionKind;

    static {
        int[] map = new int[OptionKind.values().length];
        try {
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$core$OptionKind = map;
    }
}
