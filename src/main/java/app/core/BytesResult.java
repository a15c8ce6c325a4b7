/*
 * Immutable pair of a millisecond timestamp and a payload array, stored as passed.
 */
package app.core;

/** A timestamp together with payload bytes. */
public final class BytesResult extends ViewUtils {
    public final long timestampMs;
    public final byte[] payload;

    public BytesResult(long timestampMs, byte[] payload) {
        this.timestampMs = timestampMs;
        this.payload = payload;
    }
}
