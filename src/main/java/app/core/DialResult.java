/*
 * Wraps an int result code as a CallAction; equality, hash and text depend only on that code.
 */
package app.core;

public final class DialResult extends RouteAction {
    public final int code;

    public DialResult(int code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof DialResult) && this.code == ((DialResult) other).code;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.code);
    }

    @Override
    public String toString() {
        return "DialResult(code=" + this.code + ")";
    }
}
