/*
 * The account chip of the You page (MainActivityAction 5): how many of the security checks that
 * ViewUtils.buildChecks lists are off. checkStrings holds the check values (string ids) that count
 * as off; chipFor gives "All on" when none is, "1 off" for one and "N off" for more, the three
 * labels that ChatHelpers2.selfStatusChip turns into the page's chip.
 */
package app.core;

import app.ghostline.chat.R;

import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class AccountChips {
    public static final Set checkStrings = SetsKt.setOf(new Integer[] {
            R.string.check_off, R.string.check_not_set, R.string.check_not_yet, R.string.check_down});

    public static ValueHolder chipFor(List checks) {
        int off = 0;
        for (Object check : checks) {
            if (checkStrings.contains(((TextSpan) check).endIndex)) {
                off++;
            }
        }
        if (off == 0) {
            return new ValueHolder(new CallText(R.string.account_chip_all_on), StatusTint.GOOD);
        }
        if (off == 1) {
            return new ValueHolder(new CallText(R.string.account_chip_off_one), StatusTint.BAD);
        }
        return new ValueHolder(new CallText(R.string.account_chip_off_many, CollectionsKt.listOf(String.valueOf(off))), StatusTint.BAD);
    }
}
