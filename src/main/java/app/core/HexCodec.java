/*
 * Converts a 32-character lowercase hex row id into 16 bytes, and a one-byte array into a
 * MessageOutcome.
 */
package app.core;

import kotlin.text.CharsKt;

public final class HexCodec {
    public static final HexCodec INSTANCE = new HexCodec();

    public static byte[] hexToBytes(String hex) {
        if (hex.length() != 32) {
            Checks.fail("row id");
            return null;
        }

        // Only the digits 0 to 9 (':' is the character after '9') and the lowercase letters a to f
        // pass this check, so an uppercase id is rejected.
        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            if ('0' <= c && c < ':') {
                continue;
            }

            if ('a' > c || c >= 'g') {
                Checks.fail("row id");
                return null;
            }
        }

        if (hex.length() % 2 != 0) {
            Checks.fail("Failed requirement.");
            return null;
        }

        int size = hex.length() / 2;
        byte[] out = new byte[size];

        // Each pair of characters becomes one byte; for example "ff" parses to 255 and is stored
        // as (byte) -1.
        for (int i = 0; i < size; i++) {
            int start = i * 2;
            String pair = hex.substring(start, start + 2);
            CharsKt.checkRadix(16);
            out[i] = (byte) Integer.parseInt(pair, 16);
        }

        return out;
    }

    /**
     * The single byte is masked with 0xFF so the category lookup receives a value from 0 to 255
     * instead of a negative number.
     */
    public static MessageOutcome toOutcome(byte[] bytes) {
        if (bytes.length != 1) {
            Checks.fail("outcome size");
            return null;
        }

        return new MessageOutcome(
                PayloadCodec.toCategory(bytes[0] & 0xFF),
                0
        );
    }
}
