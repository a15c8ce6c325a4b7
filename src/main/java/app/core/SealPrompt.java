/*
 * Decides when the lock screen asks for the phone's screen lock so the key can be sealed by the
 * phone: once per unlocked stretch, while the app is open (not locked, no lock step shown, an
 * unlock session running) and the device seal still waits (PENDING). Locking, or a lock step on
 * screen, rearms it for the next stretch.
 */
package app.core;

public final class SealPrompt {
    public boolean prompted;

    public final synchronized boolean shouldPrompt(boolean locked, boolean stepShown, boolean inSession, SealState seal) {
        if (locked || stepShown) {
            prompted = false;
            return false;
        }
        if (prompted || !inSession || seal != SealState.PENDING) {
            return false;
        }
        prompted = true;
        return true;
    }
}
