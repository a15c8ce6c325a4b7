/*
 * Maps enum ordinals to case numbers. ModeKind ordinals 0 and 1 map to cases 1 and 2; StateKind
 * ordinals 2, 1 and 0 map to cases 1, 2 and 3.
 */
package app.core;

// Ordinal-to-case tables used by switch statements over the enums.
public abstract class SwitchMaps {
    public static final int[] $SwitchMap$app$core$ModeKind;

    static {
        // Ordinals not listed stay 0, which matches no case.
        int[] mapping = new int[ModeKind.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$core$ModeKind = mapping;
        int[] stateMapping = new int[StateKind.values().length];
        try {
            stateMapping[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateMapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateMapping[0] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
