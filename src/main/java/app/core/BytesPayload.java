/*
 * Wraps a byte array, storing the given reference as is.
 */
package app.core;

public final class BytesPayload extends ChatUiHelpers {
    public final byte[] data;

    public BytesPayload(byte[] bArr) {
        this.data = bArr;
    }
}
