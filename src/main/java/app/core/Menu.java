/*
 * Value object for an opened menu, with equality over all four fields: target and check go through
 * Comparison.Equality.same, the open time is compared by value and entries through List.equals.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/** An open menu: its target, when it was opened, its check and its entries. */
public final class Menu extends ChatUtils {
    public final MsgTarget target;
    public final long openedAtMs;
    public final MsgCheck check;
    public final List entries;

    public Menu(MsgTarget target, long openedAtMs, MsgCheck check, List entries) {
        super();
        // Fails fast with NullPointerException on a null target or check; entries is stored
        // without a check, and hashCode needs it non-null.
        target.getClass();
        check.getClass();
        this.target = target;
        this.openedAtMs = openedAtMs;
        this.check = check;
        this.entries = entries;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Menu)) return false;
        Menu o = (Menu) other;
        return Intrinsics.areEqual(this.target, o.target) && this.openedAtMs == o.openedAtMs
                && Intrinsics.areEqual(this.check, o.check) && this.entries.equals(o.entries);
    }

    @Override
    public final int hashCode() {
        // Mixes all four fields, so menus that are equal by equals get the same hash.
        return entries.hashCode() + (check.hashCode() + HashAndLayoutHelpers.hashLong(openedAtMs, target.hashCode() * 31, 31)) * 31;
    }

    @Override
    public final String toString() {
        return "Menu(target=" + target + ", openedAtMs=" + openedAtMs + ", check=" + check + ", entries=" + entries + ")";
    }
}
