/*
 * Translates SwitchTarget ordinals into small case labels, so a switch can use them without
 * depending on the enum's ordinal values.
 */
package app.core;

public abstract class SwitchMapHolder {
    // Maps enum ordinals to the case labels of a switch over SwitchTarget.
    public static final int[] $SwitchMap$app$core$SwitchTarget;

    static {
        int[] switchMap = new int[SwitchTarget.values().length];
        try {
            // Only ordinal 5 gets label 1, and every other entry stays 0.
            switchMap[5] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$core$SwitchTarget = switchMap;
    }
}
