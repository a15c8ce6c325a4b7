/*
 * Success variant of Result wrapping one value that may be null; equality and hash depend only on
 * that value.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessResult extends ViewUtils
{
    public final Object value;
    
    public SuccessResult(final Object value) {
        this.value = value;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof SuccessResult) {
            final SuccessResult successResult = (SuccessResult)o;
            if (!Intrinsics.areEqual(this.value, successResult.value)) {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // A null value hashes to 0, matching equals, which treats two null values as equal.
        if (this.value == null) {
            return 0;
        }
        return this.value.hashCode();
    }
    
    @Override
    public final String toString() {
        return "Ok(value=" + this.value + ")";
    }
}
