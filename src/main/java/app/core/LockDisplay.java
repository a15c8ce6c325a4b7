/*
 * Immutable display state holding a required update action, an optional second action text, an
 * optional second action kind, an optional progress value and two flags. Equality, hashing and the
 * string form all cover the six fields in declaration order.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class LockDisplay {
    public final UpdatePromptAction kind;
    public final String action2;
    public final UpdatePromptAction kind2;
    public final Integer progress;
    public final boolean off;
    public final boolean off2;

    /**
     * Only bit 0 of flags is read: set gives TRY_LIST, clear gives UPDATE. For example, 3 gives
     * TRY_LIST and 2 gives UPDATE; everything else starts null or false.
     */
    public LockDisplay(int flags) {
        this((flags & 1) != 0 ? UpdatePromptAction.TRY_AGAIN : UpdatePromptAction.UPDATE, null, null, null,
            false, false);
    }

    public LockDisplay(
            UpdatePromptAction kind,
            String action2,
            UpdatePromptAction kind2,
            Integer progress,
            boolean off,
            boolean off2) {
        // kind must be non-null; getClass throws before any field is set.
        kind.getClass();

        this.kind = kind;
        this.action2 = action2;
        this.kind2 = kind2;
        this.progress = progress;
        this.off = off;
        this.off2 = off2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LockDisplay)) {
            return false;
        }
        LockDisplay lockMore = (LockDisplay) obj;
        // Enums are compared by identity, and the nullable String and Integer go through the
        // null-tolerant Equality.equal.
        return this.kind == lockMore.kind &&
            Intrinsics.areEqual(this.action2, lockMore.action2) &&
            this.kind2 == lockMore.kind2 &&
            Intrinsics.areEqual(this.progress, lockMore.progress) &&
            this.off == lockMore.off &&
            this.off2 == lockMore.off2;
    }

    @Override
    public final int hashCode() {
        // Folds kind, action2, kind2, progress, off and off2 with multiplier 31, counting a null
        // field as 0 so that equal nulls hash alike.
        int hashCode = this.kind.hashCode() * 31;

        String str = this.action2;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;

        UpdatePromptAction updateAction = this.kind2;
        int hashCode3 = (hashCode2 + (updateAction == null ? 0 : updateAction.hashCode())) * 31;

        Integer num = this.progress;
        return Boolean.hashCode(this.off2) +
            HashAndLayoutHelpers.hashBoolean(((hashCode3 + (num != null ? num.hashCode() : 0)) *
                    31), 31, this.off);
    }

    public final String toString() {
        return "LockMore(kind=" + this.kind +
            ", action2=" + this.action2 +
            ", kind2=" +  this.kind2 +
            ", progress=" + this.progress +
            ", off=" + this.off +
            ", off2=" + this.off2 +
        ")";
    }
}
