/*
 * The clock object that the app hands to the native core with every unlock call
 * (NativeBridge.nativeUnlock, nativeOpenTunnelled). The callers only pass the one shared instance.
 */
package app.ghostline.chat;

public final class ElapsedClock {
    public static final ElapsedClock INSTANCE = new ElapsedClock();
}
