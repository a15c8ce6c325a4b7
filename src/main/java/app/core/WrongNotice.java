/*
 * Immutable pair of a count and a list of times, compared by value.
 */
package app.core;

import java.util.List;

public final class WrongNotice {

    public final int count;
    public final List times;

    public WrongNotice(int i, List list) {
        this.count = i;
        this.times = list;
    }

    /**
     * times is compared with List.equals, element by element and in order, so the same times in
     * another order make a different notice; times must not be null.
     */
    public final boolean equals(Object obj) {
        return this == obj
                || (obj instanceof WrongNotice
                && this.count == ((WrongNotice) obj).count
                && this.times.equals(((WrongNotice) obj).times));
    }

    public final int hashCode() {
        return this.times.hashCode() + Integer.hashCode(this.count) * 31;
    }

    public final String toString() {
        return "WrongNotice(count=" + this.count + ", times=" + this.times + ")";
    }
}
