/*
 * A value object for an id of a given Ownership kind along with its grouped form, with equality
 * and hashing over all three fields.
 */
package app.core;

public final class IdCandidate {

    public final Ownership kind;
    public final String id;
    public final String grouped;

    public IdCandidate(Ownership kind, String id, String grouped) {
        this.kind = kind;
        this.id = id;
        this.grouped = grouped;
    }

    public final String toString() {
        return "IdCandidate(kind=" + kind + ", id=" + id + ", grouped=" + grouped + ")";
    }

    /**
     * Throws NullPointerException if any field is null; combines the fields as result = 31 ×
     * result + next, in the same order that equals checks them.
     */
    public final int hashCode() {
        int result = kind.hashCode();
        result = 31 * result + id.hashCode();
        result = 31 * result + grouped.hashCode();
        return result;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdCandidate)) {
            return false;
        }
        IdCandidate that = (IdCandidate) other;
        // kind is compared by reference, not with equals.
        if (kind != that.kind) {
            return false;
        }
        if (!id.equals(that.id)) {
            return false;
        }
        if (!grouped.equals(that.grouped)) {
            return false;
        }
        return true;
    }
}
