/*
 * Process-wide state bits (bit 2: a camera is in use), set and cleared by the camera callbacks.
 */
package app.core;

public final class Flags {
    public static volatile int bits;

    public static synchronized void set(int bit) {
        bits |= 1 << bit;
    }

    public static synchronized void clear(int bit) {
        bits &= ~(1 << bit);
    }
}
