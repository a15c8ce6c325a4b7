/*
 * The short chip of the security check that the You page and the security screen show: how many
 * of the protections named in checkStrings are off. A check counts as off when its state is one of
 * the "off" states of CheckStates (the check list paints those rows with the warning dot); other
 * checks (fingerprint, erase, shake, notifications) and unknown states do not count. No protection
 * off gives "All on", one gives "1 off", more give "n off".
 */
package app.core;

import app.ghostline.chat.R;

import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class AccountChips {
    /** The keys of the checks (ViewUtils.buildChecks) whose off state counts in the chip. */
    public static final Set checkStrings = SetsKt.setOf(new String[]{"app_lock", "password", "key", "tunnel", "emergency", "screens"});

    /** checks: the TextSpan rows of ViewUtils.buildChecks (text = key, endIndex = state resource). */
    public static ValueHolder chipFor(List checks) {
        int off = 0;
        for (TextSpan check : (List<TextSpan>) checks) {
            if (checkStrings.contains(check.text) && CheckStates.offStates.contains(check.endIndex)) {
                off++;
            }
        }
        if (off == 0) {
            return new ValueHolder(new CallText(R.string.account_chip_all_on));
        }
        if (off == 1) {
            return new ValueHolder(new CallText(R.string.account_chip_off_one));
        }
        return new ValueHolder(new CallText(R.string.account_chip_off_many, CollectionsKt.listOf(off)));
    }
}
