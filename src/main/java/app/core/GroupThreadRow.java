/*
 * GroupThreadRow is an immutable value for one row of a group thread. It holds mid, kind and an
 * out flag, sender and subject numbers with their names, sentAtSec and burnSecs, text, and the
 * best, got, total and notDelivered counters. equals, hashCode and toString each cover all
 * fourteen fields in declaration order, so one row equals another only when every field matches.
 */
package app.core;

public final class GroupThreadRow {
    public final String mid;
    public final int kind;
    public final boolean out;
    public final int senderNo;
    public final String sender;
    public final int subjectNo;
    public final String subject;
    public final long sentAtSec;
    public final long burnSecs;
    public final String text;
    public final int best;
    public final int got;
    public final int total;
    public final int notDelivered;

    public GroupThreadRow(String mid, int kind, boolean out, int senderNo, String sender, int subjectNo, String subject, long sentAtSec, long burnSecs, String text, int best, int got, int total, int notDelivered) {
        this.mid = mid;
        this.kind = kind;
        this.out = out;
        this.senderNo = senderNo;
        this.sender = sender;
        this.subjectNo = subjectNo;
        this.subject = subject;
        this.sentAtSec = sentAtSec;
        this.burnSecs = burnSecs;
        this.text = text;
        this.best = best;
        this.got = got;
        this.total = total;
        this.notDelivered = notDelivered;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof GroupThreadRow) {
                GroupThreadRow other = (GroupThreadRow) o;
                // Checks stop at the first mismatch. mid, sender, subject and text have equals
                // called on this instance, so they must be non-null there; the longs and ints
                // compare exactly.
                if (mid.equals(other.mid) && kind == other.kind && out == other.out && senderNo == other.senderNo && sender.equals(other.sender) && subjectNo == other.subjectNo && subject.equals(other.subject) && sentAtSec == other.sentAtSec && burnSecs == other.burnSecs && text.equals(other.text) && best == other.best && got == other.got && total == other.total && notDelivered == other.notDelivered) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The accumulator is threaded through the HashAndLayoutHelpers calls with multiplier 31,
        // in equals order, so equal rows hash alike. A null mid throws NullPointerException here.
        int h = mid.hashCode() * 31;
        // kind and out are folded in by one nested call, in the same order they appear in equals.
        int h1 = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashInt(this.kind, h, 31), 31, this.out);
        int h2 = HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashInt(this.senderNo, h1, 31), 31, this.sender);
        int h3 = HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashInt(subjectNo, h2, 31), 31, subject);
        int h4 = HashAndLayoutHelpers.hashLong(sentAtSec, h3, 31);
        int h5 = HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashLong(this.burnSecs, h4, 31), 31, text);
        int h6 = HashAndLayoutHelpers.hashInt(best, h5, 31);
        int h7 = HashAndLayoutHelpers.hashInt(got, h6, 31);
        int h8 = HashAndLayoutHelpers.hashInt(total, h7, 31);
        // notDelivered closes the chain and is added without a further multiply.
        return Integer.hashCode(notDelivered) + h8;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("GroupThreadRow(mid=");
        builder.append(mid);
        builder.append(", kind=");
        builder.append(kind);
        builder.append(", out=");
        builder.append(out);
        builder.append(", senderNo=");
        builder.append(senderNo);
        builder.append(", sender=");
        builder.append(sender);
        builder.append(", subjectNo=");
        builder.append(subjectNo);
        builder.append(", subject=");
        builder.append(subject);
        builder.append(", sentAtSec=");
        builder.append(sentAtSec);
        // The helper is handed the burnSecs label and value plus the text label, so the chain
        // below continues with text's bare value.
        HashAndLayoutHelpers.appendLong(builder, ", burnSecs=", burnSecs, ", text=");
        return builder.append(text)
                .append(", best=")
                .append(best)
                .append(", got=")
                .append(got)
                .append(", total=")
                .append(total)
                .append(", notDelivered=")
                .append(notDelivered)
                .append(")")
                .toString();
    }
}
