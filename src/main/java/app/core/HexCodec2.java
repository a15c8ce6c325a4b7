/*
 * Turns a string of hexadecimal digits into bytes. Only 32 lowercase digits are accepted, so valid
 * input always yields 16 bytes.
 */
package app.core;

import kotlin.text.CharsKt;

public final class HexCodec2 {
    public static final HexCodec2 INSTANCE = new HexCodec2();

    public static byte[] decodeHex(String hex) {
        if (isHex(hex)) {
            // Input rejected by isHex goes to Errors.illegalArgument. The even-length check always
            // passes once isHex has accepted 32 digits.
            if (hex.length() % 2 == 0) {
                int length = hex.length() / 2;
                byte[] bArr2 = new byte[length];
                for (int i8 = 0; i8 < length; i8++) {
                    int i9 = i8 * 2;
                    String substring = hex.substring(i9, i9 + 2);
                    CharsKt.checkRadix(16);
                    // Each pair of digits becomes one byte: "ff" parses to 255, which the byte
                    // cast stores as -1.
                    bArr2[i8] = (byte) Integer.parseInt(substring, 16);
                }
                return bArr2;
            }
            Checks.fail("Failed requirement.");
            return null;
        }
        Checks.fail("row id");
        return null;
    }

    // True for exactly 32 lowercase hex digits.
    public static boolean isHex(String hex) {
        int length = hex.length();
        for (int i8 = 0; i8 < length; i8++) {
            char charAt = hex.charAt(i8);
            // Uppercase letters, signs and spaces fail here; ':' and 'g' are the characters just
            // past '9' and 'f'.
            if (('0' > charAt || charAt >= ':') && ('a' > charAt || charAt >= 'g')) {
                return false;
            }
        }
        if (hex.length() == 32) {
            return true;
        }
        return false;
    }
}
