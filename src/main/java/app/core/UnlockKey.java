/*
 * Shared static byte array, encoded from a fixed string when the class loads.
 */
package app.core;

import kotlin.text.Charsets;

public abstract class UnlockKey {

    public static final byte[] key = "UNLOCK_KEY_PLACEHOLDER".getBytes(Charsets.UTF_8);
}
