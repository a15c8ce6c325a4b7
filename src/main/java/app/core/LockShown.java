/*
 * Immutable value that pairs a LockView with a LockDisplay. The one-argument constructor builds a
 * fresh LockDisplay with 63. Equality compares both fields through Equality.equal, and the hash is
 * the view hash times 31 plus the display hash.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

// ── Домен блокировки ─────────────────────────────────────────────────────────

public final class LockShown {

    public final LockView view;
    public final LockDisplay more;

    public LockShown(LockView view) {
        LockDisplay more = new LockDisplay(63);
        this.view = view;
        this.more = more;
    }

    public LockShown(LockView view, LockDisplay more) {
        this.view = view;
        this.more = more;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test also rejects null, so equals(null) returns false without reaching
        // the field comparisons.
        if (!(o instanceof LockShown)) return false;

        LockShown other = (LockShown) o;
        if (!Intrinsics.areEqual(this.view, other.view)) return false;
        if (!Intrinsics.areEqual(this.more, other.more)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.view.hashCode() * 31;
        return this.more.hashCode() + result;
    }

    @Override
    public String toString() {
        return "LockShown(view=" + this.view + ", more=" + this.more + ")";
    }
}
