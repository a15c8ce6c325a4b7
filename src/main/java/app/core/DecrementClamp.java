/*
 * Steps an int down by one but never below zero, in both mode branches: 5 gives 4, while 0 and -3
 * give 0.
 */
package app.core;

import java.util.function.IntUnaryOperator;

public final class DecrementClamp implements IntUnaryOperator {
    public final int mode;

    public DecrementClamp(int i) {
        this.mode = i;
    }

    @Override // java.util.function.IntUnaryOperator
    public final int applyAsInt(int i) {
        return this.mode != 0 ? i > 0 ? i - 1 : 0 : i > 0 ? i - 1 : 0;
    }
}
