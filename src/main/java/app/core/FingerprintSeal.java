/*
 * Holder for a sealed blob made of salt, iv, ciphertext and mac, plus static header and tag
 * constants. The tag strings are turned into bytes once, at class load, using Encodings.DEFAULT.
 */
package app.core;

import kotlin.text.Charsets;

import java.nio.charset.Charset;

public final class FingerprintSeal {
    public static final byte[] HEADER = {(byte) 71, (byte) 76, (byte) 70, (byte) 49};
    public static final byte[] SEAL_TAG;
    public static final byte[] BOOT_TAG;
    public static final byte[] UNLOCK_TAG;

    public final byte[] iv;
    public final byte[] salt;
    public final byte[] ciphertext;
    public final byte[] mac;

    static {
        Charset charset = Charsets.UTF_8;
        byte[] byteArray = "ghostline-fingerprint-seal-tag-v1".getBytes(charset);
        byteArray.getClass();
        SEAL_TAG = byteArray;
        byte[] byteArray2 = "ghostline-fingerprint-boot-v1".getBytes(charset);
        byteArray2.getClass();
        BOOT_TAG = byteArray2;
        byte[] byteArray3 = "ghostline-unlock-fingerprint-v1".getBytes(charset);
        byteArray3.getClass();
        UNLOCK_TAG = byteArray3;
    }

    /**
     * Parameters arrive in the order salt, iv, ciphertext, mac. The arrays are stored as passed,
     * not copied, so later changes by the caller show through.
     */
    public FingerprintSeal(byte[] salt, byte[] iv, byte[] ciphertext, byte[] mac) {
        this.iv = iv;
        this.salt = salt;
        this.ciphertext = ciphertext;
        this.mac = mac;
    }
}
