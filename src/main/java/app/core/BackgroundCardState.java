/*
 * Immutable value holding the background card's on flag, an AccessState warning, and two flags for
 * asking about notifications and showing a tip. Equality, hashing and the string form all cover
 * the same four fields, so two instances built from equal inputs compare and hash alike.
 */
package app.core;

public final class BackgroundCardState {

    public final boolean on;

    public final AccessState warning;

    public final boolean askNotifications;

    public final boolean tip;

    public BackgroundCardState(boolean on, AccessState warning, boolean askNotifications, boolean tip) {
        this.on = on;
        this.warning = warning;
        this.askNotifications = askNotifications;
        this.tip = tip;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof BackgroundCardState)) {
                return false;
            }
            BackgroundCardState q = (BackgroundCardState) o;
            // The warning is compared by reference, not with equals, so two states match only when
            // they hold the identical AccessState instance.
            if (this.on != q.on || this.warning != q.warning || this.askNotifications != q.askNotifications || this.tip != q.tip) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = Boolean.hashCode(this.on) * 31;
        int hashBoolean = HashAndLayoutHelpers.hashBoolean((this.warning.hashCode() + hashCode) * 31, 31, this.askNotifications);
        return Boolean.hashCode(this.tip) + hashBoolean;
    }

    @Override
    public final String toString() {
        return "BackgroundCardState(on=" + this.on + ", warning=" + this.warning + ", askNotifications=" + this.askNotifications + ", tip=" + this.tip + ")";
    }
}
