/*
 * Orders the updates page's buttons (kind 6): primary buttons first, the others after, each group
 * in the order given.
 */
package app.core;

import java.util.Comparator;

public final class RankComparator implements Comparator {
    public final int kind;

    public RankComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        return Boolean.compare(((ToneOption) second).enabled, ((ToneOption) first).enabled);
    }
}
