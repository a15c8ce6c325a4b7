/*
 * Carries one UnlockVault reference as a ChatUtils2 subtype.
 */
package app.core;

public final class ViewModelHolder extends ChatUtils2 {

    public final UnlockVault store;

    public ViewModelHolder(UnlockVault store) {
        this.store = store;
    }

}
