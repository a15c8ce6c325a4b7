/*
 * Reads one thing of an UnlockController for the objects it owns: kind 1 is the current part of
 * its device-key source (the CipherSession's device key part). Kind 2 runs on the controller's
 * worker after the phone's screen lock was confirmed (GhostTask 26): the device-key source reads
 * its part again and the open session's seal is checked once more, so the key can move to the
 * phone.
 */
package app.core;

import app.core.functions.Supplier;

public final class StoreAccessor implements Supplier {
    public final UnlockController owner;
    public final int kind;

    public StoreAccessor(UnlockController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (this.kind == 2) {
            this.owner.cipherProvider.refresh();
            this.owner.recheckState();
            return kotlin.Unit.INSTANCE;
        }
        return this.owner.cipherProvider.peek();
    }
}
