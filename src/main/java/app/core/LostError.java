/*
 * A Labeled with the fixed label "lost" plus a required, non-null reason.
 */
package app.core;

import java.util.Objects;

public final class LostError extends Labeled {
    public final IndexedItems reason;

    public LostError(IndexedItems reason) {
        super("lost");
        Objects.requireNonNull(reason);
        this.reason = reason;
    }
}
