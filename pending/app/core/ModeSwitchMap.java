/*
 * Builds a table with one slot per Mode constant; slot 0 is set to 1 and every other slot stays 0.
 */
package app.core;

public abstract class ModeSwitchMap {
    // Maps Mode ordinals to switch labels.
    public static final int[] $SwitchMap$core$Mode;

    static {
        int[] map = new int[Mode.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$core$Mode = map;
    }
}
