/*
 * Built once at class load: ErrorCode ordinals 0, 1 and 2 map to 1, 2 and 3, and every other
 * ordinal stays 0.
 */
package app.core;

// Maps ErrorCode ordinals to switch case labels.
public abstract class ErrorCodeMap {
    public static final int[] $SwitchMap$app$core$ErrorCode;

    static {
        // Sized from ErrorCode.values(), so there is one slot per constant.
        int[] map = new int[ErrorCode.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$core$ErrorCode = map;
    }
}
