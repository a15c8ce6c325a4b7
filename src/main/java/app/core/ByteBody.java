/*
 * Wraps a byte array as a MenuModel body, keeping the array reference as given.
 */
package app.core;

public final class ByteBody extends ChatUtils {
    public final byte[] bytes;

    public ByteBody(byte[] bytes) {
        super();
        this.bytes = bytes;
    }
}
