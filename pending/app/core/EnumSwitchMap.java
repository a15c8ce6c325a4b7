/*
 * Builds the table once, at class load, with one slot per NotificationsMode constant; ordinals 0,
 * 1 and 2 hold labels 1, 2 and 3.
 */
package app.core;

// Maps NotificationsMode ordinals to switch labels.
public abstract class EnumSwitchMap {
    public static final int[] $SwitchMap$app$core$NotificationsMode;

    static {
        // Slots for any ordinal above 2 keep the value 0.
        int[] map = new int[NotificationsMode.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$core$NotificationsMode = map;
    }
}
