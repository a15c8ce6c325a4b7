/*
 * Holds five facts about an accept action as one value: whether the requests page is shown,
 * whether the app is in front, whether the view is covered, how many rows are left, and the
 * accepted sequence number. equals compares all five fields, hashCode combines the same five, and
 * toString prints them in the order the constructor does not use.
 */
package app.core;

public final class AcceptJumpFacts {
    public final int acceptedSeq;
    public final boolean covered;
    public final boolean inFront;
    public final boolean onRequestsPage;
    public final int rowsLeft;

    /**
     * The arguments come as rowsLeft, acceptedSeq, then the three flags, which differs from the
     * order used by equals, hashCode and toString.
     */
    public AcceptJumpFacts(int rowsLeft, int acceptedSeq, boolean onRequestsPage, boolean inFront, boolean covered) {
        this.onRequestsPage = onRequestsPage;
        this.inFront = inFront;
        this.covered = covered;
        this.rowsLeft = rowsLeft;
        this.acceptedSeq = acceptedSeq;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AcceptJumpFacts)) {
            return false;
        }
        AcceptJumpFacts acceptJumpFacts = (AcceptJumpFacts) obj;
        // The booleans are checked before the ints, but all five must match for equal.
        if (this.onRequestsPage != acceptJumpFacts.onRequestsPage) {
            return false;
        }
        if (this.inFront != acceptJumpFacts.inFront) {
            return false;
        }
        if (this.covered != acceptJumpFacts.covered) {
            return false;
        }
        if (this.rowsLeft != acceptJumpFacts.rowsLeft) {
            return false;
        }
        return this.acceptedSeq == acceptJumpFacts.acceptedSeq;
    }

    public final int hashCode() {
        // Folds onRequestsPage, inFront and covered in that order with multiplier 31, then
        // rowsLeft, then adds acceptedSeq, covering the same fields equals checks.
        int flags = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(Boolean.hashCode(this.onRequestsPage) * 31, 31, this.inFront), 31, this.covered);
        int rows = HashAndLayoutHelpers.hashInt(this.rowsLeft, flags, 31);
        return Integer.hashCode(this.acceptedSeq) + rows;
    }

    public final String toString() {
        return "AcceptJumpFacts(onRequestsPage=" + this.onRequestsPage + ", inFront=" + this.inFront + ", covered=" + this.covered + ", rowsLeft=" + this.rowsLeft + ", acceptedSeq=" + this.acceptedSeq + ")";
    }
}
