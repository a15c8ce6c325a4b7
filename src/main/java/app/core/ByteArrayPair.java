/*
 * Holds two byte arrays by reference; they are not copied or checked for null.
 */
package app.core;

public final class ByteArrayPair {

    public final byte[] first;
    public final byte[] second;

    public ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
