/*
 * Maps six notify modes to a display color and a string resource. It also keeps a fixed list of
 * those modes in display order.
 */
package app.core;

import app.ghostline.chat.R;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class MuteOptions {
    /**
     * Built once in the static block and never reassigned; element order is the order of the array
     * below.
     */
    public static final List ALL_DURATIONS;

    static {
        KeepAliveOption[] notifyModeArr = {KeepAliveOption.NOT_AT_ALL, KeepAliveOption.M15, KeepAliveOption.H1, KeepAliveOption.H24, KeepAliveOption.D7, KeepAliveOption.ALWAYS};
        ALL_DURATIONS = CollectionsKt.listOf(notifyModeArr);
    }

    /* Packed ARGB color shown for the mode. */
    public static int colorFor(KeepAliveOption mode) {
        // Picks by ordinal: 0 has its own color, 1 and 2 share one, and 3 to 5 share another.
        switch (mode.ordinal()) {
            case 0:
                return -12344539;
            case 1:
            case 2:
                return -218340;
            case 3:
            case 4:
            case 5:
                return -2137508;
            default:
                // The value 0 is returned only if Exhaustive.fail returns normally.
                Checks.throwUnsupported();
                return 0;
        }
    }

    public static int labelFor(KeepAliveOption mode) {
        // Each of the six ordinals has its own label, so ordinal 4 yields the 7d string.
        switch (mode.ordinal()) {
            case 0:
                return R.string.ds3_key_v_not;
            case 1:
                return R.string.ds3_key_v_15m;
            case 2:
                return R.string.ds3_key_v_1h;
            case 3:
                return R.string.ds3_key_v_24h;
            case 4:
                return R.string.ds3_key_v_7d;
            case 5:
                return R.string.ds3_key_v_always;
            default:
                Checks.throwUnsupported();
                return 0;
        }
    }
}
