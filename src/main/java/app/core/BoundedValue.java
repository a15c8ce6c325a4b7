/*
 * Pairs an int value with a bound and an untyped source. One constructor derives value through
 * RangesKt.coerceIn(i, 0, bound - 1) and keeps a callback as source; the other stores all three fields as
 * given.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class BoundedValue {
    public final int bound;
    public int value;
    public final Object source;

    public BoundedValue(int i, int i2, Function1 function1) {
        this.bound = i2;
        this.source = function1;
        this.value = RangesKt.coerceIn(i, 0, i2 - 1);
    }

    public BoundedValue(int i, int i2, String str) {
        this.bound = i;
        this.value = i2;
        this.source = str;
    }
}
