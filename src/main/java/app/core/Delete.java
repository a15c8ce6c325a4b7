/*
 * Carries one flag, asMember, as a ChatUtils value, and compares instances by that flag alone.
 */
package app.core;

public final class Delete extends ChatUtils {

    public final boolean asMember;

    public Delete(boolean asMember) {
        this.asMember = asMember;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Delete)) {
            return false;
        } else {
            Delete that = (Delete)other;
            return this.asMember == that.asMember;
        }
    }

    public int hashCode() {
        // Boolean.hashCode gives fixed values for true and false, so the only two possible hashes
        // come from the flag.
        return Boolean.hashCode(this.asMember);
    }

    public String toString() {
        return "Delete(asMember=" + this.asMember + ")";
    }
}
