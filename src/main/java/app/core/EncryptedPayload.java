/*
 * Pairs a ciphertext byte array with a long edited value on top of EasingTable, keeping the array
 * reference as passed.
 */
package app.core;

public final class EncryptedPayload extends ChatUtils2 {
    public final byte[] ciphertext;
    public final long edited;

    public EncryptedPayload(long edited, byte[] ciphertext) {
        super();
        this.ciphertext = ciphertext;
        this.edited = edited;
    }
}
