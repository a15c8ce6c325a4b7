/*
 * Immutable value bundling ten fields: an optional erased Integer, two optional notices, request
 * and waiting lists with a total, a see-all flag, a call note, a candidate and an empty reason.
 * equals, hashCode and toString cover every field. Two instances built from equal parts are
 * therefore equal and can act as a comparable signature.
 */
package app.core;

import java.util.List;
import java.util.Objects;

public final class ListPrefixSig {

    /**
     * Boxed so it can be null. Objects.equals compares by value, so two distinct Integer objects
     * holding the same number still match.
     */
    public final Integer erased;
    public final TextMessage strip;
    /**
     * Must be non-null, like waiting and empty, since equals and hashCode dereference them. The
     * list reference is stored as given, not copied.
     */
    public final List<?> requests;
    public final int total;
    public final boolean seeAll;
    public final TextMessage counter;
    /**
     * Compared by string content and hashed to 0 when null, so null matches only null.
     */
    public final String callNote;
    public final List<?> waiting;
    public final IdCandidate candidate;
    public final EmptyReason empty;

    public ListPrefixSig(
        Integer erased,
        TextMessage strip,
        List<?> requests,
        int total,
        boolean seeAll,
        TextMessage counter,
        String callNote,
        List<?> waiting,
        IdCandidate candidate,
        EmptyReason empty
    ) {
        this.erased = erased;
        this.strip = strip;
        this.requests = requests;
        this.total = total;
        this.seeAll = seeAll;
        this.counter = counter;
        this.callNote = callNote;
        this.waiting = waiting;
        this.candidate = candidate;
        this.empty = empty;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListPrefixSig)) {
            return false;
        }
        ListPrefixSig that = (ListPrefixSig) o;
        return Objects.equals(this.erased, that.erased)
            && Objects.equals(this.strip, that.strip)
            && this.requests.equals(that.requests)
            && this.total == that.total
            && this.seeAll == that.seeAll
            && Objects.equals(this.counter, that.counter)
            && Objects.equals(this.callNote, that.callNote)
            && this.waiting.equals(that.waiting)
            && Objects.equals(this.candidate, that.candidate)
            && this.empty == that.empty;
    }

    /**
     * Starts from erased's hash (0 when null) and folds in each later field as 31*result plus its
     * hash. For example, erased=2 and strip=null give 31*2+0=62 after two steps.
     */
    @Override
    public int hashCode() {
        int result = this.erased == null ? 0 : this.erased.hashCode();
        result = 31 * result + (this.strip == null ? 0 : this.strip.hashCode());
        result = 31 * result + this.requests.hashCode();
        result = 31 * result + this.total;
        result = 31 * result + Boolean.hashCode(this.seeAll);
        result = 31 * result + (this.counter == null ? 0 : this.counter.hashCode());
        result = 31 * result + (this.callNote == null ? 0 : this.callNote.hashCode());
        result = 31 * result + this.waiting.hashCode();
        result = 31 * result + (this.candidate == null ? 0 : this.candidate.hashCode());
        result = 31 * result + this.empty.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ListPrefixSig(erased=" + this.erased + ", strip=" + this.strip + ", requests=" + this.requests + ", total=" + this.total + ", seeAll=" + this.seeAll + ", counter=" + this.counter + ", callNote=" + this.callNote + ", waiting=" + this.waiting + ", candidate=" + this.candidate + ", empty=" + this.empty + ")";
    }
}
