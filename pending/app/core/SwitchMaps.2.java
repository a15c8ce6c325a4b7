/*
 * Lookup tables that turn the ordinals of ChoiceMode, StartOutcome and ChoiceState into small case
 * numbers for switch statements. Each array is sized to its enum's values() length and is filled
 * once, when the class initialises.
 */
package app.core;

public abstract class SwitchMaps {
    public static final int[] $SwitchMap$app$core$ChoiceMode;
    public static final int[] $SwitchMap$app$core$StartOutcome;
    public static final int[] $SwitchMap$app$core$ChoiceState;

    // Maps enum ordinals to switch case labels; a missing constant leaves its slot at zero.
    static {
        int[] choiceModeMap = new int[ChoiceMode.values().length];
        try {
            // Only ordinal 0 gets a label, so every other ChoiceMode ordinal maps to 0.
            choiceModeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$core$ChoiceMode = choiceModeMap;
        int[] startOutcomeMap = new int[StartOutcome.values().length];
        try {
            // Labels run in reverse ordinal order: ordinal 2 gets 1, ordinal 1 gets 2 and ordinal
            // 0 gets 3.
            startOutcomeMap[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            startOutcomeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            startOutcomeMap[0] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$core$StartOutcome = startOutcomeMap;
        int[] choiceStateMap = new int[ChoiceState.values().length];
        try {
            choiceStateMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            choiceStateMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$core$ChoiceState = choiceStateMap;
    }
}
