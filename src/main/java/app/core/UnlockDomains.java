/*
 * Holds three constant byte arrays, each the UTF-8 encoding of a fixed label for the phone, token
 * or window unlock domain, built once in the static initializer.
 */
package app.core;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

public abstract class UnlockDomains {
    public static final byte[] phoneDomain;
    public static final byte[] tokenDomain;
    public static final byte[] windowDomain;

    static {
        ArraysKt.asList(new String[]{"ghostline.unlock.phone.v1", "ghostline.unlock.token.v1", "ghostline.unlock.window.v1"});
        // Each encoding is null-checked before assignment, so no field is left holding null.
        byte[] bytes = "ghostline-unlock-phone-v1".getBytes(Charsets.UTF_8);
        bytes.getClass();
        phoneDomain = bytes;
        byte[] bytes2 = "ghostline-unlock-token-v1".getBytes(Charsets.UTF_8);
        bytes2.getClass();
        tokenDomain = bytes2;
        byte[] bytes3 = "ghostline-unlock-window-v1".getBytes(Charsets.UTF_8);
        bytes3.getClass();
        windowDomain = bytes3;
    }
}
