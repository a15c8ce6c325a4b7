/*
 * A task whose run never returns normally: every kind, including values other than 0 and 1,
 * rethrows the stored throwable through the unchecked-cast helper, so checked exceptions leave run
 * unwrapped and undeclared.
 */
package app.core;

import app.core.functions.Supplier;

public final class ThrowingSupplier implements Supplier {
    public final int kind;
    public final Throwable error;

    public ThrowingSupplier(Throwable error, int kind) {
        this.kind = kind;
        this.error = error;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // The helper always throws, so this throw only tells the compiler that run cannot
                // fall through.
                throw rethrow(this.error);
            case 1:
                throw rethrow(this.error);
            default:
                throw rethrow(this.error);
        }
    }

    // Throws the stored throwable as is, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
