/*
 * Two fixed sets of string resource ids, one of "on"-style labels and one of "off"-style labels,
 * built once at class load through SetsKt.setOf.
 */
package app.core;

import app.ghostline.chat.R;

import java.util.Set;
import kotlin.collections.SetsKt;

public abstract class CheckStates {
    public static final Set onStates = SetsKt.setOf(new Integer[]{R.string.check_on, R.string.check_set, R.string.check_sealed, R.string.check_up});
    public static final Set offStates = SetsKt.setOf(new Integer[]{R.string.check_off, R.string.check_not_set, R.string.check_not_yet, R.string.check_down});
}
