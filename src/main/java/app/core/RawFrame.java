/*
 * Holds a byte array together with a separately supplied int length.
 */
package app.core;

public final class RawFrame {

    public final byte[] bytes;
    public final int length;

    public RawFrame(int i, byte[] bArr) {
        this.length = i;
        this.bytes = bArr;
    }
}
