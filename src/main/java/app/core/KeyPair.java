/*
 * Stores the two given byte array references as passed, without copying them.
 */
package app.core;

public final class KeyPair {
    public final byte[] first;
    public final byte[] second;

    public KeyPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
