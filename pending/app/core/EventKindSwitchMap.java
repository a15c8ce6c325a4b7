/*
 * Table from EventKind ordinal to case number: ordinals 1, 3 and 5 map to 1, 2 and 3, and every
 * other ordinal stays 0, which selects the default case.
 */
package app.core;

/** Ordinal lookup table used by switches over {@link EventKind}. */
public abstract class EventKindSwitchMap {
    public static final int[] $SwitchMap$app$core$EventKind;

    static {
        int[] is = new int[EventKind.values().length];
        try {
            is[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[5] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$core$EventKind = is;
    }
}
