/*
 * A click action on a LicenceScreen: mode 0 clears keyStore, mode 1 clears secureStore, and any
 * other mode navigates using the current key input text.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ButtonClickTask implements Supplier {

    public final int mode;
    public final LicenceScreen owner;

    public ButtonClickTask(LicenceScreen owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0 -> owner.keyStore.get();
            case 1 -> owner.secureStore.get();
            default -> owner.navigator.invoke(owner.keyInput.getText().toString());
        }
        // Every mode returns Unit, so the result carries no status.
        return Unit.INSTANCE;
    }
}
