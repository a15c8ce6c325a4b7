/*
 * Runs one of two startup actions, chosen by kind, on the MainActivity reached through
 * vault.primary. Kind 0 starts the app's boot: if the app is still waiting for activation, it
 * moves the app to STARTING, calls prepare and starts a background thread named "boot". Any other
 * kind prepares the chat lists and asks the app's session, when there is one, to open chats.
 */
package app.core;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class BootAction implements Supplier {
    public final int kind;
    public final UnlockVault vault;

    public BootAction(UnlockVault vaultArg, int i) {
        this.kind = i;
        this.vault = vaultArg;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                GhostApp gate = ((AppHub) this.vault.primary).activity.ghostApp;
                // When ghostApp is missing, the code calls Intrinsics.throwUninitializedPropertyAccessException("app") and then executes throw
                // null, so a() does not return normally.
                if (gate == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                // The switch to STARTING happens before the thread starts, so later calls fail
                // this check and start no second boot thread while the phase stays STARTING.
                if (gate.phase == AppPhase.NEEDS_ACTIVATION) {
                    gate.phase = AppPhase.STARTING;
                    gate.prepare();
                    new Thread(new AppActionTask(gate, 1), "boot").start();
                }
                return Unit.INSTANCE;
            }
            default: {
                MainActivity mainActivity = ((AppHub) this.vault.primary).activity;
                mainActivity.prepareChats();
                GhostApp gate2 = mainActivity.ghostApp;
                if (gate2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                ChatSessionController session = gate2.chatSession;
                if (session != null) {
                    session.openChats();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
