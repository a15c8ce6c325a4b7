/*
 * Wraps a byte array as a ChatUiHelpers body, keeping the caller's array reference as given.
 */
package app.core;

public final class ByteArrayBody extends ChatUiHelpers {
    public final byte[] data;

    public ByteArrayBody(byte[] data) {
        this.data = data;
    }
}
