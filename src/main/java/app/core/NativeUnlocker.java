/*
 * Passes a byte buffer to the native unlock routine and decodes the first four result bytes as an
 * int status. The caller's buffer is wiped afterwards.
 */
package app.core;

import app.ghostline.chat.ElapsedClock;
import app.ghostline.chat.NativeBridge;

import java.util.Arrays;

public final class NativeUnlocker {
    public static final NativeUnlocker instance = new NativeUnlocker();

    public static int unlock(int i, byte[] bArr) {
        bArr.getClass();
        try {
            byte[] nativeUnlock = NativeBridge.nativeUnlock(i, bArr, ElapsedClock.INSTANCE);
            if (nativeUnlock == null || nativeUnlock.length < 4) {
                // A null result or one shorter than four bytes maps to -5.
                return -5;
            }
            // The first four result bytes form a little-endian int.
            byte b = nativeUnlock[0];
            byte b2 = nativeUnlock[1];
            byte b3 = nativeUnlock[2];
            byte b4 = nativeUnlock[3];
            // For example, bytes 01 00 00 00 give 1 and FF FF FF FF give -1. Masking each byte
            // with 255 stops sign extension.
            return (b & 255) | ((b2 & 255) << 8) | ((b3 & 255) << 16) | ((b4 & 255) << 24);
        } finally {
            // The input is zeroed in finally even when the native call throws, so callers cannot
            // reuse bArr's contents after the call.
            Arrays.fill(bArr, 0, bArr.length, (byte) 0);
        }
    }
}
