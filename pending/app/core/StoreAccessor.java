/*
 * Reads one thing of an UnlockController for the objects it owns: kind 1 is the current part of
 * its device-key source (the CipherSession's device key part).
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
        return this.owner.cipherProvider.peek();
    }
}
