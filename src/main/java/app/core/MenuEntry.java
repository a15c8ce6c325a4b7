/*
 * Immutable menu row that holds an action, whether it is enabled, and an optional note string
 * resource id, with value equality over all three.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class MenuEntry {
    public final MessageAction item;
    public final boolean enabled;
    public final Integer noteResId;

    public MenuEntry(MessageAction item, boolean enabled, Integer noteResId) {
        this.item = item;
        this.enabled = enabled;
        this.noteResId = noteResId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // item is compared by identity, and noteResId through Equality.areEqual, so two null notes
        // match.
        return other instanceof MenuEntry
                && this.item == ((MenuEntry) other).item
                && this.enabled == ((MenuEntry) other).enabled
                && Intrinsics.areEqual(this.noteResId, ((MenuEntry) other).noteResId);
    }

    @Override
    public final int hashCode() {
        int result = this.item.hashCode();
        // A null note adds 0 to the hash.
        return (this.noteResId == null ? 0 : this.noteResId.hashCode())
                + HashAndLayoutHelpers.hashBoolean(result * 31, 31, this.enabled);
    }

    @Override
    public final String toString() {
        return "MenuEntry(item=" + this.item + ", enabled=" + this.enabled + ", noteRes=" + this.noteResId + ")";
    }
}
