/*
 * Maps a Range to the absolute gap between its upper bound and the fixed target; for target 30, a
 * range 15..24 gives 6 and 15..40 gives 10.
 */
package app.core;

import android.util.Range;

import kotlin.jvm.functions.Function1;

public final class UpperDistance implements Function1 {
    public final int target;

    public UpperDistance(int target) {
        this.target = target;
    }

    @Override
    public final Object invoke(Object range) {
        Range r = (Range) range;
        // A null range throws here before the cast bound is read.
        r.getClass();
        return Integer.valueOf(Math.abs(((Number) r.getUpper()).intValue() - this.target));
    }
}
