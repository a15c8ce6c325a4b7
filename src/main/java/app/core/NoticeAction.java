/*
 * Value type pairing an int label with an AppOpenChoice kind. Two actions are equal only when the
 * labels match and the kinds are the same reference. The hash is 31 times the label plus the
 * kind's hash; for example, label 5 gives 155 plus the kind's hash.
 */
package app.core;

/** A notice button: its label and the kind of action it starts. */
public final class NoticeAction {
    public final int label;
    public final AppOpenChoice kind;

    public NoticeAction(int label, AppOpenChoice kind) {
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof NoticeAction) {
                NoticeAction other = (NoticeAction) o;
                if (label == other.label && kind == other.kind) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(label) * 31;
        return kind.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "NoticeAction(label=" + label + ", kind=" + kind + ")";
    }
}
