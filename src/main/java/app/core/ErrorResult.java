/*
 * Result variant carrying an integer code. Equality and hash depend on that code alone, so errors
 * with the same code are interchangeable.
 */
package app.core;

public final class ErrorResult extends ViewUtils {
    public final int code;

    public ErrorResult(int code) {
        this.code = code;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return (other instanceof ErrorResult) && this.code == ((ErrorResult) other).code;
        }
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.code);
    }

    @Override
    public final String toString() {
        return "Err(code=" + this.code + ")";
    }
}
