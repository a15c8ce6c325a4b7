/*
 * Result variant that wraps a single BlockReason and compares by that reason alone.
 */
package app.core;

public final class RefusedReason extends ViewUtils {
    public final BlockReason reason;

    public RefusedReason(BlockReason blockReason) {
        this.reason = blockReason;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof RefusedReason) && this.reason == ((RefusedReason) obj).reason;
    }

    public final int hashCode() {
        // A null reason makes this throw, while equals only compares references and accepts it.
        return this.reason.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Refused(why=");
        sb.append(this.reason);
        sb.append(")");
        return sb.toString();
    }
}
