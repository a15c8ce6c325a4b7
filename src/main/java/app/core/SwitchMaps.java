/*
 * Maps enum ordinals to case numbers. ModeKind ordinals 0 and 1 map to cases 1 and 2; StateKind
 * ordinals 2, 1 and 0 map to cases 1, 2 and 3.
 * ModeKind is NotifyMode and StateKind is AvailabilityState; the EraseAfter table (only OFF has a
 * case) came from SwitchMaps.2. ViewUtils.buildChecks switches over the three.
 */
package app.core;

// Ordinal-to-case tables used by switch statements over the enums.
public abstract class SwitchMaps {
    public static final int[] $SwitchMap$a$NotifyMode;
    public static final int[] $SwitchMap$a$AvailabilityState;
    public static final int[] $SwitchMap$a$EraseAfter;

    static {
        // Ordinals not listed stay 0, which matches no case.
        int[] mapping = new int[NotifyMode.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$a$NotifyMode = mapping;
        int[] stateMapping = new int[AvailabilityState.values().length];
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
        $SwitchMap$a$AvailabilityState = stateMapping;
        int[] choiceModeMap = new int[EraseAfter.values().length];
        try {
            // Only ordinal 0 gets a label, so every other ChoiceMode ordinal maps to 0.
            choiceModeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$a$EraseAfter = choiceModeMap;
    }
}
