/*
 * Immutable snapshot of a chat list's display state: request and waiting lists with a request
 * total, chat rows, search and empty-state flags, two optional notices and an optional id
 * candidate. The constructor sets all twelve fields once. equals, hashCode and toString each cover
 * every field, so two snapshots built from equal parts compare equal and hash alike.
 */
package app.core;

import java.util.List;
import java.util.Objects;

public final class ChatListLook {

    /**
     * Kept as the passed reference, not copied, so later changes to that list show through here.
     * It must be non-null, like waiting and rows, because equals and hashCode call it directly.
     */
    public final List<?> requests;
    public final int requestsTotal;
    public final boolean seeAll;
    /**
     * May be null, like requestsStrip and candidate. These three go through Objects.equals in
     * equals and hash to 0 when null.
     */
    public final TextMessage counter;
    public final List<?> waiting;
    public final List<RowLook> rows;
    public final boolean showSearch;
    /**
     * Must be non-null, as must emptyKind: hashCode calls hashCode on both directly, while equals
     * compares them with ==.
     */
    public final EmptyReason empty;
    public final TextMessage requestsStrip;
    public final boolean emptyBlock;
    public final EmptyKind emptyKind;
    public final IdCandidate candidate;

    public ChatListLook(
        List<?> requests,
        int requestsTotal,
        boolean seeAll,
        TextMessage counter,
        List<?> waiting,
        List<RowLook> rows,
        boolean showSearch,
        EmptyReason empty,
        TextMessage requestsStrip,
        boolean emptyBlock,
        EmptyKind emptyKind,
        IdCandidate candidate
    ) {
        this.requests = requests;
        this.requestsTotal = requestsTotal;
        this.seeAll = seeAll;
        this.counter = counter;
        this.waiting = waiting;
        this.rows = rows;
        this.showSearch = showSearch;
        this.empty = empty;
        this.requestsStrip = requestsStrip;
        this.emptyBlock = emptyBlock;
        this.emptyKind = emptyKind;
        this.candidate = candidate;
    }

    /**
     * Stops at the first field that differs. Enums use ==, lists and nullable objects use value
     * equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatListLook)) {
            return false;
        }
        ChatListLook that = (ChatListLook) o;
        return this.requests.equals(that.requests)
            && this.requestsTotal == that.requestsTotal
            && this.seeAll == that.seeAll
            && Objects.equals(this.counter, that.counter)
            && this.waiting.equals(that.waiting)
            && this.rows.equals(that.rows)
            && this.showSearch == that.showSearch
            && this.empty == that.empty
            && Objects.equals(this.requestsStrip, that.requestsStrip)
            && this.emptyBlock == that.emptyBlock
            && this.emptyKind == that.emptyKind
            && Objects.equals(this.candidate, that.candidate);
    }

    /**
     * Folds fields in declaration order as 31*result plus the field's hash, so reordering the
     * steps changes every hash. Booleans add 1231 for true and 1237 for false: with seeAll=true, a
     * running result r becomes 31*r+1231.
     */
    @Override
    public int hashCode() {
        int result = this.requests.hashCode();
        result = 31 * result + this.requestsTotal;
        result = 31 * result + Boolean.hashCode(this.seeAll);
        result = 31 * result + (this.counter == null ? 0 : this.counter.hashCode());
        result = 31 * result + this.waiting.hashCode();
        result = 31 * result + this.rows.hashCode();
        result = 31 * result + Boolean.hashCode(this.showSearch);
        result = 31 * result + this.empty.hashCode();
        result = 31 * result + (this.requestsStrip == null ? 0 : this.requestsStrip.hashCode());
        result = 31 * result + Boolean.hashCode(this.emptyBlock);
        result = 31 * result + this.emptyKind.hashCode();
        result = 31 * result + (this.candidate == null ? 0 : this.candidate.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ChatListLook(requests=" + this.requests + ", requestsTotal=" + this.requestsTotal + ", seeAll=" + this.seeAll + ", counter=" + this.counter + ", waiting=" + this.waiting + ", rows=" + this.rows + ", showSearch=" + this.showSearch + ", empty=" + this.empty + ", requestsStrip=" + this.requestsStrip + ", emptyBlock=" + this.emptyBlock + ", emptyKind=" + this.emptyKind + ", candidate=" + this.candidate + ")";
    }
}
