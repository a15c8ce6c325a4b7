/*
 * Comparator with two modes chosen by kind: 0 defers to a SuffixComparator held in source, and any
 * other kind treats source as an array of key selectors.
 */
package app.core;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

import java.util.Comparator;

public final class KeyComparator implements Comparator {
    public final int kind;
    public final Object source;

    public KeyComparator(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final int compare(Object a, Object b) {
        int result;
        switch (this.kind) {
            case 0:
                SuffixComparator comparator = (SuffixComparator) this.source;
                // compare here yields a Number, which is unboxed to int.
                return ((Number) comparator.invoke(a, b)).intValue();
            default:
                Function1[] selectors = (Function1[]) this.source;
                int compareValuesBy = 0;
                // Selectors are tried in order, and the first non-zero comparison decides. If
                // every key ties, or the array is empty, the result is 0. Both keys go through
                // compareNullable.
                for (Function1 keyFn
                     : selectors) {
                    int compared = ComparisonsKt.compareValues((Comparable) keyFn.invoke(a), (Comparable) keyFn.invoke(b));
                    if (compared != 0) {
                        compareValuesBy = compared;
                        break;
                    }
                }
                result = compareValuesBy;
                return result;
        }
    }
}
