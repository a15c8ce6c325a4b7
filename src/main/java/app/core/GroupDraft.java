/*
 * Value object for one group draft whose fields are all final. The no-argument constructor gives
 * the blank starting draft. copy derives the next draft by taking each field either from the old
 * draft or from its argument, chosen by a bitmask, so every change produces a new object. equals
 * compares all eight fields, and hashCode folds the same eight fields in the same order, so drafts
 * with equal fields are equal and hash alike.
 */
package app.core;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/** State of a group draft: name, lifetime, chosen entries, rows and progress flags. */
public final class GroupDraft {
    public final String name;
    public final long lifetimeSecs;
    public final Set chosen;
    public final List rows;
    public final boolean loaded;
    public final boolean working;
    public final int error;
    public final ValueState ownName;

    public GroupDraft(String name, long lifetimeSecs, Set chosen, List rows,
                      boolean loaded, boolean working, int error, ValueState ownName) {
        this.name = name;
        this.lifetimeSecs = lifetimeSecs;
        this.chosen = chosen;
        this.rows = rows;
        this.loaded = loaded;
        this.working = working;
        this.error = error;
        this.ownName = ownName;
    }

    public GroupDraft() {
        // The blank draft has an empty name, zero lifetime, an empty immutable set and list,
        // loaded and working false, error 0 and ownName UNKNOWN.
        this("", 0L, Collections.emptySet(), Collections.emptyList(), false, false, 0, ValueState.UNKNOWN);
    }

    /**
     * Copies {@code draft}; each set bit of {@code mask} keeps the draft's value instead of the argument.
     * {@code loaded} becomes true unless its bit is set.
     */
    public static GroupDraft copy(GroupDraft draft, String name, long lifetimeSecs, LinkedHashSet chosen,
                                  List rows, boolean working, int error, ValueState ownName, int mask) {
        // The mask bits are 1 name, 2 lifetime, 4 chosen, 8 rows, 0x10 loaded, 0x20 working, 0x40
        // error and 0x80 ownName. For example, mask 0x09 keeps the old name and rows, takes every
        // other argument, and sets loaded to true.
        String newName = (mask & 1) != 0 ? draft.name : name;
        long newLifetime = (mask & 2) != 0 ? draft.lifetimeSecs : lifetimeSecs;
        Set newChosen = (mask & 4) != 0 ? draft.chosen : chosen;
        List newRows = (mask & 8) != 0 ? draft.rows : rows;
        // There is no loaded argument, so when bit 0x10 is clear the copy is always marked loaded;
        // copy can never turn loaded back to false.
        boolean newLoaded = (mask & 0x10) != 0 ? draft.loaded : true;
        boolean newWorking = (mask & 0x20) != 0 ? draft.working : working;
        int newError = (mask & 0x40) != 0 ? draft.error : error;
        ValueState newOwnName = (mask & 0x80) != 0 ? draft.ownName : ownName;
        return new GroupDraft(newName, newLifetime, newChosen, newRows, newLoaded, newWorking, newError, newOwnName);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GroupDraft)) {
            return false;
        }
        GroupDraft other = (GroupDraft) o;
        // Name, chosen and rows go through Objects.equals, so a null in the same field on both
        // drafts counts as equal.
        if (!Objects.equals(name, other.name)) {
            return false;
        }
        if (lifetimeSecs != other.lifetimeSecs) {
            return false;
        }
        if (!Objects.equals(chosen, other.chosen)) {
            return false;
        }
        if (!Objects.equals(rows, other.rows)) {
            return false;
        }
        if (loaded != other.loaded) {
            return false;
        }
        if (working != other.working) {
            return false;
        }
        if (error != other.error) {
            return false;
        }
        // ownName is compared by reference, not with equals.
        return ownName == other.ownName;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on name, chosen and ownName directly, so those three must be non-null
        // here even though equals accepts nulls. Each later field is folded in through Outlined
        // with multiplier 31, in the same order equals checks them.
        int result = name.hashCode() * 31;
        int withLifetime = HashAndLayoutHelpers.hashLong(lifetimeSecs, result, 31);
        int withChosen = (chosen.hashCode() + withLifetime) * 31;
        int withFlags = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashList(rows, withChosen, 31), 31, loaded),
                31, working);
        int withError = HashAndLayoutHelpers.hashInt(error, withFlags, 31);
        return ownName.hashCode() + withError;
    }

    @Override
    public final String toString() {
        // Prints every field in declaration order.
        return "GroupDraft(name=" + name + ", lifetimeSecs=" + lifetimeSecs + ", chosen=" + chosen
                + ", rows=" + rows + ", loaded=" + loaded + ", working=" + working + ", error=" + error
                + ", ownName=" + ownName + ")";
    }
}
