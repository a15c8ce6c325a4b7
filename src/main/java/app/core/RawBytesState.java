/*
 * Holds a byte array as an AppState2 value.
 */
package app.core;

public final class RawBytesState extends ChatHelpers2 {
    public final byte[] bytes;

    public RawBytesState(byte[] bytes) {
        this.bytes = bytes;
    }
}
